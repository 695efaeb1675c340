/*
 * Drives a 3x4 home-screen agenda widget as an Android service that redraws itself about once a
 * minute. A broadcast receiver forwards widget broadcasts to the service, which builds its
 * process-wide runtime once and then raises service_create and service_start. service_start
 * refreshes the views through _rv_requestupdate and books the next run at the start of the
 * following minute. Each refresh reads the current day's row from a SQLite table and colours each
 * of the 15 note labels. It can ring an hourly chime or post an alarm notification, and it may
 * overlay calendar events. All state lives in static fields that _process_globals sets up and
 * later calls share, and timers finish the sound and wake-lock work after the refresh returns.
 */
package ixlevik.web.agenda_2016_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.media.AudioManager;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import edsmith.calendar.Calendar;

/**
 * Started by the nested receiver and by its own exact alarms; each start runs through
 * onStartCommand into handleStart.
 */
public class wid_age_3x4 extends android.app.Service {
    /**
     * Hands every broadcast it receives to the service, with the original intent tucked inside the
     * extra "b4a_internal_intent" so handleStart can unwrap it.
     */
    public static class wid_age_3x4_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, wid_age_3x4.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the running instance only while
     * the service is alive.
     */
    static wid_age_3x4 mostCurrent;
	/**
	 * Shared by every instance for the life of the process; onCreate builds it only when it is
	 * still null.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return wid_age_3x4.class;
    }
	@Override
	public void onCreate() {
        mostCurrent = this;
        // The process-wide setup runs once per process: it calls initializeProcessGlobals on the
        // main class by reflection and loads the event subs. A later onCreate in the same process
        // only rebinds the service helper.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "ixlevik.web.agenda_2016_pro", "ixlevik.web.agenda_2016_pro.wid_age_3x4");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2016_pro.wid_age_3x4", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter service is ready. Otherwise
        // onStartCommand raises it later from the waitForLayout runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (wid_age_3x4) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the starter is not ready, the start is deferred: the runnable raises service_create
        // first and then handleStart with the same intent, keeping the create-then-start order.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            handleStart(intent);
        } else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_3x4) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
				}
			};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        
        // START_NOT_STICKY means the system does not recreate the service after killing it. The
        // next run comes from the exact alarm booked in service_start.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (wid_age_3x4) Start **");
    	// service_start is looked up among the loaded subs. If it is absent, nothing is raised,
    	// and if it takes a parameter, the intent is wrapped before the call.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// With a null intent the wrapper is passed uninitialized. A forwarded broadcast is
    			// unwrapped so service_start sees the receiver's original intent and action.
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
        BA.LogInfo("** Service (wid_age_3x4) Destroy **");
		// service_destroy runs before the references are cleared, so it can still use
		// processBA.service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
/**
 * Each static field below is shared across every refresh and timer tick, and _process_globals
 * resets it when the process globals are initialized.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public static String _databasename = "";
public static String _databasepath = "";
public static String _tablename = "";
public static anywheresoftware.b4a.sql.SQL _database = null;
/**
 * Reopened for each refresh and closed at the end of _rv_requestupdate.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
public static String _ag_ann = "";
public static String _apppackage = "";
public ixlevik.web.agenda_2016_pro.main _main = null;
public ixlevik.web.agenda_2016_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2016_pro.wid_age_2x2 _wid_age_2x2 = null;
public ixlevik.web.agenda_2016_pro.wid_age_4x4 _wid_age_4x4 = null;
public static String[] _nota_wd = null;
public static String[] _ora_wd = null;
public static String[] _label_wd = null;
public static String[] _hourlabels = null;
public ixlevik.web.agenda_2016_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * Day of month shown in the giorno_mese label.
 */
public static int _g_m = 0;
/**
 * Music-stream volume saved by _play_ora before the chime and restored by _pausa2_tick.
 */
public static int _saveaudio = 0;
public static int _volumealarm = 0;
/**
 * Hour of the current alarm, taken from the first two characters of _clocknow, for example 14 for
 * "14:30". It serves as the notification id, so _pausa5_tick can cancel and replace that same
 * notification.
 */
public static int _clockalarm = 0;
public static int _dayyear = 0;
/**
 * Year compared with the current year in _rv_requestupdate to choose between live mode and the
 * fixed-date fallback.
 */
public static int _no_co = 0;
public static String _g_s = "";
public static String _n_mese = "";
public static String _model = "";
public b4a.example.dateutils _dateutils = null;
public static String _soundprefix = "";
public static String _formato_ore = "";
/**
 * Together with _sveg, this decides in _pausa1_tick whether the hourly sound file is played.
 */
public static boolean _bell = false;
public static boolean _sveg = false;
public static int _colornormal = 0;
public static int _colorsunday = 0;
public static int _colorclock = 0;
public static int _colormonth = 0;
public static int _colorsaturday = 0;
public static boolean _gong = false;
public static int _calendarid = 0;
public static anywheresoftware.b4a.phone.Phone _phone1 = null;
public static anywheresoftware.b4a.phone.Phone _phone2 = null;
public static anywheresoftware.b4a.agraham.reflection.Reflection _r1 = null;
public static anywheresoftware.b4a.agraham.reflection.Reflection _r2 = null;
public static Object[] _vo = null;
public static String[] _vstr = null;
/**
 * Current hour as two digits, used to build the asset name of the hourly sound.
 */
public static String _hournow = "";
/**
 * First five characters of the formatted current time, compared with characters 1 to 5 of each
 * stored hour cell.
 */
public static String _clocknow = "";
/**
 * Note text shown as the body of the alarm notification.
 */
public static String _nota = "";
public static String _iconname = "";
public static anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
/**
 * The four timers are created in _process_globals and given their intervals in _service_create: 2
 * s, 10 s, 5 s and 8 s. Each one disables itself in its own tick, so it fires once per enabling.
 */
public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
public static anywheresoftware.b4a.objects.Timer _pausa2 = null;
public static anywheresoftware.b4a.objects.Timer _pausa3 = null;
public static anywheresoftware.b4a.objects.Timer _pausa5 = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _song = null;
/**
 * Holds the widget views that every refresh writes into and pushes with UpdateWidget.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _pws = null;
/**
 * Launches the application whose package name is in _apppackage. If the launch fails, the
 * exception is recorded and a toast is shown instead of letting the error escape. The next two
 * handlers do the same.
 */
public static String  _imageview2_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow("Failed to launch app! ",true);
}
return "";
}
public static String  _imageview4_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow("Failed to launch app! ",true);
}
return "";
}
public static String  _label_set_click() throws Exception{
try {
IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
Common.StartActivity(processBA,_in.getObject());
} catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow("Failed to launch app! ",true);
}
return "";
}
// Cuts a note to at most 60 characters for the widget labels.
public static String  _truncate(String _text) throws Exception{
// For example, a 75-character note keeps its first 60 characters, and a note of 60 or fewer is
// returned unchanged.
return _text.length() > 60 ? _text.substring(0,60) : _text;
}
/**
 * Second step of the hourly chime, 2 s after _play_ora: it reads the hour and sets the alarm
 * volume. It plays the hour-specific asset (prefix plus two-digit hour) only when both _bell and
 * _sveg are true, then hands over to _pausa2.
 */
