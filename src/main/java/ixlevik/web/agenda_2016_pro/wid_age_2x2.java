/*
 * Runs a home-screen agenda widget as an Android service, redrawing it and rescheduling itself for
 * the start of the next minute on each start. Each redraw reads the widget settings from list
 * files in internal storage and reads one row of 15 time and note slots from a SQLite table,
 * choosing the row by day of year. It colours the slot for the current hour, and when a slot's
 * time equals the current minute it posts an alarm notification. At the full hour it can also play
 * a chime. All state lives in static fields shared across starts. The process globals routine sets
 * the defaults, then service create builds the four timers and the RemoteViews. Those timers
 * chain: one step enables the next and disables itself, which restores the volume and releases the
 * wake lock taken for each update.
 */
package ixlevik.web.agenda_2016_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import edsmith.calendar.Calendar;

import java.lang.reflect.Method;
import java.util.Arrays;

public class wid_age_2x2 extends Service
{
    /**
     * Points at the live service instance; set in onCreate and cleared in onDestroy.
     */
    static wid_age_2x2 mostCurrent;
    /**
     * Created on the first onCreate in the process and reused by later service instances, so
     * process-wide setup inside that null check runs once per process.
     */
    public static BA processBA;
    public static String _dbname = "";
    public static String _dbpath = "";
    public static String _sq11 = "";
    public static SQL _sql1 = null;
    public static SQL.CursorWrapper _cursor = null;
    public static String _ag_ann = "";
    public static String _apppackage = "";
    /**
     * Read in parallel by slot index 0 to 14: the note column, the time column and the widget
     * label that each slot fills.
     */
    public static String[] _nota_wd = null;
    public static String[] _ora_wd = null;
    public static String[] _label_wd = null;
    /**
     * Fifteen values; a slot with no stored time is highlighted when its entry equals the current
     * two-digit hour.
     */
    public static String[] _hr = null;
    public static int _g_m = 0;
    /**
     * Music-stream volume saved before the chime so that the volume-delay tick can restore it.
     */
    public static int _sv = 0;
    /**
     * Chime volume taken from entry 24 of silento.txt.
     */
    public static int _av = 0;
    /**
     * Notification id taken from the first two characters of the alarm time, so "14:05" gives 14
     * and alarms in different hours keep separate notifications.
     */
    public static int _notifyid = 0;
    public static int _dayofyear = 0;
    /**
     * The agenda year, set to 2016. Live mode runs only when today's year equals it.
     */
    public static int _no_co = 0;
    /**
     * Calendar id from entry 13 of silent.txt; a positive value triggers the calendar sync.
     */
    public static int _num_agenda = 0;
    public static int _color_black = 0;
    public static int _color_red = 0;
    public static int _color_bluelight = 0;
    public static int _color_blu = 0;
    public static int _color_orange = 0;
    public static boolean _sonora = false;
    public static boolean _cs_sound = false;
    public static boolean _hourlychime = false;
    public static Phone _phone1 = null;
    public static Phone _audiophone = null;
    public static Reflection _staticreflector = null;
    public static Reflection _targetreflector = null;
    public static Object[] _staticargs = null;
    public static String[] _staticargtypes = null;
    public static String _st_h = "";
    public static String _g_s = "";
    public static String _n_mese = "";
    public static String _ly = "";
    public static String _path = "";
    public static String _formato_ore = "";
    /**
     * The first five characters of the formatted current time, e.g. "09:30", compared against
     * stored slot times.
     */
    public static String _st_c = "";
    public static String _tx = "";
    public static String _ic = "";
    public static NotificationWrapper _notification1 = null;
    /**
     * The four timers form the chime, wake-lock and notification steps. Each is enabled by the
     * code that starts its step and disabled in its own tick.
     */
    public static Timer _sound_delay = null;
    public static Timer _volume_delay = null;
    public static Timer _wakelock_delay = null;
    public static Timer _notify_delay = null;
    public static MediaPlayerWrapper _player = null;
    public static RemoteViewsWrapper _remoteviews1 = null;
    public static Phone.PhoneWakeState _wakelock = null;
    public Common common = null;
    public dateutils dateUtils = null;
    public main _main = null;
    public slidingpanels slidingPanels = null;
    public wid_age_3x4 _wid_age_3x4 = null;
    public wid_age_4x4 _wid_age_4x4 = null;
    public wid_age_3x3 _wid_age_3x3 = null;
  
