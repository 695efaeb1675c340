/*
 * Runs a home-screen agenda widget that redraws itself about once a minute. Broadcasts reach the
 * service through the nested receiver. handleStart raises service_start, which either lets the
 * RemoteViews wrapper dispatch the widget event or calls _rv_requestupdate directly. It then
 * schedules the next start for the following full minute. The update fills the date, the clock and
 * 15 note labels from today's database row and calendar events, plays an hourly chime through a
 * chain of timers, and posts an alarm notification when a note's time matches the current time.
 * All state is held in static fields shared by these methods, and many steps change the global
 * DateTime format and restore _formato_ore afterwards.
 */
package ixlevik.web.agenda_2016_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import edsmith.calendar.Calendar;

public class wid_age_4x4 
    extends android.app.Service{
	/**
	 * Forwards every broadcast it receives to the service, nesting the original intent under the
	 * b4a_internal_intent extra so that handleStart can hand the original action to service_start;
	 * a null intent starts the service with no extra.
	 */
	public static class wid_age_4x4_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, wid_age_4x4.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a service instance is
     * alive.
     */
    static wid_age_4x4 mostCurrent;
	/**
	 * Shared by the whole process and created only the first time onCreate runs, so the
	 * process-globals setup below happens once per process even when the service is destroyed and
	 * created again.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return wid_age_4x4.class;
    }
	
	@Override
	public void onCreate() {
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "ixlevik.web.agenda_2016_pro", "ixlevik.web.agenda_2016_pro.wid_age_4x4");
            if (BA.isShellModeRuntimeCheck(processBA))
				processBA.raiseEvent2(null, true, "SHELL", false);
            try {
                // Initializes the application's process globals through a reflective call to main;
                // any failure is rethrown unchecked, so the service cannot finish creating without
                // it.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name so that raiseEvent calls such as service_start
            // can find them; this has to happen before the first raiseEvent.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2016_pro.wid_age_4x4", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		// When the starter allows it, service_create is raised right away; otherwise creation is
		// deferred to the runnable built in onStartCommand.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (wid_age_4x4) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older platform entry point; it forwards to onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the starter is not ready, the start is parked in a single static runnable that first
		// raises service_create and then the start. A second deferred start replaces the first by
		// assignment.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}
		else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_4x4) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not restart the service on its own after killing it; the next run comes
		// from the scheduled alarm or from a widget broadcast.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (wid_age_4x4) Start **");
        // Nothing is raised when no service_start sub is registered.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A wrapper is passed only when the sub takes a parameter. A forwarded broadcast is
            // unwrapped so the sub sees the original action; with a null intent the wrapper is
            // passed uninitialized.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (wid_age_4x4) Destroy **");
		// service_destroy is raised before the service reference is cleared, so the sub still runs
		// with a live service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}public Common __c = null;
/**
 * The database directory, file and table names are filled in by _process_globals and read on every
 * update.
 */
public static String _dbname = "";
public static String _databasedir = "";
public static String _tablename = "";
public static anywheresoftware.b4a.sql.SQL _database = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
/**
 * Prefix of the alarm notification title, followed by the current time text.
 */
public static String _ag_ann = "";
public static String _apppackage = "";
/**
 * Column names and label view names, indexed by slot 0 to 14. _rv_requestupdate and _sincro_wcal
 * address the 15 widget labels and their note and time columns through them.
 */
public static String[] _nota_wd = null;
public static String[] _ora_wd = null;
public static String[] _label_wd = null;
/**
 * One two-character hour code per slot; slots with no stored time are highlighted when the current
 * hour text equals their code.
 */
public static String[] _codicilabel = null;
public static int _g_m = 0;
/**
 * The music-stream volume captured by _play_ora and written back by _pausa2_tick.
 */
public static int _savedvolume = 0;
public static int _alarmvolume = 0;
/**
 * The hour parsed from _timetomatch. It is used as the notification id, so _pausa5_tick can cancel
 * and reissue the same notification.
 */
public static int _alarmhour = 0;
public static int _dayofyear = 0;
/**
 * The only year whose live data is shown; any other year switches _rv_requestupdate to the
 * fallback branch.
 */
public static int _no_co = 0;
/**
 * Read from entry 13 of silent.txt; a value above zero turns on calendar sync.
 */
public static int _calendarid = 0;
public static int _blackcolor = 0;
public static int _redcolor = 0;
public static int _lightbluecolor = 0;
public static int _darkbluecolor = 0;
public static int _orangecolor = 0;
/**
 * Chime switches. _sound gates the second, hour-specific sound and _customalarm selects it;
 * _carillon gates the whole hourly chime.
 */
public static boolean _sound = false;
public static boolean _customalarm = false;
public static boolean _carillon = false;
public static anywheresoftware.b4a.phone.Phone _pho1 = null;
public static anywheresoftware.b4a.phone.Phone _pho2 = null;
public static Reflection _reflection2 = null;
public static Reflection _reflection = null;
public static Object[] _methodargs = null;
public static String[] _methodtypes = null;
public static String _curtime = "";
public static String _g_s = "";
public static String _n_mese = "";
public static String _devicesubtype = "";
/**
 * Prefix of the asset played by _pausa1_tick; it is chosen per device subtype in _process_globals.
 */
public static String _soundprefix = "";
/**
 * The time format that is restored after each temporary DateTime format change.
 */
public static String _formato_ore = "";
/**
 * The first five characters of the formatted current time, compared against each slot's stored
 * time.
 */
public static String _timetomatch = "";
public static String _nota = "";
public static String _icon = "";
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
/**
 * One-shot timers. Their intervals are set in _service_create: pausa1 2 s, pausa2 10 s, pausa3 5
 * s, pausa5 8 s. Each tick handler disables its own timer.
 */
public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
public static anywheresoftware.b4a.objects.Timer _pausa2 = null;
public static anywheresoftware.b4a.objects.Timer _pausa3 = null;
public static anywheresoftware.b4a.objects.Timer _pausa5 = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
/**
 * Partial wake lock taken at each start and update; the pausa2 and pausa3 ticks release it.
 */
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _keepalive = null;
public dateutils _dateutils = null;
public ixlevik.web.agenda_2016_pro.main _main = null;
public ixlevik.web.agenda_2016_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2016_pro.wid_age_2x2 _wid_age_2x2 = null;
public ixlevik.web.agenda_2016_pro.wid_age_3x4 _wid_age_3x4 = null;
public ixlevik.web.agenda_2016_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * Opens the application named by _apppackage. If the launch fails, the exception is stored on
 * processBA and a long toast is shown.
 */
public static String  _imageview2_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Failed to launch app! ",anywheresoftware.b4a.keywords.Common.True);
}
return "";
}
/**
 * Same launch-and-toast behaviour as _imageview2_click, for the second image view.
 */
