// Stand-in for the B4A runtime's IntentWrapper: an Intent whose missing action reads as empty.
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
    private Intent intent;

    public void setObject(Intent intent) {
        this.intent = intent;
    }

    public Intent getObject() {
        return intent;
    }

    // The service's own alarm starts it with no action: that reads as "".
    public String getAction() {
        String action = intent.getAction();
        return action == null ? "" : action;
    }
}
