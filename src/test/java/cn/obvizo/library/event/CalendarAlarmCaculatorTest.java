/*
 * Checks CalendarAlarmCaculator against events built relative to the current time. The event
 * helper stores a begin time in seconds with an end one hour later; the calculator, created afresh
 * for each event, writes the alarm time into a Calendar for the first reminder or for the next
 * repeat, and a false result becomes null. Each test pins remind and repeat codes to worked times.
 */
package cn.obvizo.library.event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.obvizo.library.bo.IbosCalendarEvent;

import static org.junit.Assert.assertEquals;

/** The remind and repeat rules that decide when an event's alarm goes off. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAlarmCaculatorTest {

    /** A day from now (days may be negative) at the given hour and minute. */
    private static Calendar day(int days, int hour, int minute) {
        // Starting from now keeps every event in the future or past as each test intends; seconds
        // and milliseconds are cleared so expected times are whole minutes.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static IbosCalendarEvent event(Calendar begin, int allday, int remind, int repeat) {
        IbosCalendarEvent e = new IbosCalendarEvent();
        e.setCalendarid("1");
        // The event holds seconds, so the milliseconds are divided by 1000; the end is 3600 s, one
        // hour, later.
        e.setBegintime(begin.getTimeInMillis() / 1000);
        e.setEndtime(begin.getTimeInMillis() / 1000 + 3600);
        e.setIsallday(allday);
        e.setRemindtype(remind);
        e.setRepeattype(repeat);
        return e;
    }

    /** The alarm time for the event, or null when none is set. */
    private static Long alarm(IbosCalendarEvent e) {
        Calendar c = Calendar.getInstance();
        // On true the calculator has set c to the alarm time; on false the time is dropped.
        return CalendarAlarmCaculator.create(e).caculatorIfAlarm(c) ? c.getTimeInMillis() : null;
    }

    private static Long repeat(IbosCalendarEvent e) {
        Calendar c = Calendar.getInstance();
        return CalendarAlarmCaculator.create(e).caculatorIfAlarmOnRepeat(c) ? c.getTimeInMillis() : null;
    }

    private static Long minute(Long millis) {
        // Integer division by 60000 compares repeat times by the minute; null passes through
        // unchanged.
        return millis == null ? null : millis / 60000;
    }

    @Test
    public void timedEventRemindsTheChosenTimeBeforeItsStart() {
        Calendar begin = day(3, 10, 0);
        // The start is 10:00 three days on: remind 1 gives the start itself, 3 gives 9:45, 5 gives
        // 9:00, and 7 gives 10:00 two days earlier, on day 1.
        assertEquals(Long.valueOf(begin.getTimeInMillis()), alarm(event(begin, 0, 1, 0)));
        assertEquals(Long.valueOf(day(3, 9, 45).getTimeInMillis()), alarm(event(begin, 0, 3, 0)));
        assertEquals(Long.valueOf(day(3, 9, 0).getTimeInMillis()), alarm(event(begin, 0, 5, 0)));
        assertEquals(Long.valueOf(day(1, 10, 0).getTimeInMillis()), alarm(event(begin, 0, 7, 0)));
    }

    @Test
    public void noRemindOrARemindTimeAlreadyPastSetsNoAlarm() {
        // Remind type 0 sets no alarm, for a timed event and for an all-day one alike.
        assertEquals(null, alarm(event(day(3, 10, 0), 0, 0, 0)));
        assertEquals(null, alarm(event(day(3, 10, 0), 1, 0, 0)));
        // five minutes before a start that was yesterday
        assertEquals(null, alarm(event(day(-1, 10, 0), 0, 2, 0)));
    }

    @Test
    public void allDayEventRemindsAtNineOnTheDayOrDaysBefore() {
        Calendar begin = day(10, 0, 0);
        // An all-day event at midnight ten days on: remind 1 is 9:00 that day, 2 is 9:00 the day
        // before, 4 is 9:00 a week before, on day 3.
        assertEquals(Long.valueOf(day(10, 9, 0).getTimeInMillis()), alarm(event(begin, 1, 1, 0)));
        assertEquals(Long.valueOf(day(9, 9, 0).getTimeInMillis()), alarm(event(begin, 1, 2, 0)));
        assertEquals(Long.valueOf(day(3, 9, 0).getTimeInMillis()), alarm(event(begin, 1, 4, 0)));
    }

    @Test
    public void repeatingEventRemindsAgainAtItsStartTimeOnTheNextOccurrence() {
        // The event began 20 days ago, yet each expected time is counted from today at 10:30:
        // repeat 1 gives tomorrow, 2 seven days on, 3 one month on, 4 one year on.
        Calendar begin = day(-20, 10, 30);
        Calendar next = day(0, 10, 30);
        next.add(Calendar.DATE, 1);
        assertEquals(minute(next.getTimeInMillis()), minute(repeat(event(begin, 0, 1, 1))));
        next = day(7, 10, 30);
        assertEquals(minute(next.getTimeInMillis()), minute(repeat(event(begin, 0, 1, 2))));
        next = day(0, 10, 30);
        next.add(Calendar.MONTH, 1);
        assertEquals(minute(next.getTimeInMillis()), minute(repeat(event(begin, 0, 1, 3))));
        next = day(0, 10, 30);
        next.add(Calendar.YEAR, 1);
        assertEquals(minute(next.getTimeInMillis()), minute(repeat(event(begin, 0, 1, 4))));
    }

    @Test
    public void eventThatDoesNotRepeatOrIsAllDayIsNotRemindedAgain() {
        // Repeat type 0 gives no repeat alarm, and neither does an all-day event with repeat type
        // 2.
        assertEquals(null, repeat(event(day(-20, 10, 30), 0, 1, 0)));
        assertEquals(null, repeat(event(day(-20, 0, 0), 1, 1, 2)));
    }
}