public static String  _pausa1_tick() throws Exception{
if (_bell) {
DateTime.setTimeFormat("HH");
_hournow = DateTime.Time(DateTime.getNow());
Phone.SetVolume(AudioManager.STREAM_MUSIC,_volumealarm,false);
if (_sveg) {
_song.Load(File.getDirAssets(),_soundprefix+_hournow+"");
_song.Play();
}
}
_pausa1.setEnabled(false);
_pausa2.setEnabled(true);
return "";
}
/**
 * Last step of the chime, 10 s later: it puts back the volume saved in _play_ora and releases the
 * partial wake lock.
 */
public static String  _pausa2_tick() throws Exception{
Phone.SetVolume(AudioManager.STREAM_MUSIC,_saveaudio,false);
Phone.PhoneWakeState.ReleasePartialLock();
_pausa2.setEnabled(false);
return "";
}
/**
 * Releases the partial wake lock taken at the start of a refresh or a service start, 5 s after it
 * is enabled.
 */
public static String  _pausa3_tick() throws Exception{
Phone.PhoneWakeState.ReleasePartialLock();
_pausa3.setEnabled(false);
return "";
}
/**
 * Fires 8 s after _play_alarm. It cancels the insistent notification with id _clockalarm and posts
 * it again with the same content but not insistent, so the repeating sound stops while the
 * notification stays. The time format is restored afterwards.
 */