public static String  _imageview4_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Failed to launch app! ",anywheresoftware.b4a.keywords.Common.True);
}
return "";
}
/**
 * Same launch-and-toast behaviour, for the settings label.
 */
public static String  _label_set_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Failed to launch app! ",anywheresoftware.b4a.keywords.Common.True);
}
return "";
}
/**
 * Texts longer than 60 characters are cut to their first 60; a 75-character note becomes 60, and a
 * 40-character note is returned unchanged.
 */
public static String  _truncatetext(String _testo) throws Exception{
 //Truncate text
if (_testo.length()>60) {
_testo = _testo.substring((int)(0),(int)(60));};
return _testo;
}
/**
 * Fires 2 s after _play_ora starts the doorbell. When _sound and _customalarm are set, it plays
 * the asset named _soundprefix plus the two-digit hour, so at 14:00 the name ends in 14. It then
 * hands over to pausa2, which restores the volume 10 s later.
 */
public static String  _pausa1_tick() throws Exception{
if (_sound==anywheresoftware.b4a.keywords.Common.True) {
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH");
_curtime = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Sets the alarm volume without showing the volume UI; _play_ora used one step lower for the
// doorbell.
_pho2.SetVolume(AudioManager.STREAM_MUSIC,_alarmvolume,anywheresoftware.b4a.keywords.Common.False);
if (_customalarm==anywheresoftware.b4a.keywords.Common.True) {
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_soundprefix+_curtime+"");
_mp.Play();
};
};
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _pausa2_tick() throws Exception{
// Restores the volume saved by _play_ora, then releases the wake lock, which ends the chime chain.
_pho2.SetVolume(AudioManager.STREAM_MUSIC,_savedvolume,anywheresoftware.b4a.keywords.Common.False);
_keepalive.ReleasePartialLock();
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pausa3_tick() throws Exception{
// Releases the wake lock taken by _service_start or _rv_requestupdate 5 s earlier.
_keepalive.ReleasePartialLock();
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Runs 8 s after _play_alarm. It replaces the insistent notification with a non-insistent one
 * under the same id, so the repeating sound stops while the notification stays visible.
 */
public static String  _pausa5_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification.Cancel(_alarmhour);
_notification.Initialize();
_notification.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification.setIcon(_icon);
_notification.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_nota,"");
_notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification.setInsistent(anywheresoftware.b4a.keywords.Common.False);
_notification.Notify(_alarmhour);
// Restores the user's time format after building the title.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_pausa5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The hour comes from the first two characters of _timetomatch, so 08:30 gives notification id 8.
 */
public static String  _play_alarm() throws Exception{
_alarmhour = (int)(Double.parseDouble(_timetomatch.substring((int)(0),(int)(2))));
 //an alarm already played for this time is not repeated
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")==anywheresoftware.b4a.keywords.Common.True) {
if (anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt").equals(_timetomatch)) {
return "";};
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");};
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_icon = "icon";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification.Initialize();
_notification.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification.setIcon(_icon);
_notification.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_nota,"");
_notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
// Insistent, so the sound repeats until pausa5 swaps in the quiet copy.
_notification.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notification.Notify(_alarmhour);
_pausa5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Written after Notify, so a failure while notifying leaves the previous time in place and the
// alarm can fire again.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt",_timetomatch);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * Saves the current music volume before lowering it to one below _alarmvolume. It then plays the
 * doorbell asset and starts pausa1, which leads on to pausa2 and the volume restore.
 */
public static String  _play_ora() throws Exception{
_savedvolume = _pho2.GetVolume(AudioManager.STREAM_MUSIC);
_pho2.SetVolume(AudioManager.STREAM_MUSIC,_alarmvolume-1,anywheresoftware.b4a.keywords.Common.False);
_mp.Initialize();
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"doorbell.mp3");
_mp.Play();
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Runs once per process from initializeProcessGlobals. It resets every static field, then sets the
 * constant names, the slot arrays, the year 2016, the device-dependent sound prefix and the time
 * format.
 */
public static String  _process_globals() throws Exception{
_dbname = "";
_databasedir = "";
_tablename = "";
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ag_ann = "";
_apppackage = "";
_apppackage = BA.__b(new byte[]{}, 677481);
_ag_ann = BA.__b(new byte[]{}, 834377);
_dbname = BA.__b(new byte[]{}, 125384);
_databasedir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+BA.__b(new byte[]{}, 583812);
_tablename = BA.__b(new byte[]{}, 517708);
_nota_wd = new String[(int) (0)];
java.util.Arrays.fill(_nota_wd,"");
_ora_wd = new String[(int) (0)];
java.util.Arrays.fill(_ora_wd,"");
_label_wd = new String[(int) (0)];
java.util.Arrays.fill(_label_wd,"");
_codicilabel = new String[(int) (0)];
java.util.Arrays.fill(_codicilabel,"");
_nota_wd = new String[]{};
_ora_wd = new String[]{};
_label_wd = new String[]{};
_codicilabel = new String[]{BA.__b(new byte[]{}, 276764), BA.__b(new byte[]{}, 504125),
        BA.__b(new byte[]{}, 588321), BA.__b(new byte[]{}, 244085), BA.__b(new byte[]{}, 782566),
        BA.__b(new byte[]{}, 392914), BA.__b(new byte[]{}, 691871), BA.__b(new byte[]{}, 270059),
        BA.__b(new byte[]{}, 795028), BA.__b(new byte[]{}, 289269), BA.__b(new byte[]{}, 420069),
        BA.__b(new byte[]{}, 971948), BA.__b(new byte[]{}, 599305), BA.__b(new byte[]{}, 526689),
        BA.__b(new byte[]{}, 903704)};
_g_m = 0;
_savedvolume = 0;
_alarmvolume = 0;
_alarmhour = 0;
_dayofyear = 0;
_no_co = 0;
_calendarid = 0;
_blackcolor = 0;
_redcolor = 0;
_lightbluecolor = 0;
_darkbluecolor = 0;
_orangecolor = 0;
_sound = false;
// The hour-specific sound defaults to on until silento.txt overrides it during a chime.
_sound = true;
_customalarm = false;
_carillon = false;
_carillon = false;
_pho1 = new anywheresoftware.b4a.phone.Phone();
_pho2 = new anywheresoftware.b4a.phone.Phone();
_reflection2 = new Reflection();
_reflection = new Reflection();
_methodargs = new Object[(int) (0)];
for (int _k = 0; _k < _methodargs.length; _k++) {
_methodargs[_k] = new Object();
}
_methodtypes = new String[(int) (0)];
java.util.Arrays.fill(_methodtypes,"");
_curtime = "";
_g_s = "";
_n_mese = "";
_devicesubtype = "";
_soundprefix = "";
_formato_ore = "";
_timetomatch = "";
_nota = "";
_icon = "";
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_no_co = (int) (2016);
_nota = BA.__b(new byte[]{}, 586058);
_reflection.Target = BA.__b(new byte[]{}, 126874);
_reflection.Target = _reflection.RunMethod(BA.__b(new byte[]{}, 905124));
// Reads the device subtype through a reflected static call with empty argument arrays; the result
// picks one of five sound prefixes.
_devicesubtype = BA.ObjectToString(_reflection2.RunStaticMethod(BA.__b(new byte[]{}, 472601),BA.__b(new byte[]{}, 304986),_methodargs,_methodtypes));
if (_devicesubtype.equals(BA.__b(new byte[]{}, 201142)) || _devicesubtype.equals(BA.__b(new byte[]{}, 360230))) {
_soundprefix = BA.__b(new byte[]{}, 67477);
 }else if(_devicesubtype.equals(BA.__b(new byte[]{}, 241184)) || _devicesubtype.equals(BA.__b(new byte[]{}, 874433))) {
_soundprefix = BA.__b(new byte[]{}, 303499);
 }else if(_devicesubtype.equals(BA.__b(new byte[]{}, 587306)) || _devicesubtype.equals(BA.__b(new byte[]{}, 663210))) {
_soundprefix = BA.__b(new byte[]{}, 84547);
 }else if(_devicesubtype.equals(BA.__b(new byte[]{}, 826807)) || _devicesubtype.equals(BA.__b(new byte[]{}, 99133)) || _devicesubtype.equals(BA.__b(new byte[]{}, 747190)) || _devicesubtype.equals(BA.__b(new byte[]{}, 204634))) {
_soundprefix = BA.__b(new byte[]{}, 510777);
 }else {
_soundprefix = BA.__b(new byte[]{}, 245411);
 };
_pausa1 = new anywheresoftware.b4a.objects.Timer();
_pausa2 = new anywheresoftware.b4a.objects.Timer();
_pausa3 = new anywheresoftware.b4a.objects.Timer();
_pausa5 = new anywheresoftware.b4a.objects.Timer();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_keepalive = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Picks the time format from a system setting's value; the result is kept in _formato_ore and
// restored after every temporary format change.
if (_pho1.GetSettings(BA.__b(new byte[]{}, 377843)).equals(BA.__b(new byte[]{}, 393930))) {
_formato_ore = BA.__b(new byte[]{}, 130920);
 }else {
_formato_ore = BA.__b(new byte[]{}, 63343);
 };
return "";
}
/**
 * Cancels the scheduled restart and stops the service, so the minute-by-minute cycle ends.
 */
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
/**
 * Redraws the whole widget. It takes the wake lock, shows today's data when the year equals _no_co
 * and otherwise a fixed day read from before.txt, then closes the database, arms pausa3 and pushes
 * the views.
 */
public static String  _rv_requestupdate() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _orari = null;
anywheresoftware.b4a.objects.collections.List _list = null;
_keepalive.PartialLock(processBA);
_list = new anywheresoftware.b4a.objects.collections.List();
_list.Initialize();
// silent.txt entry 9 chooses which of the two image views is visible: 0 shows ImageView2 and 1
// shows ImageView4. Any other value leaves the visibility unchanged.
_list = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silent.txt");
if ((_list.Get(9)).equals("0")) {
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.False);
 }else if((_list.Get(9)).equals("1")) {
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.True);
 };
