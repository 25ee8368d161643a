/*
 * Decides whether a calendar event needs a system alarm and at what time. create picks the all-day
 * or the timed strategy from the event's all-day flag. Each strategy writes the alarm time into
 * the Calendar passed in. It returns true only when a reminder type applies and that time is not
 * already in the past. The Calendar is changed even when false is returned, so callers should read
 * it only after a true result.
 */
package cn.obvizo.library.event;

import cn.obvizo.library.bo.IbosCalendarEvent;

import java.util.Calendar;

/**
 * 计算日程提醒时间
 */
public abstract class CalendarAlarmCaculator {
	/**
	 * Event whose begin time, remind type and repeat type drive every calculation.
	 */
	protected IbosCalendarEvent event;

	public CalendarAlarmCaculator(IbosCalendarEvent event) {
		this.event = event;
	}

	public abstract boolean caculatorIfAlarm(Calendar calendar);

	public abstract boolean caculatorIfAlarmOnRepeat(Calendar calendar);

	public static CalendarAlarmCaculator create(IbosCalendarEvent event) {
		CalendarAlarmCaculator caculator;
		// Only a flag of exactly 1 selects the all-day strategy; any other value gets the timed
		// one.
		if (event.getIsallday() == 1) {
			caculator = new CalendarAlldayCaculator(event);
		} else {
			caculator = new CalendarDefaultCaculator(event);
		}
		return caculator;
	}

	private static class CalendarDefaultCaculator extends
			CalendarAlarmCaculator {

		public CalendarDefaultCaculator(IbosCalendarEvent event) {

			super(event);
		}

		/**
		 * Begin time is stored in seconds, so it is scaled to milliseconds before the remind type
		 * moves it back; type 3 on a start of 1,000,000 s gives 1,000,000,000 - 900,000 =
		 * 999,100,000 ms. Type 1 and unknown types keep the start time itself.
		 */
		@Override
		public boolean caculatorIfAlarm(Calendar calendar) {
			boolean result = true;

			// 计算提醒时间
			long begintime = event.getBegintime() * 1000L;
			calendar.setTimeInMillis(begintime);
			switch (event.getRemindtype()) {
			case 0:
				// 无提醒不设置日程提醒
				result = false;
				break;
			case 2:
				calendar.add(Calendar.MINUTE, -5);
				break;
			case 3:
				calendar.add(Calendar.MINUTE, -15);
				break;
			case 4:
				calendar.add(Calendar.MINUTE, -30);
				break;
			case 5:
				calendar.add(Calendar.HOUR_OF_DAY, -1);
				break;
			case 6:
				calendar.add(Calendar.DATE, -1);
				break;
			case 7:
				calendar.add(Calendar.DATE, -2);
				break;
			}

			// 如果当前时间已过了设置时提醒间点，不设置系统闹钟
			if (result && calendar.before(Calendar.getInstance()))
				result = false;

			return result;
		}

		/**
		 * Keeps the caller's date and seconds and takes only hour and minute from the start, then
		 * adds a day, week, month or year for types 1 to 4; unknown types keep that same-day time,
		 * which the past check may reject.
		 */
		@Override
		public boolean caculatorIfAlarmOnRepeat(Calendar calendar) {
			boolean result = true;
			// 读取开始时间使用的小时和分钟
			long begintime = event.getBegintime() * 1000L;
			Calendar cBegin = Calendar.getInstance();
			cBegin.setTimeInMillis(begintime);
			calendar.set(Calendar.HOUR_OF_DAY, cBegin.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, cBegin.get(Calendar.MINUTE));
			// 计算重复提醒时间
			switch (event.getRepeattype()) {
			case 0:
				result = false;
				break;
			case 1:
				calendar.add(Calendar.DATE, 1);
				break;
			case 2:
				calendar.add(Calendar.DATE, 7);
				break;
			case 3:
				calendar.add(Calendar.MONTH, 1);
				break;
			case 4:
				calendar.add(Calendar.YEAR, 1);
				break;
			}
			// 如果当前时间已过了设置时提醒间点，不设置系统闹钟
			if (result && calendar.before(Calendar.getInstance()))
				result = false;

			return result;
		}

	}

	private static class CalendarAlldayCaculator extends CalendarAlarmCaculator {

		public CalendarAlldayCaculator(IbosCalendarEvent event) {
			super(event);
		}

		/**
		 * Types 1 to 4 fire at hour 9 on the start date or 1, 2 or 7 days earlier; only the hour
		 * is set, so minutes and seconds stay those of the begin time.
		 */
		@Override
		public boolean caculatorIfAlarm(Calendar calendar) {
			boolean result = true;

			// 计算提醒时间
			long begintime = event.getBegintime() * 1000L;
			calendar.setTimeInMillis(begintime);
			switch (event.getRemindtype()) {
			case 0:
				// 无提醒不设置日程提醒
				result = false;
				break;
			case 1:
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				break;
			case 2:
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				calendar.add(Calendar.DATE, -1);
				break;
			case 3:
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				calendar.add(Calendar.DATE, -2);
				break;
			case 4:
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				calendar.add(Calendar.DATE, -7);
				break;
			}
			// 如果当前时间已过了设置时提醒间点，不设置系统闹钟
			if (result && calendar.before(Calendar.getInstance()))
				result = false;
			return result;
		}

		/**
		 * All-day events never get a repeat alarm.
		 */
		@Override
		public boolean caculatorIfAlarmOnRepeat(Calendar calendar) {
			return false;
		}

	}

}
