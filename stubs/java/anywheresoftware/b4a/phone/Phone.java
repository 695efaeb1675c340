// Stand-in for the B4A Phone library's Phone and PhoneWakeState.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    private static AudioManager audio() {
        return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void SetVolume(int channel, int volume, boolean showUI) {
        audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    public static int GetVolume(int channel) {
        return audio().getStreamVolume(channel);
    }

    // A system setting; "" when it is not set.
    public static String GetSettings(String name) {
        String value = Settings.System.getString(BA.applicationContext.getContentResolver(), name);
        return value == null ? "" : value;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    // Keeps the processor awake: one lock, however often it is taken, until released.
    public static class PhoneWakeState {
        private static PowerManager.WakeLock partialLock;

        public static void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager power = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                partialLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:partial");
                partialLock.setReferenceCounted(false);
            }
            partialLock.acquire();
        }

        public static void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld()) {
                partialLock.release();
            }
        }
    }
}