// Live branch. Its date fields come from the current time and its notes from today's database row.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==_no_co) {
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_rv.SetText(processBA,"mese",_n_mese);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_blackcolor);
_rv.SetTextColor(processBA,"giorno_mese",_blackcolor);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_rv.SetText(processBA,"giorno_sett",_g_s);
// Day-of-week 1 is Sunday, shown in red, and 7 is Saturday, shown in orange; other days keep the
// black set just before.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==1) {
_rv.SetTextColor(processBA,"giorno_sett",_redcolor);
_rv.SetTextColor(processBA,"giorno_mese",_redcolor);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==7) {
_rv.SetTextColor(processBA,"giorno_sett",_orangecolor);
_rv.SetTextColor(processBA,"giorno_mese",_orangecolor);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_rv.SetText(processBA,"giorno_mese",BA.NumberToString(_g_m));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("mm");
 //hourly chime on the full hour
if ((anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).equals("00")) {
if (_carillon) {
_orari = new anywheresoftware.b4a.objects.collections.List();
_orari.Initialize();
// silento.txt is read as a list. Entry 24 is the volume, entry 25 the _sound flag and entry 26 the
// custom-alarm flag; a lower entry, picked by the number parsed from the current time, must be 0
// for the chime to play.
_orari = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt");
_alarmvolume = (int)(BA.ObjectToNumber(_orari.Get((int) (24))));
if ((_orari.Get(26)).equals("1")) {
_customalarm = anywheresoftware.b4a.keywords.Common.True;
if ((_orari.Get(25)).equals("1")) { 
_sound = anywheresoftware.b4a.keywords.Common.True;}
else {
_sound = anywheresoftware.b4a.keywords.Common.False;};
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
if (_orari.Get((int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))).equals("0")) {
_mp.Initialize();
_play_ora();
 };
 }else {
_customalarm = anywheresoftware.b4a.keywords.Common.False;
_play_ora();
 };
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// A time text such as 14:05:33 gives 14:05 here.
_timetomatch = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int)(0),(int)(5));
_database.Initialize(_databasedir,_dbname,anywheresoftware.b4a.keywords.Common.True);
// One row per day of the year, with a time and a note column for each of the 15 slots.
_cursor.setObject(_database.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_tablename));
// Rows are zero-based, so 3 February, day 34, is row 33.
_cursor.setPosition(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())-1);
for (_i = 0; _i <= 14; _i++) {
_rv.SetText(processBA,_label_wd[_i],_truncatetext(_cursor.GetString(_nota_wd[_i])));
// A slot counts as timed only when its time is non-null and not empty, _ or -; otherwise the
// hour-code comparison below is used instead.
if ((_cursor.GetString(_ora_wd[_i])!= null && _cursor.GetString(_ora_wd[_i]).equals("")==anywheresoftware.b4a.keywords.Common.False && _cursor.GetString(_ora_wd[_i]).equals("_")==anywheresoftware.b4a.keywords.Common.False && _cursor.GetString(_ora_wd[_i]).equals("-")==anywheresoftware.b4a.keywords.Common.False)) {
// Characters 1 and 2 of the stored time are its hour, so a stored value with a leading character,
// such as x09:30, gives 09. A slot in the current hour is shown in brown.
if ((_timetomatch.substring((int)(0),(int)(2))).equals(_cursor.GetString(_ora_wd[_i]).substring((int)(1),(int)(3)))) {
_rv.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_rv.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
if ((_cursor.GetString(_ora_wd[_i]).substring((int)(6),(int)(7))).equals("")) {
_timetomatch = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+15*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute).substring(0,5);};
// Characters 1 to 5 of the stored time are compared with HH:mm. On a match the label turns red and
// the note becomes the alarm text for _play_alarm.
if (((_timetomatch).equals(_cursor.GetString(_ora_wd[_i]).substring((int)(1),(int)(6))) && _cursor.GetString(_ora_wd[_i]).startsWith(""))) {
_nota = _cursor.GetString(_nota_wd[_i]);
_rv.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (250),(int) (0),(int) (0)));
_play_alarm();
 };