    public static Class<?> getObject() {
        return wid_age_2x2.class;
    }

	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.agenda_2016_pro", "ixlevik.web.agenda_2016_pro.wid_age_2x2");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs main's process-global initialisation by reflection. Any failure is
                // rethrown, so the service cannot continue with its static state unset.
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
            processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2016_pro.wid_age_2x2", processBA, _service, Common.Density);
		}
        // When the starter is ready, service_create is raised now. Otherwise onStartCommand defers
        // it together with the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (wid_age_2x2) Create **");
            processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the starter is not ready, a runnable is stored that raises create and then start
    	// later. The field holds one runnable, so a newer deferred start replaces an older one.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
            @Override
			public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (wid_age_2x2) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
    	    }
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate the service after killing it; the next run comes from the
		// scheduled alarm.
		return Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (wid_age_2x2) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    	    // The intent is passed only if the start sub takes a parameter. A broadcast forwarded
    	    // by the receiver is unwrapped back to its original intent.
    	    if (startEvent.getParameterTypes().length > 0) {
    	    	IntentWrapper iw = new IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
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
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override 
	public void onDestroy() {
        BA.LogInfo("** Service (wid_age_2x2) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}



/**
 * Forwards every broadcast it receives to the service, storing the original intent under the extra
 * key that handleStart looks for.
 */
public static class wid_age_2x2_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(context, wid_age_2x2.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }

}
	private ServiceHelper _service;
	
	 /**
	  * Invoked by name from scheduleService on API 23 and later; the alarm can fire even while the
	  * device is idle. A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent
	  * each time, so a new alarm replaces the pending one. isExact chooses RTC_WAKEUP over RTC.
	  */
	 public void StartServiceAtExactWhileIdle(Long alarmInMillis, Boolean isExact){
	AlarmManager sysClock = (AlarmManager)getSystemService("alarm");
	Intent start_service_intent = new Intent(getApplicationContext(),getClass());
	PendingIntent scheduler = PendingIntent.getService(
	getApplicationContext(), 
	1, 
	start_service_intent, 
	PendingIntent.FLAG_UPDATE_CURRENT);
	sysClock.setExactAndAllowWhileIdle(isExact? AlarmManager.RTC_WAKEUP:AlarmManager.RTC,alarmInMillis,scheduler);
	}
/**
 * Opens the launch intent of the app package. On failure it records the exception and shows a long
 * toast. The two handlers below do the same.
 */
public static String _imageview2_click() throws Exception{
try {
		IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
		 Common.StartActivity(processBA, _in.getObject());
	} 
       catch (Exception e) {
			processBA.setLastException(e);Common.ToastMessageShow("Failed to launch app! ",
			Common.True);
		}
return "";
}
public static String _imageview4_click() throws Exception{
try {
		IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
		 Common.StartActivity(processBA, _in.getObject());
	} 
       catch (Exception e) {
			processBA.setLastException(e);Common.ToastMessageShow("Failed to launch app! ",
			Common.True);
		}
return "";
}
public static String _label_set_click() throws Exception{
try {
		IntentWrapper _in = new PackageManagerWrapper().GetApplicationIntent(_apppackage);
		 Common.StartActivity(processBA, _in.getObject());
	} 
       catch (Exception e) {
			processBA.setLastException(e);Common.ToastMessageShow("Failed to launch app! ",
			Common.True);
		}
return "";
}
/**
 * Caps the text at 60 characters, e.g. a 75-character note keeps its first 60. The content must be
 * non-null.
 */
public static String truncate( String _content) throws Exception{
 if (_content.length()>60) {
return _content.substring((int) (0),(int) (60));}
else {
return _content;}
}
/**
 * Fires 2 s after the doorbell starts. If enabled, it sets the chime volume and, with custom sound
 * on, plays the asset named by _path plus the two-digit hour. It then hands over to the 10 s
 * volume timer.
 */
public static String _pausa1_tick() throws Exception {
 if (_sonora) {
DateTime.setTimeFormat("HH");
_st_h=DateTime.Time(DateTime.getNow());
Phone.SetVolume(AudioManager.STREAM_MUSIC,_av,Common.False);
if (_cs_sound) {
_player.Load(File.getDirAssets(),_path+_st_h+"");
_player.Play();
}
}
_sound_delay.setEnabled(Common.False);
_volume_delay.setEnabled(Common.True);
return "";
}
/**
 * Final chime step: restores the saved volume and releases the partial wake lock.
 */
public static String _pausa2_tick() throws Exception {
Phone.SetVolume(AudioManager.STREAM_MUSIC,_sv,Common.False);
Phone.PhoneWakeState.ReleasePartialLock();
_volume_delay.setEnabled(Common.False);
return "";
}
/**
 * Releases the wake lock taken at start or update, 5 s after it was enabled.
 */
public static String _pausa3_tick() throws Exception {
Phone.PhoneWakeState.ReleasePartialLock();
_wakelock_delay.setEnabled(Common.False);
return "";
}
/**
 * Fires 8 s after an alarm. It cancels the notification and posts it again under the same id as
 * not insistent, so the repeating sound stops while the notification stays.
 */
public static String _pausa5_tick() throws Exception {
DateTime.setTimeFormat("");
_notification1.Cancel(_notifyid);
_notification1.Initialize();
_notification1.setLight(Common.True);
_notification1.setVibrate(Common.True);
_notification1.setOnGoingEvent(Common.True);
_notification1.setSound(Common.True);
_notification1.setIcon(_ic);
_notification1.SetInfo(wid_age_2x2.processBA,_ag_ann+DateTime.Time(DateTime.getNow()),_tx,"");
_notification1.setAutoCancel(Common.True);
_notification1.setInsistent(Common.False);
_notification1.Notify(_notifyid);
DateTime.setTimeFormat(_formato_ore);
_notify_delay.setEnabled(Common.False);
return "";
}
/**
 * Posts an insistent notification for a slot whose time matches the current minute. suonato.txt
 * remembers the last alarmed time, so repeated starts within the same minute notify only once.
 */
public static String _play_alarm() throws Exception {
_notifyid=(int)(Double.parseDouble(_st_c.substring(0,2)));
if (File.Exists(File.getDirInternal(),"suonato.txt")) {
// the alarm for this time has already been played
if (File.ReadString(File.getDirInternal(),"suonato.txt").equals(_st_c)) {
return "";}
File.Delete(File.getDirInternal(),"suonato.txt");
}
DateTime.setTimeFormat("");
_ic="icon";
DateTime.setTimeFormat("");
_notification1.Initialize();
_notification1.setLight(Common.True);
_notification1.setVibrate(Common.True);
_notification1.setOnGoingEvent(Common.True);
_notification1.setSound(Common.True);
_notification1.setIcon(_ic);
_notification1.SetInfo(wid_age_2x2.processBA,_ag_ann+DateTime.Time(DateTime.getNow()),_tx,"");
_notification1.setAutoCancel(Common.True);
// Insistent makes the notification sound repeat until the notify timer posts it again 8 s later.
_notification1.setInsistent(Common.True);
_notification1.Notify(_notifyid);
_notify_delay.setEnabled(Common.True);
// Written after notifying, so the check above suppresses a second alarm for this time.
File.WriteString(File.getDirInternal(),"suonato.txt",_st_c);
DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * Saves the current music volume, sets it one below the chime volume (e.g. 8 gives 7), plays the
 * doorbell and starts the 2 s sound timer that continues the chime.
 */
public static String _play_ora() throws Exception {
_sv=Phone.GetVolume(AudioManager.STREAM_MUSIC);
Phone.SetVolume(AudioManager.STREAM_MUSIC,_av-1,Common.False);
_player.Initialize();
_player.Load(File.getDirAssets(),"doorbell.mp3");
_player.Play();
_sound_delay.setEnabled(Common.True);
return "";
}
/**
 * Resets every static field to its default. It also sets the asset prefix _path from a string
 * returned by a static method called through Reflection, and the hour format from a system
 * setting.
 */
public static String _process_globals() throws Exception {
_dbname = "";
_dbpath = "";
_sq11 = "";
_sql1 = new SQL();
_cursor = new SQL.CursorWrapper();
_ag_ann = "";
_apppackage = "";
_apppackage = BA.__b(new byte[]{}, 179757);
_ag_ann = BA.__b(new byte[]{}, 324008);
_dbname = BA.__b(new byte[]{}, 99464);
_dbpath = File.getDirRootExternal()+BA.__b(new byte[]{}, 72912);
_sq11 = BA.__b(new byte[]{}, 729769);
_nota_wd = new String[0];
Arrays.fill(_nota_wd,"");
_ora_wd = new String[0];
Arrays.fill(_ora_wd,"");
_label_wd = new String[0];
Arrays.fill(_label_wd,"");
_hr = new String[0];
Arrays.fill(_hr,"");
_nota_wd = new String[]{};
_ora_wd = new String[]{};
_label_wd = new String[]{};
_hr = new String[]{BA.__b(new byte[]{}, 978944), BA.__b(new byte[]{}, 938476),
        BA.__b(new byte[]{}, 721313), BA.__b(new byte[]{}, 773331), BA.__b(new byte[]{}, 20623),
        BA.__b(new byte[]{}, 269693), BA.__b(new byte[]{}, 566603), BA.__b(new byte[]{}, 273906),
        BA.__b(new byte[]{}, 114815), BA.__b(new byte[]{}, 386921), BA.__b(new byte[]{}, 876912),
        BA.__b(new byte[]{}, 178191), BA.__b(new byte[]{}, 974973), BA.__b(new byte[]{}, 363787),
        BA.__b(new byte[]{}, 912940)};
_g_m = (int) 0;
_sv = (int) 0;
_av = (int) 0;
_notifyid = (int) 0;
_dayofyear = (int) 0;
_no_co = (int) 0;
_num_agenda = (int) 0;
_color_black = 0;
_color_red = 0;
_color_bluelight = 0;
_color_blu = 0;
_color_orange = 0;
_sonora = false;
// Defaults to true; live mode overrides it from silento.txt before each chime.
_sonora = true;
_cs_sound = false;
_hourlychime = false;
_hourlychime = false;
_phone1 = new Phone();
_audiophone = new Phone();
_staticreflector = new Reflection();
_targetreflector = new Reflection();
_staticargs = new Object[0];
for (int idx = 0;
idx<_staticargs.length ;
idx++) {
_staticargs[idx] = new Object();
}
_staticargtypes = new String[0];
Arrays.fill(_staticargtypes,"");
_st_h = "";
_g_s = "";
_n_mese = "";
_ly = "";
_path = "";
_formato_ore = "";
_st_c = "";
_tx = "";
_ic = "";
_notification1 = new NotificationWrapper();
_no_co = (int) (2016);
_tx = BA.__b(new byte[]{}, 579854);
_targetreflector.Target = BA.__b(new byte[]{}, 155778);
_targetreflector.Target = _targetreflector.RunMethod(BA.__b(new byte[]{}, 386455));
_ly = BA.ObjectToString(_staticreflector.RunStaticMethod(BA.__b(new byte[]{}, 278404),BA.__b(new byte[]{}, 319782),_staticargs,_staticargtypes));
// Matches _ly against fixed value pairs to choose the asset prefix; any other value takes the
// final branch.
if (_ly.equals(BA.__b(new byte[]{}, 88282)) || _ly.equals(BA.__b(new byte[]{}, 153019))) {
_path = BA.__b(new byte[]{}, 862189);
}else if(_ly.equals(BA.__b(new byte[]{}, 642788)) || _ly.equals(BA.__b(new byte[]{}, 861216))) {
_path = BA.__b(new byte[]{}, 984808);
}else if(_ly.equals(BA.__b(new byte[]{}, 118395)) || _ly.equals(BA.__b(new byte[]{}, 776589))) {
_path = BA.__b(new byte[]{}, 924493);
}else if(_ly.equals(BA.__b(new byte[]{}, 130779)) || _ly.equals(BA.__b(new byte[]{}, 6770)) || _ly.equals(BA.__b(new byte[]{}, 849235)) || _ly.equals(BA.__b(new byte[]{}, 187400))) {
_path = BA.__b(new byte[]{}, 904515);
}else {
_path = BA.__b(new byte[]{}, 945022);
}
_sound_delay = new Timer();
_volume_delay = new Timer();
_wakelock_delay = new Timer();
_notify_delay = new Timer();
_player = new MediaPlayerWrapper();
_remoteviews1 = new RemoteViewsWrapper();
_wakelock = new Phone.PhoneWakeState();
// Chooses between two time formats depending on a system setting value.
if (Phone.GetSettings(BA.__b(new byte[]{}, 813066)).equals(BA.__b(new byte[]{}, 897975))) {
_formato_ore = BA.__b(new byte[]{}, 941755);
}else {
_formato_ore = BA.__b(new byte[]{}, 265899);
}
return "";
}
/**
 * Cancels the scheduled restart and stops the service.
 */
public static String _rv_disabled() throws Exception {
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
/**
 * Redraws the whole widget under a partial wake lock, which the wake-lock timer releases 5 s after
 * the redraw ends. It has two modes: live mode for the agenda year, and a fixed mode that shows
 * the day stored in before.txt.
 */
public static String _rv_requestupdate() throws Exception {
Phone.PhoneWakeState.PartialLock(wid_age_2x2.processBA);
List list1 = new List();
list1.Initialize();
list1 = File.ReadList(File.getDirInternal(),"silent.txt");
// Entry 9 of silent.txt picks which image is shown; values other than "0" or "1" leave visibility
// unchanged.
if ((list1.Get((int) (9))).equals("0")) {
_remoteviews1.SetVisible(wid_age_2x2.processBA,"ImageView2",Common.True);
_remoteviews1.SetVisible(wid_age_2x2.processBA,"ImageView4",Common.False);
 }else if((list1.Get((int) (9))).equals("1")) {
_remoteviews1.SetVisible(wid_age_2x2.processBA,"ImageView2",Common.False);
_remoteviews1.SetVisible(wid_age_2x2.processBA,"ImageView4",Common.True);
 }
if (DateTime.GetYear(DateTime.getNow())==_no_co) {
DateTime.setTimeFormat("MMMM");
_n_mese = DateTime.Time(DateTime.getNow());
_remoteviews1.SetText(wid_age_2x2.processBA,"mese",_n_mese);
DateTime.setTimeFormat("");
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_black);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_black);
DateTime.setTimeFormat("EEEE");
_g_s = DateTime.Time(DateTime.getNow());
_remoteviews1.SetText(wid_age_2x2.processBA,"giorno_sett",_g_s);
// Day of week 1 is Sunday and is drawn red; 7 is Saturday and is drawn orange; other days keep
// black.
if (DateTime.GetDayOfWeek(DateTime.getNow())==1) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_red);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_red);
 }else if(DateTime.GetDayOfWeek(DateTime.getNow())==7) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_orange);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_orange);
 }
