// Stand-in for the Calendar library: events of the device's calendars, read through CalendarContract.
package edsmith.calendar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Calendar {
    private static final String[] COLUMNS = {
        CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART,
        CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ALL_DAY,
        CalendarContract.Events._ID
    };
    private ContentResolver resolver;

    public void Initialize(BA ba) {
        resolver = BA.applicationContext.getContentResolver();
    }

    // Seven entries an event, in the order of COLUMNS: title, description, start and end (ms),
    // location, all-day flag and id; the events of the calendar that start in [start, end)
    // and whose description holds the keyword.
    public List ListofEventsWithDescKeywordBetweenDates(int calendarId, String keyword, long start, long end) {
        List events = new List();
        events.Initialize();
        try (Cursor c = resolver.query(CalendarContract.Events.CONTENT_URI, COLUMNS,
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DTSTART + " >= ? AND "
                        + CalendarContract.Events.DTSTART + " < ? AND " + CalendarContract.Events.DESCRIPTION + " LIKE ?",
                new String[] {String.valueOf(calendarId), String.valueOf(start), String.valueOf(end), "%" + keyword + "%"},
                CalendarContract.Events.DTSTART)) {
            while (c.moveToNext()) {
                for (int i = 0; i < COLUMNS.length; i++) {
                    events.Add(i == 2 || i == 3 ? (Object) c.getLong(i) : c.getString(i));
                }
            }
        }
        return events;
    }
}
