/*
 * Serves as the app's launcher activity and as the one place where the four widget modules'
 * _process_globals run. The static map fixes a default order. initializeProcessGlobals moves
 * whichever module called it to the front, then runs every module not yet marked in the shared
 * done set.
 */
package ixlevik.web.agenda_2016_pro;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

// The app's launcher activity; it also sets up every module's process globals.
public class main extends Activity {
    /**
     * LinkedHashMap keeps insertion order, so the modules other than the caller always run as 2x2,
     * 3x3, 3x4, then 4x4.
     */
    private static final Map<Class<?>, Callable<String>> processGlobals = new LinkedHashMap<>();
    /**
     * This set is static and shared by every caller in the process. A module is added only after
     * its call returns normally.
     */
    private static final Set<Class<?>> done = new HashSet<>();
    static {
        processGlobals.put(wid_age_2x2.class, wid_age_2x2::_process_globals);
        processGlobals.put(wid_age_3x3.class, wid_age_3x3::_process_globals);
        processGlobals.put(wid_age_3x4.class, wid_age_3x4::_process_globals);
        processGlobals.put(wid_age_4x4.class, wid_age_4x4::_process_globals);
    }

    // Runs each module's _process_globals once per process; a run that threw is not done and runs
    // again at the next call. The module that calls goes first, so that it stops at its own globals.
    public static void initializeProcessGlobals() throws Exception {
        // getCallerClass throws UnsupportedOperationException unless the walker retains class
        // references. It gives the class whose method called this one.
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        ArrayList<Class<?>> order = new ArrayList<>(processGlobals.keySet());
        // remove returns false for a class that is not one of the four modules, and then the
        // declared order stays as it is.
        if (order.remove(caller)) {
            order.add(0, caller);
        }
        for (Class<?> module : order) {
            if (!done.contains(module)) {
                // If call throws, the exception leaves the loop at once. Later modules do not run,
                // and this one stays unmarked.
                processGlobals.get(module).call();
                done.add(module);
            }
        }
    }
}