DateTime.setTimeFormat("");
_g_m = (int)(Double.parseDouble(DateTime.Time(DateTime.getNow())));
_remoteviews1.SetText(wid_age_2x2.processBA,"giorno_mese",BA.NumberToString(_g_m));
DateTime.setTimeFormat("mm");
// on the full hour the hourly chime may be played
if (DateTime.Time(DateTime.getNow()).equals("00") && _hourlychime) {
List silentoList = new List();
silentoList.Initialize();
silentoList = File.ReadList(File.getDirInternal(),"silento.txt");
// silento.txt holds the chime volume at 24, the per-chime flag at 25 and the custom-sound flag at
// 26.
_av = (int)(BA.ObjectToNumber(silentoList.Get((int) (24))));
if ((silentoList.Get((int) (26))).equals("1")) {
_cs_sound = Common.True;
if ((silentoList.Get((int) (25))).equals("1")) {
_sonora = Common.True;
 }else {
_sonora = Common.False;
 }
DateTime.setTimeFormat("");
// With custom sound on, the chime plays only if the entry picked by the parsed current value is
// "0".
if (silentoList.Get((int)(Double.parseDouble(DateTime.Time(DateTime.getNow())))).equals("0")) {
_player.Initialize();
_play_ora();
 }
 }else {
// Without custom sound, only the doorbell plays; the sound-timer tick then skips the hourly asset.
_cs_sound = Common.False;
_play_ora();
 }
 }