public static String  _pausa5_tick() throws Exception{
DateTime.setTimeFormat("");
_notification1.Cancel(_clockalarm);
_notification1.Initialize();
_notification1.setLight(true);
_notification1.setVibrate(true);
_notification1.setOnGoingEvent(true);
_notification1.setSound(true);
_notification1.setIcon(_iconname);
_notification1.SetInfo(processBA,_ag_ann+DateTime.Time(DateTime.getNow()),_nota,"");
_notification1.setAutoCancel(true);
_notification1.setInsistent(false);
_notification1.Notify(_clockalarm);
DateTime.setTimeFormat(_formato_ore);
_pausa5.setEnabled(false);
return "";
}
/**
 * Resets every shared field and then fills in the constants: names for the package, database and
 * table, the 15 hour labels, and the year 2016 in _no_co. The device model is read by reflection
 * and picks the sound-file prefix from a few model groups, falling back to a default. A phone
 * setting picks the time format.
 */
public static String _process_globals() throws Exception{
_databasename = "";
_databasepath = "";
_tablename = "";
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ag_ann = "";
_apppackage = "";
_apppackage = BA.__b(new byte[]{},399512);
_ag_ann = BA.__b(new byte[]{},380106);
_databasename = BA.__b(new byte[]{},651338);
_databasepath = File.getDirRootExternal()+BA.__b(new byte[]{},558478);
_tablename = BA.__b(new byte[]{},543326);
_nota_wd = new String[(int) (0)];
java.util.Arrays.fill(_nota_wd,"");
_ora_wd = new String[(int) (0)];
java.util.Arrays.fill(_ora_wd,"");
_label_wd = new String[(int) (0)];
java.util.Arrays.fill(_label_wd,"");
_hourlabels = new String[(int) (0)];
java.util.Arrays.fill(_hourlabels,"");
_nota_wd = new String[]{};
_ora_wd = new String[]{};
_label_wd = new String[]{};
_hourlabels = new String[]{BA.__b(new byte[]{},620906),BA.__b(new byte[]{},734541),BA.__b(new byte[]{},985860),BA.__b(new byte[]{},905941),BA.__b(new byte[]{},114601),BA.__b(new byte[]{},609498),BA.__b(new byte[]{},30693),BA.__b(new byte[]{},667302),BA.__b(new byte[]{},178327),BA.__b(new byte[]{},515649),BA.__b(new byte[]{},176358),BA.__b(new byte[]{},834045),BA.__b(new byte[]{},9115),BA.__b(new byte[]{},852124),BA.__b(new byte[]{},554420)};
_g_m = 0;
_saveaudio = 0;
_volumealarm = 0;
_clockalarm = 0;
_dayyear = 0;
_no_co = 0;
_calendarid = 0;
_colornormal = 0;
_colorsunday = 0;
_colorclock = 0;
_colormonth = 0;
_colorsaturday = 0;
_bell = false;
_bell = anywheresoftware.b4a.keywords.Common.True;
_sveg = false;
_gong = false;
_gong = anywheresoftware.b4a.keywords.Common.False;
_phone1 = new anywheresoftware.b4a.phone.Phone();
_phone2 = new anywheresoftware.b4a.phone.Phone();
_r1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r2 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_vo = new Object[(int) (0)];
for (int i0 = 0;i0 < _vo.length;i0++) {
_vo[i0] = new Object();
}
_vstr = new String[(int) (0)];
java.util.Arrays.fill(_vstr,"");
_hournow = "";
_g_s = "";
_n_mese = "";
_model = "";
_soundprefix = "";
_formato_ore = "";
_clocknow = "";
_nota = "";
_iconname = "";
_notification1 = new anywheresoftware.b4a.objects.NotificationWrapper();
_no_co = (int) (2016);
_nota = BA.__b(new byte[]{},413737);
_r2.Target = BA.__b(new byte[]{},504922);
_r2.Target = _r2.RunMethod(BA.__b(new byte[]{},535919));
_model = BA.ObjectToString(_r1.RunStaticMethod(BA.__b(new byte[]{},224258),BA.__b(new byte[]{},133739),_vo,_vstr));
// Each branch matches the model against a fixed group of names. Any model outside all groups gets
// the last prefix.
if ((_model).equals(BA.__b(new byte[]{},324244)) || (_model).equals(BA.__b(new byte[]{},772573))) {
_soundprefix = BA.__b(new byte[]{},979061);
}else if((_model).equals(BA.__b(new byte[]{},218046)) || (_model).equals(BA.__b(new byte[]{},955507))) {
_soundprefix = BA.__b(new byte[]{},460782);
}else if((_model).equals(BA.__b(new byte[]{},81295)) || (_model).equals(BA.__b(new byte[]{},746125))) {
_soundprefix = BA.__b(new byte[]{},524796);
}else if((_model).equals(BA.__b(new byte[]{},323002)) || (_model).equals(BA.__b(new byte[]{},726865)) || (_model).equals(BA.__b(new byte[]{},947918)) || (_model).equals(BA.__b(new byte[]{},7857))) {
_soundprefix = BA.__b(new byte[]{},299666);
}else {
_soundprefix = BA.__b(new byte[]{},594839);
 };
_pausa1 = new anywheresoftware.b4a.objects.Timer();
_pausa2 = new anywheresoftware.b4a.objects.Timer();
_pausa3 = new anywheresoftware.b4a.objects.Timer();
_pausa5 = new anywheresoftware.b4a.objects.Timer();
_song = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_pws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Only the two formats listed here can end up in _formato_ore, and the choice depends on one
// system setting.
if ((_phone1.GetSettings(BA.__b(new byte[]{},271940))).equals(BA.__b(new byte[]{},538755))) {
_formato_ore = BA.__b(new byte[]{},897903);
 }else {
_formato_ore = BA.__b(new byte[]{},310770);
 };
return "";
}
/**
 * Deleting suonato.txt lets an alarm already recorded before this process started ring again.
 * silento.txt is created with a default list only when it is missing, so an existing file is kept.
 * The timers and _rv must exist before service_start uses them.
 */
