// Stand-in for the B4A runtime's Common: the language's keywords.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Colors Colors = new Colors();

    public static boolean Not(boolean value) {
        return !value;
    }

    public static void StartActivity(BA ba, Object intent) {
        // Only an Intent is accepted here, and anything else fails at this cast, unlike B4A, whose
        // StartActivity also takes an activity module or its name.
        Intent i = (Intent) intent;
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(i);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // An empty name is the calling service.
    private static Intent serviceIntent(BA ba, Object service) throws ClassNotFoundException {
        String name = String.valueOf(service);
        return new Intent(BA.applicationContext, Class.forName(name.isEmpty() ? ba.className : ba.packageName + "." + name.toLowerCase()));
    }

    // The same request code as the services' own StartServiceAtExactWhileIdle, so that one cancel serves both.
    private static PendingIntent scheduled(BA ba, Object service) throws ClassNotFoundException {
        return PendingIntent.getService(BA.applicationContext, 1, serviceIntent(ba, service), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static void StartServiceAtExact(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        alarms().setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, scheduled(ba, service));
    }

    public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
        alarms().cancel(scheduled(ba, service));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.stopService(serviceIntent(ba, service));
    }

    public static List ArrayToList(int[] values) {
        List list = new List();
        list.Initialize();
        for (int v : values) {
            list.Add(v);
        }
        return list;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