DateTime.setTimeFormat(_formato_ore);
_remoteviews1.SetText(wid_age_2x2.processBA,"lClock",DateTime.Time(DateTime.getNow()));
_st_c = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
_sql1.Initialize(_dbpath,_dbname,Common.True);
// Fetches the 15 time and note pairs. The row is day of year minus one, so 1 January is row 0;
// this relies on one row per day in the table's natural order.
_cursor.setObject(_sql1.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_sq11));
_cursor.setPosition(DateTime.GetDayOfYear(DateTime.getNow())-1);
for (int i = 0; i <= 14; i++) {
_remoteviews1.SetText(wid_age_2x2.processBA,_label_wd[i],truncate(_cursor.GetString(_nota_wd[i])));
// Times that are empty, "_" or "-" mean no time is set, and the slot falls back to the fixed hour
// list.
if (_cursor.GetString(_ora_wd[i])!= null && !(_cursor.GetString(_ora_wd[i])).equals("") && !(_cursor.GetString(_ora_wd[i])).equals("_") && !(_cursor.GetString(_ora_wd[i])).equals("-")) {
// A stored time is read from its second character, e.g. "x09:30" where x is any character, so
// characters 1 to 2 are the hour and 1 to 5 are HH:mm. A matching hour is drawn brown.
if (_st_c.substring((int) (0),(int) (2)).equals(_cursor.GetString(_ora_wd[i]).substring((int) (1),(int) (3)))) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,_label_wd[i],Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,_label_wd[i],Colors.Black);
 }