public static String  _service_create() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")) {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt"))) {
List _defaults = new anywheresoftware.b4a.objects.collections.List();
_defaults.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{}));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt",_defaults);
 };
_pausa1.Initialize(processBA,"pausa1",2000);
_pausa2.Initialize(processBA,"pausa2",10000);
_pausa3.Initialize(processBA,"pausa3",5000);
_pausa5.Initialize(processBA,"pausa5",8000);
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.wid_age_3x4_layout,"","");
return "";
}
/**
 * First step of the hourly chime: it saves the current music volume and plays doorbell.mp3 one
 * step below the alarm volume. It then enables _pausa1, which continues the sequence.
 */
public static String  _play_ora() throws Exception{
_saveaudio = Phone.GetVolume(AudioManager.STREAM_MUSIC);
Phone.SetVolume(AudioManager.STREAM_MUSIC,_volumealarm-1,anywheresoftware.b4a.keywords.Common.False);
_song.Initialize();
_song.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"doorbell.mp3");
_song.Play();
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Posts an insistent, vibrating, lit notification whose title is the prefix plus the current time
 * and whose body is _nota. It then writes _clocknow to suonato.txt and enables _pausa5 to quieten
 * it after 8 s.
 */
public static String  _play_alarm() throws Exception{
_clockalarm = (int) (Double.parseDouble(_clocknow.substring((int) (0),(int) (2))));
// an alarm already played for this time is not repeated
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")) {
if (anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt").equals(_clocknow)) {
return "";
}
// A different time stored in the file is discarded, and the new one is written at the end of this
// method.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
DateTime.setTimeFormat("");
_iconname = "icon";
DateTime.setTimeFormat("");
_notification1.Initialize();
_notification1.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification1.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification1.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification1.setIcon(_iconname);
_notification1.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_nota,"");
_notification1.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification1.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notification1.Notify(_clockalarm);
_pausa5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Saving the time here is what lets the check above suppress a second alarm when the next refresh
// sees the same minute.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt",_clocknow);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * When the last widget is removed, this cancels the scheduled start and stops the service.
 */
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
/**
 * Redraws the widget. A partial wake lock is held for the whole refresh and released by _pausa3 5
 * s after the refresh ends. Entry 9 of silent.txt chooses which of the two image views is visible;
 * values other than "0" and "1" leave both as they are. Entry 13 holds the calendar id used after
 * the database rows are drawn.
 */
