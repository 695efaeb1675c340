// Stand-in for the home screen that hosts the four widgets, run on Robolectric's Android
// (mvn -q -Pstart test): it places one of each, sends it APPWIDGET_UPDATE, starts the service
// that its receiver asks for as Android would, and prints what each widget pushed to the home
// screen with any notification posted, or where the widget stopped.
package homescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.WidgetHost.class)
public class HomeScreen {
    private static final String APP = "ixlevik.web.agenda_2016_pro";

    // The home screen's side of updateAppWidget(ComponentName, RemoteViews), which Robolectric drops:
    // the views go to every widget of that provider.
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void placeEachWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        String[] names = {"wid_age_2x2", "wid_age_3x3", "wid_age_3x4", "wid_age_4x4"};
        for (int id = 1; id <= names.length; id++) {
            String name = names[id - 1];
            ComponentName provider = new ComponentName(APP, APP + "." + name + "$" + name + "_BR");
            shadowOf(widgets).bindAppWidgetId(id, provider);
            shadowOf(app).clearStartedServices();
            PrintStream err = System.err;
            System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric lists each broadcast's receivers there
            try {
                app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                System.setErr(err);
            }
            // Robolectric hands the broadcast to every receiver whose filter matches; Android, to the one named.
            Intent start = shadowOf(app).getNextStartedService();
            while (!start.getComponent().getClassName().equals(APP + "." + name)) {
                start = shadowOf(app).getNextStartedService();
            }
            System.out.println(name + ":");
            try {
                Robolectric.buildService(Class.forName(APP + "." + name).asSubclass(Service.class), start).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
                print(shadowOf(widgets).getViewFor(id), name + "_");
                NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(notes).getAllNotifications()) {
                    System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            } catch (RuntimeException e) {
                stopped(e);
            }
        }
    }

    private static void print(View view, String prefix) {
        if (view == null) {
            System.out.println("  nothing pushed to the home screen");
            return;
        }
        if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId()).replace(prefix, "");
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                System.out.printf("  %-12s #%08X  %s%n", name, text.getCurrentTextColor(), text.getText());
            } else if (!(view instanceof ViewGroup)) {
                System.out.printf("  %-12s %s%n", name, view.getVisibility() == View.VISIBLE ? "shown" : "hidden");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }

    // The innermost cause, the widget's own frame it came from and the call that threw there.
    private static void stopped(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        StackTraceElement[] frames = e.getStackTrace();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getClassName().startsWith(APP + ".")) {
                System.out.println("  stopped in " + frames[i] + (i > 0 ? ", calling " + frames[i - 1] : ""));
                break;
            }
        }
        System.out.println("  by " + e);
    }
}