if (_cursor.GetString(_ora_wd[i]).substring((int) (6),(int) (7)).equals("")) {
// Moves the comparison time 15 minutes (900000 ms) ahead, so the alarm would match a quarter hour
// before the stored time.
_st_c = DateTime.Time(DateTime.getNow()+900000L).substring((int) (0),(int) (5));
 }
// An exact HH:mm match turns the slot red, copies its note into the notification text and raises
// the alarm.
if (_st_c.equals(_cursor.GetString(_ora_wd[i]).substring((int) (1),(int) (6))) && (_cursor.GetString(_ora_wd[i])).startsWith("")) {
_tx = _cursor.GetString(_nota_wd[i]);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,_label_wd[i],Colors.RGB((int) (250),(int) (0),(int) (0)));
_play_alarm();
 }
// Restores the current time in case it was shifted ahead for this slot.
_st_c = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
 }else if (_st_c.substring((int) (0),(int) (2)).equals(_hr[i])) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,_label_wd[i],Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,_label_wd[i],Colors.Black);
 }
}
_num_agenda = (int)(BA.ObjectToNumber(list1.Get((int) (13))));
// Calendar events for today may then overwrite slot labels.
_dayofyear = DateTime.GetDayOfYear(DateTime.getNow());
if (_num_agenda>0) {
_sincro_wcal();
 }
 }else {
// Fixed mode: before.txt gives a day number, and the date is built as (day + 2)/year using the
// "DDD/yyyy" pattern. For example, 58 becomes "60/2016", which is 29 February 2016.
_dayofyear = (int)(Double.parseDouble(File.ReadString(File.getDirInternal(),"before.txt")));
DateTime.setDateFormat("DDD/yyyy");
DateTime.setTimeFormat("MMMM");
_n_mese = DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_remoteviews1.SetText(wid_age_2x2.processBA,"mese",_n_mese);
DateTime.setTimeFormat("");
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_black);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_black);
DateTime.setTimeFormat("EEEE");
_g_s = DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_remoteviews1.SetText(wid_age_2x2.processBA,"giorno_sett",_g_s);
if (DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==1) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_red);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_red);
 }else if(DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==7) {
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_sett",_color_orange);
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"giorno_mese",_color_orange);
 }