public static String  _rv_requestupdate() throws Exception{
 anywheresoftware.b4a.objects.collections.List _nwsettings = null;
 anywheresoftware.b4a.objects.collections.List _chimesettings = null;
Phone.PhoneWakeState.PartialLock(processBA);
_nwsettings = new anywheresoftware.b4a.objects.collections.List();
_nwsettings.Initialize();
_nwsettings = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silent.txt");
if ((_nwsettings.Get(9)).equals("0")) {
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.False);
 }else if((_nwsettings.Get(9)).equals("1")) {
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.True);
 };
// Live mode runs only while the current year equals _no_co. Any other year falls through to the
// else branch, which shows a fixed day taken from before.txt.
if (DateTime.GetYear(DateTime.getNow())==_no_co) { 
DateTime.setTimeFormat("MMMM");
_n_mese = DateTime.Time(DateTime.getNow());
_rv.SetText(processBA,"mese",_n_mese);
DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_colornormal);
_rv.SetTextColor(processBA,"giorno_mese",_colornormal);
DateTime.setTimeFormat("EEEE");
_g_s = DateTime.Time(DateTime.getNow());
_rv.SetText(processBA,"giorno_sett",_g_s);
// Day-of-week numbers follow the Calendar convention, 1 for Sunday and 7 for Saturday. Other days
// keep the normal colour set just above.
if (DateTime.GetDayOfWeek(DateTime.getNow())==1) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsunday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsunday);
 }else if(DateTime.GetDayOfWeek(DateTime.getNow())==7) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsaturday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsaturday);
 };
DateTime.setTimeFormat("");
_g_m = (int) (Double.parseDouble(DateTime.Time(DateTime.getNow())));
_rv.SetText(processBA,"giorno_mese",BA.NumberToString(_g_m));
DateTime.setTimeFormat("mm");
// The chime is considered only at minute "00" and only when _gong is true.
if ((DateTime.Time(DateTime.getNow())).equals("00") && _gong) { 
_chimesettings = new anywheresoftware.b4a.objects.collections.List();
_chimesettings.Initialize();
_chimesettings = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt");
// In silento.txt, entry 24 holds the chime volume, entry 26 switches the hour-specific sound on,
// and entry 25 sets _bell. When the sound is on, an entry chosen by the current time decides
// whether the chime plays; when it is off, _play_ora runs every time.
_volumealarm = (int) (BA.ObjectToNumber(_chimesettings.Get((int) (24))));
if ((_chimesettings.Get(26)).equals("1")) {
_sveg = true;
if ((_chimesettings.Get(25)).equals("1")) {
_bell = true;
 }else {
_bell = false;
 };
DateTime.setTimeFormat("");
if ((_chimesettings.Get((int) (Double.parseDouble(DateTime.Time(DateTime.getNow()))))).equals("0")) {
_song.Initialize();
_play_ora();
 };
 }else {
_sveg = false;
_play_ora();
 };
 };
DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",DateTime.Time(DateTime.getNow()));
_clocknow = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
_database.Initialize(_databasepath,_databasename,anywheresoftware.b4a.keywords.Common.True);
_cursor.setObject(_database.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_tablename));
// The table holds one row per day of the year, so day 1 reads row 0 and day 45 reads row 44.
_cursor.setPosition(DateTime.GetDayOfYear(DateTime.getNow())-1);
// For each of the 15 slots, the label gets the truncated note. A filled hour cell (not null,
// empty, "_" or "-") turns the label brown when characters 1 and 2 match the current hour. It
// turns red and raises the alarm when characters 1 to 5 match _clocknow. A slot whose hour cell is
// empty is instead highlighted when the current hour equals _hourlabels for that slot.
for (int _i = 0; _i <= 14; _i++) {
_rv.SetText(processBA,_label_wd[_i],_truncate(_cursor.GetString(_nota_wd[_i])));
if (_cursor.GetString(_ora_wd[_i]) != null && !(_cursor.GetString(_ora_wd[_i])).equals("") && !(_cursor.GetString(_ora_wd[_i])).equals("_") && !(_cursor.GetString(_ora_wd[_i])).equals("-")) {
if ((_clocknow.substring((int) (0),(int) (2))).equals(_cursor.GetString(_ora_wd[_i]).substring((int) (1),(int) (3)))) {
_rv.SetTextColor(processBA,_label_wd[_i],Colors.RGB(150,50,0));
 }else {
_rv.SetTextColor(processBA,_label_wd[_i],Colors.Black);
 };
if ((_cursor.GetString(_ora_wd[_i]).substring((int) (6),(int) (7))).equals("")) {
// compare against the time 15 minutes ahead
_clocknow = DateTime.Time(DateTime.getNow()+900000L).substring((int) (0),(int) (5));
 };
if ((_clocknow).equals(_cursor.GetString(_ora_wd[_i]).substring((int) (1),(int) (6))) && _cursor.GetString(_ora_wd[_i]).startsWith("")) {
_nota = _cursor.GetString(_nota_wd[_i]);
_rv.SetTextColor(processBA,_label_wd[_i],Colors.RGB(250,0,0));
_play_alarm();
 };
// Restores _clocknow to the present minute, because the step above may have moved it 15 minutes
// ahead for the rest of this slot only.
_clocknow = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
 }else if ((_clocknow.substring((int) (0),(int) (2))).equals(_hourlabels[_i])) {
_rv.SetTextColor(processBA,_label_wd[_i],Colors.RGB(150,50,0));
 }else {
_rv.SetTextColor(processBA,_label_wd[_i],Colors.Black);
 };
}
// A calendar id above zero pulls that day's calendar events over the labels just written from the
// database.
_calendarid = (int) (BA.ObjectToNumber(_nwsettings.Get(13)));
_dayyear = DateTime.GetDayOfYear(DateTime.getNow());
if (_calendarid>0) { 
_sincro_wcal();
 };
 }else {
// before.txt supplies a day-of-year number. The date shown is that day plus 2 in year _no_co; for
// example 364 parses "366/2016", which is 31 December 2016.
_dayyear = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"before.txt")));
DateTime.setDateFormat("DDD/yyyy");
DateTime.setTimeFormat("MMMM");
_n_mese = DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"mese",_n_mese);
DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_colornormal);
_rv.SetTextColor(processBA,"giorno_mese",_colornormal);
DateTime.setTimeFormat("EEEE");
_g_s = DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"giorno_sett",_g_s);
if (DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_dayyear+2)+"/"+BA.NumberToString(_no_co)))==1) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsunday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsunday);
 }else if(DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_dayyear+2)+"/"+BA.NumberToString(_no_co)))==7) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsaturday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsaturday);
 };
DateTime.setTimeFormat("");
_g_m = (int) (Double.parseDouble(DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayyear+2)+"/"+BA.NumberToString(_no_co)))));
_rv.SetText(processBA,"giorno_mese",BA.NumberToString(_g_m));
DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",DateTime.Time(DateTime.getNow()));
// The clock label is overwritten with the year right after the time is set, so in this mode it
// shows the year in the Sunday colour. Only notes are drawn, with no highlighting or alarms.
_rv.SetText(processBA,"lClock"," "+BA.NumberToString(_no_co));
_rv.SetTextColor(processBA,"lClock",_colorsunday);
_clocknow = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
_database.Initialize(_databasepath,_databasename,anywheresoftware.b4a.keywords.Common.True);
_cursor.setObject(_database.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_tablename));
// This uses row _dayyear + 1, whereas live mode uses day of year minus 1.
_cursor.setPosition(_dayyear+1);
for (int _i = 0; _i <= 14; _i++) {
_rv.SetText(processBA,_label_wd[_i],_truncate(_cursor.GetString(_nota_wd[_i])));
}
 };
