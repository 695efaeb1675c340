// Stand-in for the B4A runtime's BA: a module's link to Android, its subs and its events.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class BA {
    public static Context applicationContext;
    public final String packageName;
    public final String className;
    public Service service;
    public final HashMap<String, Method> htSubs = new HashMap<>();
    private boolean activityPaused = true;
    private Exception lastException;

    public BA(Context context, Object eventTarget, BA sharedProcessBA, String packageName, String className) {
        applicationContext = context.getApplicationContext();
        this.packageName = packageName;
        this.className = className;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    // The strings that the code hides: their bytes are given back as they are, undecoded.
    public static String __b(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(int number) {
        return Integer.toString(number);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    // Each method whose name starts with an underscore is a sub, known by the rest of its name.
    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
            }
        }
    }

    // Runs the sub named by the event; null when the module has no such sub.
    public Object raiseEvent(Object sender, String event, Object... params) {
        Method sub = htSubs.get(event.toLowerCase());
        if (sub == null) {
            return null;
        }
        try {
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        return raiseEvent(sender, event, params);
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    // A module hooks a step of the service's life with a sub of the hook's name.
    public Object runHook(String hook, Object target, Object[] args) {
        return raiseEvent(target, hook, args == null ? new Object[0] : args);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }
}