DateTime.setTimeFormat("");
_g_m = (int)(Double.parseDouble(DateTime.Time(DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))));
_remoteviews1.SetText(wid_age_2x2.processBA,"giorno_mese",BA.NumberToString(_g_m));
DateTime.setTimeFormat(_formato_ore);
_remoteviews1.SetText(wid_age_2x2.processBA,"lClock",DateTime.Time(DateTime.getNow()));
// Replaces the clock text just set, so the clock label shows the agenda year in red.
_remoteviews1.SetText(wid_age_2x2.processBA,"lClock"," "+BA.NumberToString(_no_co));
_remoteviews1.SetTextColor(wid_age_2x2.processBA,"lClock",_color_red);
_st_c = DateTime.Time(DateTime.getNow()).substring((int) (0),(int) (5));
_sql1.Initialize(_dbpath,_dbname,Common.True);
_cursor.setObject(_sql1.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_sq11));
// Fixed mode fetches only the notes, from the row two past the stored day.
_cursor.setPosition(_dayofyear+1);
for (int i = 0; i <= 14; i++) {
_remoteviews1.SetText(wid_age_2x2.processBA,_label_wd[i],truncate(_cursor.GetString(_nota_wd[i])));
}
 }
// The database is opened and closed on every update.
_cursor.Close();
_sql1.Close();
_wakelock_delay.setEnabled(Common.True);
// Pushes every change made above to the widget in one update.
_remoteviews1.UpdateWidget(wid_age_2x2.processBA);
return "";
}
/**
 * Clearing suonato.txt lets the first matching minute after creation alarm again. A missing
 * silento.txt is created as an empty list. Each timer's event name matches one of the pausa tick
 * subs.
 */