// Both branches close the cursor and database here. _pausa3 then lets the wake lock from the top
// go after 5 s, and UpdateWidget pushes all the view changes in one call.
_cursor.Close();
_database.Close();
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_colornormal = Colors.RGB(0,0,0);
_colorsunday = Colors.RGB(240,0,0);
_colorclock = Colors.RGB(150,150,220);
_colormonth = Colors.RGB(0,0,100);
_colorsaturday = Colors.RGB(220,110,0);
_rv.SetTextColor(processBA,"giorno_mese",_colornormal);
_rv.SetTextColor(processBA,"giorno_sett",_colornormal);
_rv.SetTextColor(processBA,"mese",_colormonth);
_rv.SetTextColor(processBA,"lClock",_colorclock);
Phone.PhoneWakeState.PartialLock(processBA);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A deleted widget gets no redraw and no next run. Events that HandleWidgetEvents does not handle
// trigger a full refresh. Every action except APPWIDGET_DISABLED books the next start at the top
// of the coming minute, so the widget keeps updating itself.
if (_startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if (_rv.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
if (_startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
_startserviceatexact(_nextminutemillis(),"");
 };
 };
return "";
}
/**
 * Below API 23 the library's exact scheduler is used with the given service name. From API 23 the
 * service instance itself books a while-idle exact alarm, and that path ignores _servicename.
 */
public static String  _startserviceatexact(long _time,String _servicename) throws Exception{
_phone2 = new anywheresoftware.b4a.phone.Phone();
if (Phone.getSdkVersion() < Build.VERSION_CODES.M) {
Common.StartServiceAtExact(processBA,_servicename,_time,true);
} else {
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
_context.RunMethod("StartServiceAtExactWhileIdle",new Object[]{_time,true});
}
return "";
}
/**
 * Lists events from calendar _calendarid that fall within the day _dayyear of year _no_co and
 * whose description carries the sync keyword, and writes their titles into the matching labels.
 * The caller's date and time formats are saved first and restored at the end.
 */
public static String  _sincro_wcal() throws Exception{
Calendar _calendar = new Calendar();
List _events = new List();
_calendar.Initialize(processBA);
_events.Initialize();
String _oldtimeformat = DateTime.getTimeFormat();
String _olddateformat = DateTime.getDateFormat();
DateTime.setTimeFormat("");
DateTime.setDateFormat("D/yyyy");
long _daystart = DateTime.DateTimeParse(BA.NumberToString(_dayyear)+"/"+BA.NumberToString(_no_co),"");
_events = _calendar.ListofEventsWithDescKeywordBetweenDates(_calendarid,"Sync by Agenda 2016 pro",_daystart,DateTime.TicksPerDay+_daystart);
int _last = _events.getSize()-1;
// each event takes seven entries: text, description, start time, ...
for (int _i = 0; _i <= _last; _i += 7) {
String _description = BA.ObjectToString(_events.Get(_i+1));
String _starttime = DateTime.Time(BA.ObjectToLongNumber(_events.Get(_i+2)));
int _row;
// A two-digit number at characters 25 and 26 of the description picks the row directly, for
// example "05" gives row 4. Otherwise the row comes from the start hour minus 7, for example "09"
// gives row 2. Rows outside 0 to 14 are skipped.
if (_description.length() > 27 && Common.IsNumber(_description.substring(25,27))) {
_row = (int) (Double.parseDouble(_description.substring(25,27)) - 1.0);
} else {
_row = (int) (Double.parseDouble(_starttime.substring(0,2)) - 7.0);
}
if (_row >= 0 && _row <= 14) {
_rv.SetText(processBA,_label_wd[_row],_truncate(BA.ObjectToString(_events.Get(_i))));
}
}
DateTime.setTimeFormat(_oldtimeformat);
DateTime.setDateFormat(_olddateformat);
return "";
}
// Start of the next full minute.
public static long  _nextminutemillis() throws Exception{
long _next = DateTime.getNow() + DateTime.TicksPerMinute;
return _next - _next % DateTime.TicksPerMinute;
}
// Invoked by name through JavaObject on API 23 and later.
public void StartServiceAtExactWhileIdle(Long time, Boolean wakeUp) {
    AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
    android.content.Intent intent = new android.content.Intent(getApplicationContext(), getClass());
    PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.setExactAndAllowWhileIdle(wakeUp.booleanValue() ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time.longValue(), pendingIntent);
}
}
