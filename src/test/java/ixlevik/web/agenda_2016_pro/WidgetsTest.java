/*
 * Robolectric tests of the four widget services, each run through a shared helper that takes the
 * widget's class and one of its methods. Some tests drive a widget as Android would: broadcast to
 * its receiver, take the started service, create it, and check where creation stops. Others call
 * the widgets' static subs directly to check note truncation, the next-minute time, the exact
 * alarm, the tap toast, disabling, and the wake lock taken on a start. Because processBA is a
 * static field, the helpers reset it to null before each creation.
 */
package ixlevik.web.agenda_2016_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // The home screen's APPWIDGET_UPDATE reaches the widget's receiver, which starts its service with
    // the broadcast inside; the service's creation then stops in the widget's own _process_globals,
    // where the first hidden string is run as a method name.
    private void assertStartStopsAtHiddenStrings(Class<? extends Service> widget, Class<?> receiver) throws Exception {
        // processBA is static, so a value left by an earlier call or test would carry over. It is
        // cleared before every creation.
        widget.getField("processBA").set(null, null);
        // The broadcast is addressed to the receiver class, with widget id 7 as the only id in the
        // extra.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, receiver))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        // Broadcasts are delivered on the main looper. Idling it runs the receiver, so the service
        // start it asks for is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = startedService(widget);
        // The receiver must pass the original broadcast on under this key. The action and id 7 are
        // checked to prove it arrives unchanged.
        Intent broadcast = start.getParcelableExtra("b4a_internal_intent");
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, broadcast.getAction());
        assertEquals(7, broadcast.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        try {
            // create() runs onCreate, and this test needs that to throw.
            Robolectric.buildService(widget, start).create();
            // fail throws an AssertionError, which is an Error and not a RuntimeException, so the
            // catch below cannot swallow it.
            fail("the hidden strings did not stop " + widget.getSimpleName());
        } catch (RuntimeException e) {
            // Reflection and the controller wrap the failure, so the loop walks to the innermost
            // cause.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // The stub Reflection.RunMethod looks the string up with getMethod. That throws
            // NoSuchMethodException when the target has no public no-argument method of that name.
            assertTrue(cause.toString(), cause instanceof NoSuchMethodException);
            StackTraceElement[] frames = cause.getStackTrace();
            int i = 0;
            // This finds the first RunMethod frame. If there is none, the index runs past the
            // array, the catch block throws, and the test fails.
            while (!frames[i].getMethodName().equals("RunMethod")) {
                i++;
            }
            assertEquals("anywheresoftware.b4a.agraham.reflection.Reflection", frames[i].getClassName());
            // The two frames above RunMethod pin the call chain: the widget's _process_globals
            // called Reflection directly, and main.initializeProcessGlobals called
            // _process_globals.
            assertEquals(widget.getName() + "._process_globals", frames[i + 1].getClassName() + "." + frames[i + 1].getMethodName());
            assertEquals(main.class.getName() + ".initializeProcessGlobals", frames[i + 2].getClassName() + "." + frames[i + 2].getMethodName());
        }
    }

    // Robolectric hands an explicit broadcast to every receiver whose filter matches: take the start
    // that the widget's own receiver asked for.
    private Intent startedService(Class<?> widget) {
        // Each call removes the start it returns and gives null once none are left. Starts skipped
        // here, such as those for other receivers, are gone for later calls in the same test.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(widget.getName())) {
                return start;
            }
        }
        throw new AssertionError("no start of " + widget.getName());
    }

    @Test
    public void update2x2StopsAtItsHiddenStrings() throws Exception {
        assertStartStopsAtHiddenStrings(wid_age_2x2.class, wid_age_2x2.wid_age_2x2_BR.class);
    }

    @Test
    public void update3x3StopsAtItsHiddenStrings() throws Exception {
        assertStartStopsAtHiddenStrings(wid_age_3x3.class, wid_age_3x3.wid_age_3x3_BR.class);
    }

    @Test
    public void update3x4StopsAtItsHiddenStrings() throws Exception {
        assertStartStopsAtHiddenStrings(wid_age_3x4.class, wid_age_3x4.wid_age_3x4_BR.class);
    }

    @Test
    public void update4x4StopsAtItsHiddenStrings() throws Exception {
        assertStartStopsAtHiddenStrings(wid_age_4x4.class, wid_age_4x4.wid_age_4x4_BR.class);
    }

    // A run of the process globals that threw is not done: the next process start runs it again.
    @Test
    public void processGlobalsThatThrewRunAgain() throws Exception {
        // The same check twice: because the first run threw, main never marked wid_age_2x2 as
        // done. The second creation must therefore run its process globals again and stop at the
        // same frames.
        assertStartStopsAtHiddenStrings(wid_age_2x2.class, wid_age_2x2.wid_age_2x2_BR.class);
        assertStartStopsAtHiddenStrings(wid_age_2x2.class, wid_age_2x2.wid_age_2x2_BR.class);
    }

    /**
     * A 61-character input must come back as its first 60 characters, and a 60-character one must
     * come back unchanged.
     */
    private static void assertCutsAt60(Callable<String> cut61, Callable<String> cut60) throws Exception {
        assertEquals("x".repeat(60), cut61.call());
        assertEquals("y".repeat(60), cut60.call());
    }

    @Test
    public void notesAreCutTo60Characters() throws Exception {
        String n61 = "x".repeat(61), n60 = "y".repeat(60);
        assertCutsAt60(() -> wid_age_2x2.truncate(n61), () -> wid_age_2x2.truncate(n60));
        assertCutsAt60(() -> wid_age_3x3.truncate(n61), () -> wid_age_3x3.truncate(n60));
        // Each widget names its truncating method differently. Only the length limit is shared.
        assertCutsAt60(() -> wid_age_3x4._truncate(n61), () -> wid_age_3x4._truncate(n60));
        assertCutsAt60(() -> wid_age_4x4._truncatetext(n61), () -> wid_age_4x4._truncatetext(n60));
    }

    /**
     * The check is that the result falls on a whole minute in milliseconds and lies after the time
     * read before the call. Example: if before is 120_000, then 120_000 itself fails, and 180_000
     * passes as long as after is at least 120_000.
     */
    private static void assertNextFullMinute(Callable<Long> next) throws Exception {
        long before = System.currentTimeMillis();
        long at = next.call();
        long after = System.currentTimeMillis();
        assertEquals(0, at % 60000L);
        // The upper bound allows for a clock tick between the two reads. The result may be at most
        // one minute past after.
        assertTrue(at > before && at <= after + 60000L);
    }

    @Test
    public void updatesAreScheduledForTheNextFullMinute() throws Exception {
        assertNextFullMinute(wid_age_2x2::_nextminute);
        assertNextFullMinute(wid_age_3x3::nextMinuteTime);
        assertNextFullMinute(wid_age_3x4::_nextminutemillis);
        assertNextFullMinute(wid_age_4x4::_nextminutemillis);
    }

    private void assertExactAlarm(Class<? extends Service> widget) throws Exception {
        // get() skips create(), so onCreate never runs and the method is called on a bare service
        // object.
        Service service = Robolectric.buildService(widget).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long at = 1_900_000_000_000L;
        // The parameters are looked up as the boxed Long and Boolean, so only a method declared
        // with those types matches.
        widget.getMethod("StartServiceAtExactWhileIdle", Long.class, Boolean.class).invoke(service, at, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());
        // This is the WhileIdle part of the method's name. A true flag must also give RTC_WAKEUP.
        assertTrue(alarm.isAllowWhileIdle());
        // The alarm's PendingIntent must start the widget's own service class.
        assertEquals(widget.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A second call for the same service replaces the alarm rather than adding one. There is
        // still one alarm, and false now gives RTC.
        widget.getMethod("StartServiceAtExactWhileIdle", Long.class, Boolean.class).invoke(service, at, false);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC, alarms.getNextScheduledAlarm().getType());
    }

    @Test
    public void theMinuteAlarmWakesTheDeviceByItsFlag() throws Exception {
        assertExactAlarm(wid_age_2x2.class);
        assertExactAlarm(wid_age_3x3.class);
        assertExactAlarm(wid_age_3x4.class);
        assertExactAlarm(wid_age_4x4.class);
    }

    // The service as Android creates it: its process globals stop at the hidden strings, after its BA is made.
    private <T extends Service> T createdUpToHiddenStrings(Class<T> widget) throws Exception {
        widget.getField("processBA").set(null, null);
        // onCreate is called directly rather than through the controller, so its expected throw is
        // caught and the half-created service, with its BA, is still returned.
        T service = Robolectric.buildService(widget).get();
        try {
            service.onCreate();
        } catch (RuntimeException expected) {
        }
        return service;
    }

    @Test
    public void aTapWithNoAppToOpenShowsAToast() throws Exception {
        // Each widget names its tap sub differently. The arrays pair each sub with its widget by
        // index.
        Callable<?>[] taps = {wid_age_2x2::_imageview2_click, wid_age_3x3::_imageview4_click,
            wid_age_3x4::_label_set_click, wid_age_4x4::_imageview2_click};
        Class<?>[] widgets = {wid_age_2x2.class, wid_age_3x3.class, wid_age_3x4.class, wid_age_4x4.class};
        for (int i = 0; i < taps.length; i++) {
            // Creation runs first so the widget's BA exists, and with it the context the toast
            // needs. The returned service is not used.
            createdUpToHiddenStrings(widgets[i].asSubclass(Service.class));
            // The reset makes sure the latest toast comes from this tap and not from an earlier
            // widget's.
            ShadowToast.reset();
            taps[i].call();
            assertEquals("Failed to launch app! ", ShadowToast.getTextOfLatestToast());
            // No activity start is recorded, so the toast is the only result of the tap.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    private void assertDisablingCancelsTheSchedule(Class<? extends Service> widget, Callable<String> disabled) throws Exception {
        Service service = createdUpToHiddenStrings(widget);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // An alarm is scheduled first, so the count of zero below shows the disabled sub cancelled
        // it.
        widget.getMethod("StartServiceAtExactWhileIdle", Long.class, Boolean.class).invoke(service, 1_900_000_000_000L, true);
        disabled.call();
        // The cancel matches only because Common's scheduled PendingIntent uses the same request
        // code and target as the service's own alarm method.
        assertEquals(0, alarms.getScheduledAlarms().size());
        // This is the stop that the disabled sub asked for, addressed to the widget's own service.
        assertEquals(widget.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void disablingCancelsTheMinuteAlarmAndStopsTheService() throws Exception {
        assertDisablingCancelsTheSchedule(wid_age_2x2.class, wid_age_2x2::_rv_disabled);
        assertDisablingCancelsTheSchedule(wid_age_3x3.class, wid_age_3x3::_rv_disabled);
        assertDisablingCancelsTheSchedule(wid_age_3x4.class, wid_age_3x4::_rv_disabled);
        assertDisablingCancelsTheSchedule(wid_age_4x4.class, wid_age_4x4::_rv_disabled);
    }

    // The rest of the service's creation as it runs once the hidden strings have values: its subs
    // loaded, the timers that _process_globals makes after those strings, then service_create.
    private void createdPastHiddenStrings(Class<? extends Service> widget) throws Exception {
        createdUpToHiddenStrings(widget);
        ((BA) widget.getField("processBA").get(null)).loadHtSubs(widget);
        // getFields lists public fields only. Setting with a null target works only if each Timer
        // field is static.
        for (Field field : widget.getFields()) {
            if (field.getType() == Timer.class) {
                field.set(null, new Timer());
            }
        }
        // The null target works because the sub is static.
        widget.getMethod("_service_create").invoke(null);
    }

    // A start that draws nothing (a deleted widget's), or whose update fails (the minute alarm's, before
    // the app has written its settings), still releases the wake lock that it takes, 5 s later.
    private void assertStartReleasesTheWakeLock(Class<? extends Service> widget, Intent start) throws Exception {
        createdPastHiddenStrings(widget);
        // The wrapper maps an intent with no action to an empty action.
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setObject(start);
        try {
            // The sub's own exceptions arrive wrapped in InvocationTargetException.
            widget.getMethod("_service_start", IntentWrapper.class).invoke(null, wrapper);
            // Only the deleted-widget start may finish without throwing. The no-action start, like
            // the alarm's, must fail instead.
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_DELETED, start.getAction());
        } catch (InvocationTargetException updateFailed) {
            // Reaching here with an action means some other start failed, and that fails the test.
            assertNull(start.getAction());
        }
        // This is the wake lock that _service_start took, held until the delayed release runs.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Idling for 5 s runs the main-looper messages that are due by then, which must include
        // the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(widget.getSimpleName() + " keeps the device awake", lock.isHeld());
    }

    @Test
    public void aStartThatDrawsNothingReleasesItsWakeLock() throws Exception {
        for (Class<? extends Service> widget : java.util.List.of(wid_age_2x2.class, wid_age_3x3.class, wid_age_3x4.class, wid_age_4x4.class)) {
            // Each widget gets two starts: a deleted-widget broadcast, and an explicit intent with
            // no action, as its own alarm sends.
            assertStartReleasesTheWakeLock(widget, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
            assertStartReleasesTheWakeLock(widget, new Intent(app, widget));
        }
    }
}
