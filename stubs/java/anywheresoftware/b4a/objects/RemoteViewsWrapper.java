// Stand-in for the B4A runtime's RemoteViews: a home-screen widget's views, their clicks and its events.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
    private static final String CLICKED_VIEW = "b4a_rv_click";
    private RemoteViews views;
    private String idPrefix;
    private String eventName;

    // The layout wid_age_2x2_layout holds the views wid_age_2x2_<view name>. Each view that a
    // <view>_click sub of the module names starts the service with that view when tapped.
    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) throws ClassNotFoundException {
        Context ctx = BA.applicationContext;
        RemoteViewsWrapper rv = new RemoteViewsWrapper();
        rv.views = new RemoteViews(ctx.getPackageName(), layoutId);
        rv.idPrefix = ctx.getResources().getResourceEntryName(layoutId).replaceFirst("_layout$", "_");
        rv.eventName = eventName;
        for (String sub : ba.htSubs.keySet()) {
            if (sub.endsWith("_click")) {
                String view = sub.substring(0, sub.length() - "_click".length());
                int id = rv.id(view);
                if (id != 0) {
                    Intent click = new Intent(ctx, Class.forName(ba.className)).putExtra(CLICKED_VIEW, view);
                    rv.views.setOnClickPendingIntent(id, PendingIntent.getService(ctx, id, click, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
        }
        return rv;
    }

    private int id(String view) {
        Context ctx = BA.applicationContext;
        return ctx.getResources().getIdentifier(idPrefix + view.toLowerCase(), "id", ctx.getPackageName());
    }

    public void SetText(BA ba, String view, CharSequence text) {
        views.setTextViewText(id(view), text);
    }

    public void SetTextColor(BA ba, String view, int color) {
        views.setTextColor(id(view), color);
    }

    public void SetVisible(BA ba, String view, boolean visible) {
        views.setViewVisibility(id(view), visible ? View.VISIBLE : View.GONE);
    }

    // A tap raises <view>_click, the home screen's update <event>_requestupdate and its
    // disabling <event>_disabled. False when the intent is none of these.
    public boolean HandleWidgetEvents(BA ba, Intent intent) {
        String sub;
        if (intent.hasExtra(CLICKED_VIEW)) {
            sub = intent.getStringExtra(CLICKED_VIEW) + "_click";
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            sub = eventName + "_requestupdate";
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            sub = eventName + "_disabled";
        } else {
            return false;
        }
        ba.raiseEvent(this, sub);
        return true;
    }

    // Pushes the views to every placed widget of the module's receiver, <service>$<service>_BR.
    public void UpdateWidget(BA ba) {
        String receiver = ba.className + "$" + ba.className.substring(ba.className.lastIndexOf('.') + 1) + "_BR";
        AppWidgetManager.getInstance(BA.applicationContext).updateAppWidget(new ComponentName(ba.packageName, receiver), views);
    }
}
