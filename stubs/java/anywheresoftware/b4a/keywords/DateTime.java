// Stand-in for the B4A runtime's DateTime keyword: ticks are milliseconds since 1970, in the device's time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static final long TicksPerMinute = 60000L;
    public static final long TicksPerDay = 86400000L;
    /**
     * The default time pattern is 24-hour "HH:mm" here, while B4A's default is "hh:mm a", so times
     * format and parse differently until setTimeFormat is called.
     */
    private static String timeFormat = "HH:mm";
    private static String dateFormat = "MM/dd/yyyy";

    public static void setTimeFormat(String format) {
        timeFormat = format;
    }

    public static String getTimeFormat() {
        return timeFormat;
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat).format(new Date(ticks));
    }

    public static long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat).parse(date).getTime();
    }

    public static long DateTimeParse(String date, String time) throws ParseException {
        return new SimpleDateFormat(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
    }

    private static int field(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }

    public static int GetYear(long ticks) {
        return field(ticks, Calendar.YEAR);
    }

    // 1 is Sunday, 7 is Saturday.
    public static int GetDayOfWeek(long ticks) {
        return field(ticks, Calendar.DAY_OF_WEEK);
    }

    public static int GetDayOfYear(long ticks) {
        return field(ticks, Calendar.DAY_OF_YEAR);
    }
}