public static String _service_create() throws Exception {
if (File.Exists(File.getDirInternal(),"suonato.txt")) {
File.Delete(File.getDirInternal(),"suonato.txt");
 }
if (Common.Not(File.Exists(File.getDirInternal(),"silento.txt"))) {
List _list1 = new List();
_list1.Initialize2(Common.ArrayToList(new int[]{}));
File.WriteList(File.getDirInternal(),"silento.txt",_list1);
 }
_sound_delay.Initialize(processBA,"pausa1",2000);
_volume_delay.Initialize(processBA,"pausa2",10000);
_wakelock_delay.Initialize(processBA,"pausa3",5000);
_notify_delay.Initialize(processBA,"pausa5",8000);
_remoteviews1 = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.wid_age_2x2_layout,"","");
return "";
}
/**
 * Cancels any pending restart when the service is destroyed.
 */
public static String _service_destroy() throws Exception {
Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Sets the colours, then takes a wake lock released by the 5 s timer. Unless the widget was
 * deleted, it redraws when HandleWidgetEvents returns false and reschedules itself unless the
 * widget was disabled.
 */
public static String _service_start(IntentWrapper _startingintent) throws Exception {
_color_black = Colors.RGB((int) (0),(int) (0),(int) (0));
_color_red = Colors.RGB((int) (240),(int) (0),(int) (0));
_color_bluelight = Colors.RGB((int) (150),(int) (150),(int) (220));
_color_blu = Colors.RGB((int) (0),(int) (0),(int) (100));
_color_orange = Colors.RGB((int) (220),(int) (110),(int) (0));
_remoteviews1.SetTextColor(processBA,"giorno_mese",_color_black);
_remoteviews1.SetTextColor(processBA,"giorno_sett",_color_black);
_remoteviews1.SetTextColor(processBA,"mese",_color_blu);
_remoteviews1.SetTextColor(processBA,"lClock",_color_bluelight);
Phone.PhoneWakeState.PartialLock(processBA);
_wakelock_delay.setEnabled(Common.True);
// A deleted widget gets neither a redraw nor a reschedule.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if (_remoteviews1.HandleWidgetEvents(processBA,_startingintent.getObject())==Common.False) { 
_rv_requestupdate();
 }
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// run again at the start of the next minute
scheduleService(_nextminute(),"");
 }
 }
