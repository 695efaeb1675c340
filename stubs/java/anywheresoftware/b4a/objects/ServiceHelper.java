// Stand-in for the B4A runtime's ServiceHelper: what a service module needs around its own life.
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    // Nothing is shared between the services to prepare: each one keeps its own state.
    public static void init() {
    }

    // The project has no starter service, so no service waits for one: they create and start at once.
    public static class StarterHelper {
        public static Runnable waitForLayout;

        public static boolean startFromServiceCreate(BA ba, boolean fromService) {
            return true;
        }

        public static boolean onStartCommand(BA ba) {
            return true;
        }
    }
}
