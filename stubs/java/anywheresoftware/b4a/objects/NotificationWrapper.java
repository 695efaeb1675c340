// Stand-in for the B4A runtime's Notification: builds and posts a status-bar notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "widgets";
    private int defaults;
    private boolean ongoing;
    private boolean autoCancel;
    private boolean insistent;
    private String icon;
    private CharSequence title;
    private CharSequence body;

    public void Initialize() {
        // Initialize clears sound, vibration and lights in this stub, unlike B4A, where a new
        // notification has all three on by default.
        defaults = 0;
        ongoing = autoCancel = insistent = false;
    }

    public void setLight(boolean on) {
        flag(Notification.DEFAULT_LIGHTS, on);
    }

    public void setVibrate(boolean on) {
        flag(Notification.DEFAULT_VIBRATE, on);
    }

    public void setSound(boolean on) {
        flag(Notification.DEFAULT_SOUND, on);
    }

    private void flag(int bit, boolean on) {
        defaults = on ? defaults | bit : defaults & ~bit;
    }

    public void setOnGoingEvent(boolean on) {
        ongoing = on;
    }

    public void setAutoCancel(boolean on) {
        autoCancel = on;
    }

    public void setInsistent(boolean on) {
        insistent = on;
    }

    // The name of a drawable of the app.
    public void setIcon(String name) {
        icon = name;
    }

    // The activity to open on a tap is not used: the callers name none.
    public void SetInfo(BA ba, CharSequence title, CharSequence body, Object activity) {
        this.title = title;
        this.body = body;
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void Notify(int id) {
        Context ctx = BA.applicationContext;
        manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Widgets", NotificationManager.IMPORTANCE_HIGH));
        // No content intent is set, so tapping the notification opens nothing, unlike B4A, which
        // opens the activity passed to SetInfo.
        Notification n = new Notification.Builder(ctx, CHANNEL)
                .setSmallIcon(ctx.getResources().getIdentifier(icon, "drawable", ctx.getPackageName()))
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel)
                .build();
        if (insistent) {
            n.flags |= Notification.FLAG_INSISTENT;
        }
        manager().notify(id, n);
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