return "";
}
/**
 * Below API 23 it uses the library's exact start with wake-up. On later versions it calls
 * StartServiceAtExactWhileIdle by name through the context.
 */
public static String scheduleService(long _when,String _cls) throws Exception{
_audiophone = new Phone();
if (Phone.getSdkVersion()<Build.VERSION_CODES.M) {
Common.StartServiceAtExact(processBA,_cls,_when,Common.True);
 }else {
JavaObject _jo = new JavaObject();
_jo.InitializeContext(processBA);
_jo.RunMethod("StartServiceAtExactWhileIdle",new Object[]{_when,true});
 }
return "";
}
/**
 * Copies today's calendar events that carry the sync keyword into slot labels. It saves the global
 * date and time formats first and restores them at the end, because it changes both.
 */
public static String _sincro_wcal() throws Exception{
Calendar _calendar1 = new Calendar();
_calendar1.Initialize(processBA);
String _sp = DateTime.getTimeFormat();
String _sp2 = DateTime.getDateFormat();
DateTime.setTimeFormat("");
DateTime.setDateFormat("D/yyyy");
// Start of the day from "D/yyyy", e.g. "60/2016"; the query covers the following 24 hours.
long _start = DateTime.DateTimeParse(BA.NumberToString(_dayofyear)+"/"+BA.NumberToString(_no_co),"");
List _events = _calendar1.ListofEventsWithDescKeywordBetweenDates(_num_agenda,"Sync by Agenda 2016 pro",_start,DateTime.TicksPerDay+_start);
final int limit = _events.getSize()-1;
// each event takes seven consecutive entries in the list
for (int _i1 = 0; _i1 <= limit; _i1 += 7) {
// The title comes from the first of each event's seven entries, the description from the second
// and the start ticks from the third.
String _description = BA.ObjectToString(_events.Get(_i1+1));
String _starttime = DateTime.Time(BA.ObjectToLongNumber(_events.Get(_i1+2)));
int _nh;
// The slot is the number at description characters 25 and 26 minus one, e.g. "07" gives 6.
// Otherwise it is the start hour minus 7, e.g. 09 gives 2.
if (_description.length()>27 && Common.IsNumber(_description.substring((int) (25),(int) (27)))) {
_nh = (int) ((Double.parseDouble(_description.substring((int) (25),(int) (27)))-1));
 }else {
_nh = (int) ((Double.parseDouble(_starttime.substring((int) (0),(int) (2)))-7));
 }
// Events whose slot falls outside 0 to 14 are skipped.
if (_nh>=0 && _nh<=14) {
_remoteviews1.SetText(processBA,_label_wd[_nh],truncate(BA.ObjectToString(_events.Get(_i1))));
 }
}
DateTime.setTimeFormat(_sp);
DateTime.setDateFormat(_sp2);
return "";
}
/**
 * Returns the start of the next minute. For example, 10:15:42.300 plus one minute is 10:16:42.300,
 * and removing the remainder of 42.3 s gives 10:16:00.000.
 */
public static long _nextminute() throws Exception{
long _next = DateTime.getNow()+DateTime.TicksPerMinute;
// round down to the start of the minute
return _next-_next%DateTime.TicksPerMinute;
}
}
