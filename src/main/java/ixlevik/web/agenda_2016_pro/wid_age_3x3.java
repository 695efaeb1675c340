/*
 * Drives a home-screen widget that shows the date, a clock and fifteen agenda notes for today,
 * read from a SQLite table, and plays hourly chimes and note alarms. The nested receiver forwards
 * each broadcast to the service. onStartCommand passes it to handleStart, which raises
 * service_start. _service_start either handles a widget event or repaints through
 * _rv_requestupdate, then schedules the next run at the start of the next minute. Sound and
 * notifications are sequenced by four timers (pausa1, pausa2, pausa3, pausa5), and all state lives
 * in static fields shared across starts. The objects built in _process_globals must exist before
 * _service_create initializes the timers and remote views.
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

public class wid_age_3x3
  extends Service
{
  /**
   * Wraps the received broadcast as the "b4a_internal_intent" extra so that handleStart can hand
   * the original intent, not the service intent, to service_start.
   */
  public static class wid_age_3x3_BR
    extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Intent serviceIntent = new Intent(context, wid_age_3x3.class);
      if (intent != null) {
        // A null broadcast still starts the service, with no extra, and handleStart then passes
        // the bare service intent.
        serviceIntent.putExtra("b4a_internal_intent", intent);
      }
      context.startService(serviceIntent);
    }
  }
  
  /**
   * Created once per process in onCreate when still null, and then shared by every instance of the
   * service.
   */
  public static BA processBA;
  public static String dbName = "";
  public static String dbDir = "";
  public static String tableName = "";
  public static SQL database = null;
  public static SQL.CursorWrapper cursor = null;
  public static String _ag_ann = "";
  public static String appPackage = "";
  /**
   * These four arrays are indexed with slots 0 to 14 by the update loops and by _sincro_wcal, one
   * slot per agenda row shown.
   */
  public static String[] _nota_wd = null;
  public static String[] _ora_wd = null;
  public static String[] _label_wd = null;
  public static String[] hourLabels = null;
  /**
   * _no_co is set to 2016 in _process_globals and is the only year in which the live view in
   * _rv_requestupdate runs.
   */
  public static int _g_m = 0;
  public static int savedVolume = 0;
  public static int alarmVolume = 0;
  public static int alarmHour = 0;
  public static int dayOfYear = 0;
  public static int _no_co = 0;
  public static int calendarId = 0;
  public static int colorBlack = 0;
  public static int colorRed = 0;
  public static int colorLightBlue = 0;
  public static int colorNavy = 0;
  public static int colorOrange = 0;
  public static boolean soundEnabled = false;
  public static boolean alarmEnabled = false;
  public static boolean hourlyChimeEnabled = false;
  public static Phone phoneSettings = null;
  public static Phone phoneAudio = null;
  public static Reflection reflectionCaller = null;
  public static Reflection reflectionTarget = null;
  public static Object[] emptyArgs = null;
  public static String[] emptyStrings = null;
  public static String hourNow = "";
  public static String _g_s = "";
  public static String _n_mese = "";
  public static String deviceModel = "";
  public static String soundPrefix = "";
  public static String _formato_ore = "";
  public static String currentTime = "";
  public static String noteText = "";
  public static String iconName = "";
  public static NotificationWrapper notification = null;
  public static Timer soundTimer = null;
  public static Timer volumeTimer = null;
  public static Timer wakeTimer = null;
  public static Timer alarmTimer = null;
  public static MediaPlayerWrapper mediaPlayer = null;
  public static RemoteViewsWrapper remoteViews = null;
  public static Phone.PhoneWakeState wakeState = null;
  public Common __c = null;
  public dateutils _dateutils = null;
  public main _main = null;
  public slidingpanels _slidingpanels = null;
  public wid_age_2x2 _wid_age_2x2 = null;
  public wid_age_3x4 _wid_age_3x4 = null;
  public wid_age_4x4 _wid_age_4x4 = null;
  private ServiceHelper _service;
  /**
   * Set in onCreate and cleared in onDestroy, so it is null whenever no service instance is alive.
   */
  static wid_age_3x3 mostCurrent;
  
  public static Class<?> getObject()
  {
    return wid_age_3x3.class;
  }
  
  /**
   * Opens the launch intent of appPackage. On failure it records the exception and shows a long
   * toast instead of throwing.
   */
  public static String _imageview2_click()
    throws Exception
  {
    try
    {
      IntentWrapper intentWrapper = new PackageManagerWrapper().GetApplicationIntent(appPackage);
      Common.StartActivity(processBA, intentWrapper.getObject());
    }
    catch (Exception e)
    {
      processBA.setLastException(e);
      Common.ToastMessageShow("Failed to launch app! ", true);
    }
    return "";
  }
  
  /**
   * Same behaviour as _imageview2_click: this is the other of the two icons whose visibility
   * _rv_requestupdate switches.
   */
  public static String _imageview4_click()
    throws Exception
  {
    try
    {
      IntentWrapper intentWrapper = new PackageManagerWrapper().GetApplicationIntent(appPackage);
      Common.StartActivity(processBA, intentWrapper.getObject());
    }
    catch (Exception e)
    {
      processBA.setLastException(e);
      Common.ToastMessageShow("Failed to launch app! ", true);
    }
    return "";
  }
  
  /**
   * Same behaviour again, for the label view, so every tappable element opens the same app.
   */
  public static String _label_set_click()
    throws Exception
  {
    try
    {
      IntentWrapper intentWrapper = new PackageManagerWrapper().GetApplicationIntent(appPackage);
      Common.StartActivity(processBA, intentWrapper.getObject());
    }
    catch (Exception e)
    {
      processBA.setLastException(e);
      Common.ToastMessageShow("Failed to launch app! ", true);
    }
    return "";
  }
  
  /**
   * Rebuilds the whole widget. It picks the icon, date, colours and clock, reads the row for
   * today, colours the notes that are due and may start a chime or alarm. It then overlays
   * calendar events and pushes everything in one UpdateWidget call.
   */
  public static String _rv_requestupdate()
    throws Exception
  {
    List settings = new List();
    // The partial wake lock keeps the CPU awake while sounds and the database are used.
    // _pausa3_tick releases it once wakeTimer, enabled below, fires.
    wakeState.PartialLock(processBA);
    settings.Initialize();
    // silent.txt is a settings list. Entry 9 chooses between the two icons and entry 13 holds the
    // calendar id. Any value other than "0" or "1" leaves both icon visibilities unchanged.
    settings = Common.File.ReadList(Common.File.getDirInternal(), "silent.txt");
    if (settings.Get(9).equals("0"))
    {
      remoteViews.SetVisible(processBA, "ImageView2", true);
      remoteViews.SetVisible(processBA, "ImageView4", false);
    }
    else if (settings.Get(9).equals("1"))
    {
      remoteViews.SetVisible(processBA, "ImageView2", false);
      remoteViews.SetVisible(processBA, "ImageView4", true);
    }
    if (Common.DateTime.GetYear(Common.DateTime.getNow()) == _no_co)
    {
      Common.DateTime.setTimeFormat("MMMM");
      _n_mese = Common.DateTime.Time(Common.DateTime.getNow());
      remoteViews.SetText(processBA, "mese", _n_mese);
      Common.DateTime.setTimeFormat("");
      // remoteViews is reused between runs, so both date labels are reset to black before the
      // weekend colour is applied. Otherwise yesterday's red or orange would persist.
      remoteViews.SetTextColor(processBA, "giorno_sett", colorBlack);
      remoteViews.SetTextColor(processBA, "giorno_mese", colorBlack);
      Common.DateTime.setTimeFormat("EEEE");
      _g_s = Common.DateTime.Time(Common.DateTime.getNow());
      remoteViews.SetText(processBA, "giorno_sett", _g_s);
      // GetDayOfWeek returns 1 for Sunday (red) and 7 for Saturday (orange).
      if (Common.DateTime.GetDayOfWeek(Common.DateTime.getNow()) == 1)
      {
        remoteViews.SetTextColor(processBA, "giorno_sett", colorRed);
        remoteViews.SetTextColor(processBA, "giorno_mese", colorRed);
      }
      else if (Common.DateTime.GetDayOfWeek(Common.DateTime.getNow()) == 7)
      {
        remoteViews.SetTextColor(processBA, "giorno_sett", colorOrange);
        remoteViews.SetTextColor(processBA, "giorno_mese", colorOrange);
      }
      Common.DateTime.setTimeFormat("");
      _g_m = (int)Double.parseDouble(Common.DateTime.Time(Common.DateTime.getNow()));
      remoteViews.SetText(processBA, "giorno_mese", BA.NumberToString(_g_m));
      // The service is rescheduled at each full minute, so minute "00" occurs once per hour and
      // the chime below runs at most once per hour.
      Common.DateTime.setTimeFormat("mm");
      // On the full hour, play the hourly chime
      if ((Common.DateTime.Time(Common.DateTime.getNow()).equals("00")) && (hourlyChimeEnabled))
      {
        List chimeSettings = new List();
        chimeSettings.Initialize();
        // silento.txt holds the chime settings: entry 24 is the volume, 25 the voice switch and 26
        // the alarm switch. The entry chosen by the parsed current time must be "0" for the chime
        // to play.
        chimeSettings = Common.File.ReadList(Common.File.getDirInternal(), "silento.txt");
        alarmVolume = (int)BA.ObjectToNumber(chimeSettings.Get(24));
        if (chimeSettings.Get(26).equals("1"))
        {
          alarmEnabled = true;
          if (chimeSettings.Get(25).equals("1")) {
            soundEnabled = true;
          } else {
            soundEnabled = false;
          }
          Common.DateTime.setTimeFormat("");
          if (chimeSettings.Get((int)Double.parseDouble(Common.DateTime.Time(Common.DateTime.getNow()))).equals("0"))
          {
            mediaPlayer.Initialize();
            _play_ora();
          }
        }
        else
        {
          // With the switch off, the doorbell still plays through _play_ora, but alarmEnabled
          // false makes _pausa1_tick skip the spoken hour file.
          alarmEnabled = false;
          _play_ora();
        }
      }
      Common.DateTime.setTimeFormat(_formato_ore);
      remoteViews.SetText(processBA, "lClock", Common.DateTime.Time(Common.DateTime.getNow()));
      // Takes the first five characters of the formatted time, which the slot comparisons below
      // treat as hour and minute.
      currentTime = Common.DateTime.Time(Common.DateTime.getNow()).substring(0, 5);
      // The database is opened on every update and closed at the end of this method, so no
      // connection is kept between runs.
      database.Initialize(dbDir, dbName, true);
      cursor.setObject(database.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from " + tableName));
      // One row per day of the year, with row 0 for the first day. For example, day 32 (1
      // February) reads row 31.
      cursor.setPosition(Common.DateTime.GetDayOfYear(Common.DateTime.getNow()) - 1);
      for (int i = 0; i <= 14; i++)
      {
        remoteViews.SetText(processBA, _label_wd[i], truncate(cursor.GetString(_nota_wd[i])));
        // null, "", "_" and "-" mark a slot with no time. Those slots are coloured by comparing
        // the hour with hourLabels instead.
        if ((cursor.GetString(_ora_wd[i]) != null) && (!cursor.GetString(_ora_wd[i]).equals("")) && (!cursor.GetString(_ora_wd[i]).equals("_")) && (!cursor.GetString(_ora_wd[i]).equals("-")))
        {
          // Time values carry one leading character before the hour. For "*14:30x", substring(1,3)
          // is "14", so at 14:05 the label turns brown. Values need at least seven characters
          // because of the substring(6,7) call below.
          if (currentTime.substring(0, 2).equals(cursor.GetString(_ora_wd[i]).substring(1, 3))) {
            remoteViews.SetTextColor(processBA, _label_wd[i], Common.Colors.RGB(150, 50, 0));
          } else {
            remoteViews.SetTextColor(processBA, _label_wd[i], Common.Colors.Black);
          }
          if (cursor.GetString(_ora_wd[i]).substring(6, 7).equals("")) {
            // Moves the comparison time 15 minutes ahead (900000 ms) for this slot only.
            currentTime = Common.DateTime.Time(Common.DateTime.getNow() + 900000L).substring(0, 5);
          }
          // An exact match of substring(1,6), for example "14:30", marks the note red and raises
          // the alarm with its text stored in noteText.
          if ((currentTime.equals(cursor.GetString(_ora_wd[i]).substring(1, 6))) && (cursor.GetString(_ora_wd[i]).startsWith("")))
          {
            noteText = cursor.GetString(_nota_wd[i]);
            remoteViews.SetTextColor(processBA, _label_wd[i], Common.Colors.RGB(250, 0, 0));
            _play_alarm();
          }
          // Restores the real time so that a 15-minute shift for one slot does not leak into the
          // next slot.
          currentTime = Common.DateTime.Time(Common.DateTime.getNow()).substring(0, 5);
        }
        else if (currentTime.substring(0, 2).equals(hourLabels[i]))
        {
          remoteViews.SetTextColor(processBA, _label_wd[i], Common.Colors.RGB(150, 50, 0));
        }
        else
        {
          remoteViews.SetTextColor(processBA, _label_wd[i], Common.Colors.Black);
        }
      }
      // A calendar id above 0 in silent.txt turns on the overlay of calendar events for today.
      calendarId = (int)BA.ObjectToNumber(settings.Get(13));
      dayOfYear = Common.DateTime.GetDayOfYear(Common.DateTime.getNow());
      if (calendarId > 0) {
        _sincro_wcal();
      }
    }
    else
    {
      // Outside the agenda's year: show the day stored in before.txt
      dayOfYear = (int)Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(), "before.txt"));
      // With the "DDD/yyyy" date format a day of year is parsed. A stored value of 40 gives
      // "42/2016", and month, weekday and day number are all taken from that date.
      Common.DateTime.setDateFormat("DDD/yyyy");
      Common.DateTime.setTimeFormat("MMMM");
      _n_mese = Common.DateTime.Time(Common.DateTime.DateParse("" + BA.NumberToString(dayOfYear + 2) + "/" + BA.NumberToString(_no_co)));
      remoteViews.SetText(processBA, "mese", _n_mese);
      Common.DateTime.setTimeFormat("");
      remoteViews.SetTextColor(processBA, "giorno_sett", colorBlack);
      remoteViews.SetTextColor(processBA, "giorno_mese", colorBlack);
      Common.DateTime.setTimeFormat("EEEE");
      _g_s = Common.DateTime.Time(Common.DateTime.DateParse("" + BA.NumberToString(dayOfYear + 2) + "/" + BA.NumberToString(_no_co)));
      remoteViews.SetText(processBA, "giorno_sett", _g_s);
      if (Common.DateTime.GetDayOfWeek(Common.DateTime.DateParse("" + BA.NumberToString(dayOfYear + 2) + "/" + BA.NumberToString(_no_co))) == 1)
      {
        remoteViews.SetTextColor(processBA, "giorno_sett", colorRed);
        remoteViews.SetTextColor(processBA, "giorno_mese", colorRed);
      }
      else if (Common.DateTime.GetDayOfWeek(Common.DateTime.DateParse("" + BA.NumberToString(dayOfYear + 2) + "/" + BA.NumberToString(_no_co))) == 7)
      {
        remoteViews.SetTextColor(processBA, "giorno_sett", colorOrange);
        remoteViews.SetTextColor(processBA, "giorno_mese", colorOrange);
      }
      Common.DateTime.setTimeFormat("");
      _g_m = (int)Double.parseDouble(Common.DateTime.Time(Common.DateTime.DateParse("" + BA.NumberToString(dayOfYear + 2) + "/" + BA.NumberToString(_no_co))));
      remoteViews.SetText(processBA, "giorno_mese", BA.NumberToString(_g_m));
      Common.DateTime.setTimeFormat(_formato_ore);
      remoteViews.SetText(processBA, "lClock", Common.DateTime.Time(Common.DateTime.getNow()));
      // Replaces the clock text set just above with the year in red, marking the view as outside
      // the live year.
      remoteViews.SetText(processBA, "lClock", " " + BA.NumberToString(_no_co));
      remoteViews.SetTextColor(processBA, "lClock", colorRed);
      currentTime = Common.DateTime.Time(Common.DateTime.getNow()).substring(0, 5);
      database.Initialize(dbDir, dbName, true);
      cursor.setObject(database.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from " + tableName));
      // In this branch the row is dayOfYear + 1, so a stored value of 40 reads row 41, and only
      // the note columns are queried.
      cursor.setPosition(dayOfYear + 1);
      for (int i = 0; i <= 14; i++)
      {
        remoteViews.SetText(processBA, _label_wd[i], truncate(cursor.GetString(_nota_wd[i])));
      }
    }
    // Both branches end here, so cursor and database are closed whatever year is shown.
    cursor.Close();
    database.Close();
    // Starts the 5-second wakeTimer whose tick releases the partial lock taken at the start.
    wakeTimer.setEnabled(true);
    remoteViews.UpdateWidget(processBA);
    return "";
  }
  
  // Cuts a note to at most 60 characters
  public static String truncate(String text)
    throws Exception
  {
    // text must not be null. A 75-character note becomes its first 60 characters, and shorter
    // notes are returned unchanged.
    if (text.length() > 60) {
      return text.substring(0, 60);
    }
    return text;
  }
  
  /**
   * Fires 8 seconds after _play_alarm. It cancels the insistent notification with id alarmHour and
   * posts the same content again as non-insistent, so the sound stops repeating, then disables its
   * own timer to act once.
   */
  public static String _pausa5_tick()
    throws Exception
  {
    Common.DateTime.setTimeFormat("");
    notification.Cancel(alarmHour);
    notification.Initialize();
    notification.setLight(true);
    notification.setVibrate(true);
    notification.setOnGoingEvent(true);
    notification.setSound(true);
    notification.setIcon(iconName);
    notification.SetInfo(processBA, _ag_ann + Common.DateTime.Time(Common.DateTime.getNow()), noteText, "");
    notification.setAutoCancel(true);
    notification.setInsistent(false);
    notification.Notify(alarmHour);
    Common.DateTime.setTimeFormat(_formato_ore);
    alarmTimer.setEnabled(false);
    return "";
  }
  
  /**
   * One-shot tick of wakeTimer that drops the wake lock taken by _rv_requestupdate or
   * _service_start.
   */
  public static String _pausa3_tick()
    throws Exception
  {
    wakeState.ReleasePartialLock();
    wakeTimer.setEnabled(false);
    return "";
  }
  
  /**
   * Fires 10 seconds after _pausa1_tick and puts the music volume back to the level saved in
   * _play_ora, ending the chime sequence.
   */
  public static String _pausa2_tick()
    throws Exception
  {
    phoneAudio.SetVolume(AudioManager.STREAM_MUSIC, savedVolume, false);
    wakeState.ReleasePartialLock();
    volumeTimer.setEnabled(false);
    return "";
  }
  
  /**
   * Fires 2 seconds after the doorbell starts. It raises the music volume to alarmVolume and, when
   * both flags are set, plays the asset soundPrefix plus the two-digit hour, for example
   * soundPrefix + "09". It then hands over to volumeTimer.
   */
  public static String _pausa1_tick()
    throws Exception
  {
    if (soundEnabled)
    {
      Common.DateTime.setTimeFormat("HH");
      hourNow = Common.DateTime.Time(Common.DateTime.getNow());
      phoneAudio.SetVolume(AudioManager.STREAM_MUSIC, alarmVolume, false);
      if (alarmEnabled)
      {
        mediaPlayer.Load(Common.File.getDirAssets(), "" + soundPrefix + hourNow + "");
        mediaPlayer.Play();
      }
    }
    soundTimer.setEnabled(false);
    volumeTimer.setEnabled(true);
    return "";
  }
  
  /**
   * Starts the chime chain: doorbell now, pausa1 after 2 s, pausa2 10 s later. The current volume
   * is saved first so that _pausa2_tick can restore it.
   */
  public static String _play_ora()
    throws Exception
  {
    savedVolume = phoneAudio.GetVolume(AudioManager.STREAM_MUSIC);
    // The doorbell plays one step below the configured volume, and the hour file in _pausa1_tick
    // then plays at alarmVolume.
    phoneAudio.SetVolume(AudioManager.STREAM_MUSIC, alarmVolume - 1, false);
    mediaPlayer.Initialize();
    mediaPlayer.Load(Common.File.getDirAssets(), "doorbell.mp3");
    mediaPlayer.Play();
    soundTimer.setEnabled(true);
    return "";
  }
  
  /**
   * Cancels the pending minute schedule and stops the service, so no further updates run.
   */
  public static String _rv_disabled()
    throws Exception
  {
    Common.CancelScheduledService(processBA, "");
    Common.StopService(processBA, "");
    return "";
  }
  
  public static String _play_alarm()
    throws Exception
  {
    // The hour of currentTime is also the notification id, so "14:30" gives id 14 and a later
    // alarm in the same hour replaces it.
    alarmHour = (int)Double.parseDouble(currentTime.substring(0, 2));
    // suonato.txt holds the time of the last alarm, so it rings only once
    if (Common.File.Exists(Common.File.getDirInternal(), "suonato.txt"))
    {
      // A file matching the current minute means this alarm already rang during this minute, so
      // nothing is posted again.
      if (Common.File.ReadString(Common.File.getDirInternal(), "suonato.txt").equals(currentTime)) {
        return "";
      }
      Common.File.Delete(Common.File.getDirInternal(), "suonato.txt");
    }
    Common.DateTime.setTimeFormat("");
    iconName = "icon";
    Common.DateTime.setTimeFormat("");
    notification.Initialize();
    notification.setLight(true);
    notification.setVibrate(true);
    notification.setOnGoingEvent(true);
    notification.setSound(true);
    notification.setIcon(iconName);
    notification.SetInfo(processBA, _ag_ann + Common.DateTime.Time(Common.DateTime.getNow()), noteText, "");
    notification.setAutoCancel(true);
    // Insistent makes the sound repeat until _pausa5_tick reposts the notification as
    // non-insistent 8 seconds later.
    notification.setInsistent(true);
    notification.Notify(alarmHour);
    alarmTimer.setEnabled(true);
    // Records the minute that rang. The file is deleted by the next alarm in another minute or by
    // _service_create.
    Common.File.WriteString(Common.File.getDirInternal(), "suonato.txt", currentTime);
    Common.DateTime.setTimeFormat(_formato_ore);
    return "";
  }
  
  /**
   * Resets every static field and builds the shared helper objects. It also chooses soundPrefix
   * from the device model, read by a reflective static call, and _formato_ore from a system
   * setting.
   */
  public static String _process_globals()
    throws Exception
  {
    dbName = "";
    dbDir = "";
    tableName = "";
    database = new SQL();
    cursor = new SQL.CursorWrapper();
    _ag_ann = "";
    appPackage = "";
    appPackage = BA.__b(new byte[0], 797993);
    _ag_ann = BA.__b(new byte[0], 377129);
    dbName = BA.__b(new byte[0], 600220);
    dbDir = Common.File.getDirRootExternal() + BA.__b(new byte[0], 411068);
    tableName = BA.__b(new byte[0], 289179);
    _nota_wd = new String[0];
    Arrays.fill(_nota_wd, "");
    _ora_wd = new String[0];
    Arrays.fill(_ora_wd, "");
    _label_wd = new String[0];
    Arrays.fill(_label_wd, "");
    hourLabels = new String[0];
    Arrays.fill(hourLabels, "");
    _nota_wd = new String[] {};
    _ora_wd = new String[] {};
    _label_wd = new String[] {};
    hourLabels = new String[] { BA.__b(new byte[0], 201022), BA.__b(new byte[0], 30706), BA.__b(new byte[0], 24279), BA.__b(new byte[0], 651851), BA.__b(new byte[0], 257735), BA.__b(new byte[0], 769333), BA.__b(new byte[0], 191617), BA.__b(new byte[0], 631999), BA.__b(new byte[0], 220932), BA.__b(new byte[0], 616300), BA.__b(new byte[0], 40119), BA.__b(new byte[0], 536868), BA.__b(new byte[0], 889291), BA.__b(new byte[0], 309555), BA.__b(new byte[0], 976501) };
    _g_m = 0;
    savedVolume = 0;
    alarmVolume = 0;
    alarmHour = 0;
    dayOfYear = 0;
    _no_co = 0;
    calendarId = 0;
    colorBlack = 0;
    colorRed = 0;
    colorLightBlue = 0;
    colorNavy = 0;
    colorOrange = 0;
    soundEnabled = false;
    // This second assignment wins, so soundEnabled starts as true until the chime settings change
    // it.
    soundEnabled = true;
    alarmEnabled = false;
    hourlyChimeEnabled = false;
    hourlyChimeEnabled = false;
    phoneSettings = new Phone();
    phoneAudio = new Phone();
    reflectionCaller = new Reflection();
    reflectionTarget = new Reflection();
    emptyArgs = new Object[0];
    for (int i = 0; i < emptyArgs.length; i++)
    {
      emptyArgs[i] = new Object();
    }
    emptyStrings = new String[0];
    Arrays.fill(emptyStrings, "");
    hourNow = "";
    _g_s = "";
    _n_mese = "";
    deviceModel = "";
    soundPrefix = "";
    _formato_ore = "";
    currentTime = "";
    noteText = "";
    iconName = "";
    notification = new NotificationWrapper();
    _no_co = 2016;
    noteText = BA.__b(new byte[0], 102157);
    reflectionTarget.Target = BA.__b(new byte[0], 449974);
    reflectionTarget.Target = reflectionTarget.RunMethod(BA.__b(new byte[0], 197135));
    deviceModel = BA.ObjectToString(reflectionCaller.RunStaticMethod(BA.__b(new byte[0], 692834), BA.__b(new byte[0], 721352), emptyArgs, emptyStrings));
    // The comparisons choose one of five asset prefixes: four for matching model pairs or groups,
    // and the one at the end for any other model.
    if ((!deviceModel.equals(BA.__b(new byte[0], 156523))) && (!deviceModel.equals(BA.__b(new byte[0], 780239))))
    {
      if ((!deviceModel.equals(BA.__b(new byte[0], 302651))) && (!deviceModel.equals(BA.__b(new byte[0], 800965))))
      {
        if ((!deviceModel.equals(BA.__b(new byte[0], 941037))) && (!deviceModel.equals(BA.__b(new byte[0], 285682))))
        {
          if ((deviceModel.equals(BA.__b(new byte[0], 315181))) || (deviceModel.equals(BA.__b(new byte[0], 532081))) || (deviceModel.equals(BA.__b(new byte[0], 762507))) || (deviceModel.equals(BA.__b(new byte[0], 123116)))) {
            soundPrefix = BA.__b(new byte[0], 952399);
          } else {
            soundPrefix = BA.__b(new byte[0], 65011);
          }
        }
        else {
          soundPrefix = BA.__b(new byte[0], 976513);
        }
      }
      else {
        soundPrefix = BA.__b(new byte[0], 388871);
      }
    }
    else {
      soundPrefix = BA.__b(new byte[0], 395132);
    }
    soundTimer = new Timer();
    volumeTimer = new Timer();
    wakeTimer = new Timer();
    alarmTimer = new Timer();
    mediaPlayer = new MediaPlayerWrapper();
    remoteViews = new RemoteViewsWrapper();
    wakeState = new Phone.PhoneWakeState();
    // One of two time formats is chosen depending on the value of a phone setting.
    if (phoneSettings.GetSettings(BA.__b(new byte[0], 708663)).equals(BA.__b(new byte[0], 122352))) {
      _formato_ore = BA.__b(new byte[0], 151523);
    } else {
      _formato_ore = BA.__b(new byte[0], 737657);
    }
    return "";
  }
  
  // Start of the next full minute, in ticks
  public static long nextMinuteTime()
    throws Exception
  {
    // Adding a full minute and then dropping the remainder never returns the present instant.
    // 10:00:25 gives 10:01:25, which is cut to 10:01:00, and 10:00:00 exactly gives 10:01:00.
    long next = Common.DateTime.getNow() + Common.DateTime.TicksPerMinute;
    return next - next % Common.DateTime.TicksPerMinute;
  }
  
  public static String _service_create()
    throws Exception
  {
    // A leftover alarm marker is removed so that an alarm due in the current minute can ring again
    // after a restart.
    if (Common.File.Exists(Common.File.getDirInternal(), "suonato.txt")) {
      Common.File.Delete(Common.File.getDirInternal(), "suonato.txt");
    }
    // Creates silento.txt with defaults when it is missing, so later reads of the chime settings
    // find the file.
    if (Common.Not(Common.File.Exists(Common.File.getDirInternal(), "silento.txt")))
    {
      List defaults = new List();
      defaults.Initialize2(Common.ArrayToList(new int[] {}));
      Common.File.WriteList(Common.File.getDirInternal(), "silento.txt", defaults);
    }
    // Intervals in milliseconds. Each timer raises the matching pausaN_tick event and is enabled
    // only when its step in a sequence starts.
    soundTimer.Initialize(processBA, "pausa1", 2000L);
    volumeTimer.Initialize(processBA, "pausa2", 10000L);
    wakeTimer.Initialize(processBA, "pausa3", 5000L);
    alarmTimer.Initialize(processBA, "pausa5", 8000L);
    remoteViews = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.wid_age_3x3_layout, "", "");
    return "";
  }
  
  public static String _service_destroy()
    throws Exception
  {
    Common.CancelScheduledService(processBA, "");
    return "";
  }
  
  /**
   * Sets the colour constants and base label colours, takes the wake lock, then either lets
   * remoteViews handle the widget event or repaints. The minute schedule continues except after
   * deletion or disabling.
   */
  public static String _service_start(IntentWrapper startingIntent)
    throws Exception
  {
    colorBlack = Common.Colors.RGB(0, 0, 0);
    colorRed = Common.Colors.RGB(240, 0, 0);
    colorLightBlue = Common.Colors.RGB(150, 150, 220);
    colorNavy = Common.Colors.RGB(0, 0, 100);
    colorOrange = Common.Colors.RGB(220, 110, 0);
    remoteViews.SetTextColor(processBA, "giorno_mese", colorBlack);
    remoteViews.SetTextColor(processBA, "giorno_sett", colorBlack);
    remoteViews.SetTextColor(processBA, "mese", colorNavy);
    remoteViews.SetTextColor(processBA, "lClock", colorLightBlue);
    wakeState.PartialLock(processBA);
    wakeTimer.setEnabled(true);
    if (!startingIntent.getAction().equals("android.appwidget.action.APPWIDGET_DELETED"))
    {
      // HandleWidgetEvents returns true when the intent was a widget event it dealt with itself.
      // Otherwise, including the alarm-driven minute starts, the widget is rebuilt.
      if (!remoteViews.HandleWidgetEvents(processBA, startingIntent.getObject())) {
        _rv_requestupdate();
      }
      if (!startingIntent.getAction().equals("android.appwidget.action.APPWIDGET_DISABLED")) {
        startServiceAtExact(nextMinuteTime(), "");
      }
    }
    return "";
  }
  
  /**
   * Below API 23 the library's exact start is used. From API 23 the instance method
   * StartServiceAtExactWhileIdle is called on the context through JavaObject, so the alarm can
   * still fire in idle mode. The shared phoneAudio field is replaced by a new Phone here.
   */
  public static String startServiceAtExact(long time, String serviceName)
    throws Exception
  {
    phoneAudio = new Phone();
    if (phoneAudio.getSdkVersion() < Build.VERSION_CODES.M)
    {
      Common.StartServiceAtExact(processBA, serviceName, time, true);
    }
    else
    {
      JavaObject context = new JavaObject();
      context.InitializeContext(processBA);
      context.RunMethod("StartServiceAtExactWhileIdle", new Object[] { time, true });
    }
    return "";
  }
  
  public static String _sincro_wcal()
    throws Exception
  {
    Calendar calendar = new Calendar();
    List events = new List();
    calendar.Initialize(processBA);
    events.Initialize();
    // DateTime formats are process-wide, so they are saved here and restored at the end. Without
    // this, the caller's clock and date text would use "D/yyyy".
    String savedTimeFormat = Common.DateTime.getTimeFormat();
    String savedDateFormat = Common.DateTime.getDateFormat();
    Common.DateTime.setTimeFormat("");
    Common.DateTime.setDateFormat("D/yyyy");
    // Parses today's day of year in year _no_co to the start of that day. Events are listed from
    // then to exactly one day later, filtered by the description keyword.
    long dayStart = Common.DateTime.DateTimeParse("" + BA.NumberToString(dayOfYear) + "/" + BA.NumberToString(_no_co), "");
    events = calendar.ListofEventsWithDescKeywordBetweenDates(calendarId, "Sync by Agenda 2016 pro", dayStart, Common.DateTime.TicksPerDay + dayStart);
    int last = events.getSize() - 1;
    // Each event takes 7 consecutive entries in the list
    for (int i = 0; i <= last; i += 7)
    {
      // Within each group of seven, entry 0 is the text shown, entry 1 the description and entry 2
      // the start time in ticks.
      String description = BA.ObjectToString(events.Get(i + 1));
      String startTime = Common.DateTime.Time(BA.ObjectToLongNumber(events.Get(i + 2)));
      int slot;
      // A number at positions 25-26 of a long description names the slot directly, so "12" goes to
      // slot 11. Otherwise the start hour picks it, so 09 goes to slot 2. Slots outside 0 to 14
      // are ignored.
      if ((description.length() > 27) && (Common.IsNumber(description.substring(25, 27)))) {
        slot = (int)(Double.parseDouble(description.substring(25, 27)) - 1.0D);
      } else {
        slot = (int)(Double.parseDouble(startTime.substring(0, 2)) - 7.0D);
      }
      if ((slot >= 0) && (slot <= 14)) {
        remoteViews.SetText(processBA, _label_wd[slot], truncate(BA.ObjectToString(events.Get(i))));
      }
    }
    Common.DateTime.setTimeFormat(savedTimeFormat);
    Common.DateTime.setDateFormat(savedDateFormat);
    return "";
  }
  
  /**
   * Reached through JavaObject from startServiceAtExact. The fixed request code 1 with
   * FLAG_UPDATE_CURRENT means each call replaces the pending start for this service instead of
   * adding another.
   */
  public void StartServiceAtExactWhileIdle(Long time, Boolean wakeUp)
  {
    AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
    Intent intent = new Intent(getApplicationContext(), getClass());
    PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    int type;
    if (wakeUp.booleanValue()) {
      type = AlarmManager.RTC_WAKEUP;
    } else {
      type = AlarmManager.RTC;
    }
    alarmManager.setExactAndAllowWhileIdle(type, time.longValue(), pendingIntent);
  }
  
  @Override
  public void onCreate()
  {
    // processBA is created only on the first create in the process. Later creates reuse it and
    // only attach the new instance and ServiceHelper.
    mostCurrent = this;
    if (processBA == null)
    {
      processBA = new BA(this, null, null, "ixlevik.web.agenda_2016_pro", "ixlevik.web.agenda_2016_pro.wid_age_3x3");
      if (BA.isShellModeRuntimeCheck(processBA)) {
        processBA.raiseEvent2(null, true, "SHELL", false);
      }
      try
      {
        // Process globals are initialized through the main class by reflection, and any failure
        // aborts creation with a RuntimeException.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
      processBA.loadHtSubs(getClass());
      ServiceHelper.init();
    }
    this._service = new ServiceHelper(this);
    processBA.service = this;
    if (BA.isShellModeRuntimeCheck(processBA)) {
      processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2016_pro.wid_age_3x3", processBA, this._service, Common.Density);
    }
    // service_create is raised here only when the starter helper allows it. Otherwise
    // onStartCommand defers it to waitForLayout.
    if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true))
    {
      processBA.setActivityPaused(false);
      BA.LogInfo("** Service (wid_age_3x3) Create **");
      processBA.raiseEvent(null, "service_create");
    }
    processBA.runHook("oncreate", this, null);
  }
  
  @Override
  public void onDestroy()
  {
    BA.LogInfo("** Service (wid_age_3x3) Destroy **");
    processBA.raiseEvent(null, "service_destroy");
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
    processBA.runHook("ondestroy", this, null);
  }
  
  @Override
  public void onStart(Intent intent, int startId)
  {
    // The legacy start callback is routed to onStartCommand so both entry points behave the same.
    onStartCommand(intent, 0, 0);
  }
  
  @Override
  public int onStartCommand(final Intent intent, int flags, int startId)
  {
    // When the starter is not ready, the runnable raises service_create and then handles this
    // intent later. The start is deferred instead of dropped.
    if (ServiceHelper.StarterHelper.onStartCommand(processBA))
    {
      handleStart(intent);
    }
    else
    {
      ServiceHelper.StarterHelper.waitForLayout = new Runnable()
      {
        @Override
        public void run()
        {
          wid_age_3x3.processBA.setActivityPaused(false);
          BA.LogInfo("** Service (wid_age_3x3) Create **");
          wid_age_3x3.processBA.raiseEvent(null, "service_create");
          wid_age_3x3.this.handleStart(intent);
        }
      };
    }
    processBA.runHook("onstartcommand", this, new Object[] { intent, flags, startId });
    // Not sticky: a killed service is not restarted by the system, and the next run comes from the
    // scheduled alarm or a widget broadcast.
    return Service.START_NOT_STICKY;
  }
  
  private void handleStart(Intent intent)
  {
    BA.LogInfo("** Service (wid_age_3x3) Start **");
    // service_start is looked up among the loaded subs, and the intent is wrapped only when the
    // handler takes a parameter.
    Method method = processBA.htSubs.get("service_start");
    if (method != null) {
      if (method.getParameterTypes().length > 0)
      {
        IntentWrapper intentWrapper = new IntentWrapper();
        if (intent != null) {
          // Unwraps the broadcast that wid_age_3x3_BR stored, so service_start sees the widget
          // action and not the service intent.
          if (intent.hasExtra("b4a_internal_intent")) {
            intentWrapper.setObject((Intent)intent.getParcelableExtra("b4a_internal_intent"));
          } else {
            intentWrapper.setObject(intent);
          }
        }
        processBA.raiseEvent(null, "service_start", intentWrapper);
      }
      else
      {
        processBA.raiseEvent(null, "service_start");
      }
    }
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // The service is only started, never bound, so no binder is returned.
    return null;
  }
}