// Resets the comparison time for the next slot, since the step above may have moved it 15 minutes
// ahead.
_timetomatch = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int)(0),(int)(5));
 }else {
if ((_timetomatch.substring((int)(0),(int)(2))).equals(_codicilabel[_i])) {
_rv.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_rv.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
 };
 }
// Calendar sync runs after the database loop, so its events overwrite the label text of the slots
// they land in.
_calendarid = (int)(BA.ObjectToNumber(_list.Get((int) (13))));
_dayofyear = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_calendarid>0) {
_sincro_wcal();
 };
 }else {
// Fallback branch. before.txt holds a day number, and the shown date is that day plus 2 in year
// _no_co, parsed as DDD/yyyy; a stored 100 shows day 102.
_dayofyear = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"before.txt")));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("DDD/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"mese",_n_mese);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_blackcolor);
_rv.SetTextColor(processBA,"giorno_mese",_blackcolor);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"giorno_sett",_g_s);
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==1) {
_rv.SetTextColor(processBA,"giorno_sett",_redcolor);
_rv.SetTextColor(processBA,"giorno_mese",_redcolor);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==7) {
_rv.SetTextColor(processBA,"giorno_sett",_orangecolor);
_rv.SetTextColor(processBA,"giorno_mese",_orangecolor);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))));
_rv.SetText(processBA,"giorno_mese",BA.NumberToString(_g_m));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Replaces the clock text with the year, in red.
_rv.SetText(processBA,"lClock"," "+BA.NumberToString(_no_co));
_rv.SetTextColor(processBA,"lClock",_redcolor);
_timetomatch = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int)(0),(int)(5));
_database.Initialize(_databasedir,_dbname,anywheresoftware.b4a.keywords.Common.True);
_cursor.setObject(_database.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_tablename));
// Row dayofyear+1 is the zero-based row of day dayofyear+2, so the notes match the date shown; a
// stored 100 reads row 101.
_cursor.setPosition(_dayofyear+1);
for (_i = 0; _i <= 14; _i++) {
_rv.SetText(processBA,_label_wd[_i],_truncatetext(_cursor.GetString(_nota_wd[_i])));
 }
 };
