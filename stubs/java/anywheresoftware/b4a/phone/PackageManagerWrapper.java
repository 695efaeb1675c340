// Stand-in for the B4A Phone library's PackageManager.
package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
    // The intent that launches the package's main activity; its object is null when the package has none.
    public IntentWrapper GetApplicationIntent(String packageName) {
        IntentWrapper iw = new IntentWrapper();
        iw.setObject(BA.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName));
        return iw;
    }
}