// The cursor and database are opened on every update and closed here, in both branches.
_cursor.Close();
_database.Close();
// pausa3 releases the wake lock taken at the top of this method 5 s later.
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
/**
 * Deletes suonato.txt so that the alarm time from an earlier run can fire again. It creates
 * silento.txt as an empty list when it is missing, sets the timer intervals and builds the
 * RemoteViews from the widget layout.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")==anywheresoftware.b4a.keywords.Common.True) {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
 //create the chime settings file if it does not exist
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt"))) {
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{}));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt",_l);
 };
// Each timer raises the tick sub whose name prefix is given here; the timers are only armed by the
// code that enables them.
_pausa1.Initialize(processBA,"pausa1",2000);
_pausa2.Initialize(processBA,"pausa2",10000);
_pausa3.Initialize(processBA,"pausa3",5000);
_pausa5.Initialize(processBA,"pausa5",8000);
_rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.wid_age_4x4_layout,"","");
return "";
}
public static String  _service_destroy() throws Exception{
// Cancels the pending scheduled start when the service is destroyed.
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Resets the colour fields and base label colours, then takes the wake lock with pausa3 as its
 * release. On a delete broadcast it does nothing more. Otherwise it lets HandleWidgetEvents
 * dispatch the intent and calls _rv_requestupdate itself when that returns false. Unless the
 * widget was disabled, it schedules the next start at the next full minute.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_blackcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0));
_redcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (0),(int) (0));
_lightbluecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (220));
_darkbluecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (100));
_orangecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (220),(int) (110),(int) (0));
_rv.SetTextColor(processBA,"giorno_mese",_blackcolor);
_rv.SetTextColor(processBA,"giorno_sett",_blackcolor);
_rv.SetTextColor(processBA,"mese",_darkbluecolor);
_rv.SetTextColor(processBA,"lClock",_lightbluecolor);
_keepalive.PartialLock(processBA);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if (_rv.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) {
_rv_requestupdate();
 };
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
_scheduleserviceat(_nextminutemillis(),"");
 };
 };
return "";
}
/**
 * Below API 23 the exact start is scheduled through the library call. From API 23 on,
 * StartServiceAtExactWhileIdle is called by name through JavaObject, and _servicename is not used
 * in that branch.
 */
public static String  _scheduleserviceat(long _triggertime,String _servicename) throws Exception{
JavaObject _jo = null;
_pho2 = new anywheresoftware.b4a.phone.Phone();
if (_pho2.getSdkVersion()<Build.VERSION_CODES.M) {
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,_servicename,_triggertime,anywheresoftware.b4a.keywords.Common.True);
 }else {
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_jo.RunMethod("StartServiceAtExactWhileIdle",new Object[]{_triggertime,anywheresoftware.b4a.keywords.Common.True});
 };
return "";
}
/**
 * Fills widget labels with events from the calendar _calendarid on day _dayofyear of year _no_co.
 * The global time and date formats are saved first and restored at the end.
 */
public static String  _sincro_wcal() throws Exception{
Calendar _wcal = null;
anywheresoftware.b4a.objects.collections.List _events = null;
int _slot = 0;
int _i = 0;
String _description = "";
String _starttime = "";
long _daystart = 0L;
String _tf = "";
String _df = "";
_wcal = new Calendar();
_events = new anywheresoftware.b4a.objects.collections.List();
_wcal.Initialize(processBA);
_events.Initialize();
_tf = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
_df = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("D/yyyy");
// The start of the day comes from the day-of-year and year text; the search window runs from it to
// exactly one day later.
_daystart = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(BA.NumberToString(_dayofyear)+"/"+BA.NumberToString(_no_co),"");
// Only events whose description contains the given keyword are returned, as one flat list.
_events = _wcal.ListofEventsWithDescKeywordBetweenDates(_calendarid,"Sync by Agenda 2016 pro",_daystart,anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay+_daystart);
 //each event occupies 7 consecutive entries
for (_i = 0; _i <= _events.getSize()-1; _i += 7) {
// Entry 0 of each event is used as the label text, entry 1 as the description and entry 2 as the
// start ticks.
_description = BA.ObjectToString(_events.Get(1+_i));
_starttime = anywheresoftware.b4a.keywords.Common.DateTime.Time(BA.ObjectToLongNumber(_events.Get(2+_i)));
// A description longer than 27 characters that has a number at positions 25 and 26 picks the slot
// directly: 12 gives slot 11. Otherwise the start hour minus 7 is used, so a start text beginning
// 09 gives slot 2.
if (_description.length()>27 && anywheresoftware.b4a.keywords.Common.IsNumber(_description.substring(25,27))) {
_slot = (int) (Double.parseDouble(_description.substring(25,27))-1.0);
 }else {
_slot = (int) (Double.parseDouble(_starttime.substring(0,2))-7.0);
 };
// Events whose slot falls outside 0 to 14 are skipped.
if ((_slot>=0) && (_slot<=14)) { 
_rv.SetText(processBA,_label_wd[_slot],_truncatetext(BA.ObjectToString(_events.Get(_i))));
 };
 }
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_tf);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_df);
return "";
}
/**
 * Adds one minute and rounds down to a minute boundary, so the result is always later than now. At
 * now = 125000 ms, 185000 becomes 180000; at exactly 120000 the result is 180000.
 */
public static long  _nextminutemillis() throws Exception{
long _next = anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
return _next-_next%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
}
    // Invoked by name through JavaObject from _scheduleserviceat
    public void StartServiceAtExactWhileIdle(Long time, Boolean wakeUp) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), getClass());
        // Request code 1 with FLAG_UPDATE_CURRENT makes each call replace the alarm set by the
        // previous call rather than add another.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setExactAndAllowWhileIdle fires even in idle mode; wakeUp chooses between RTC_WAKEUP,
        // which wakes the device, and RTC.
        alarmManager.setExactAndAllowWhileIdle(wakeUp.booleanValue() ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time.longValue(), pendingIntent);
    }
}
