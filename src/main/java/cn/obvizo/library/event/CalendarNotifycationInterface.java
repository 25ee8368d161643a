/*
 * Schedules and cancels wake-up alarms that deliver calendar events to CalendarRemindReceiver.
 * Scheduling marshals the event into a byte array extra and wraps the intent in a broadcast
 * PendingIntent keyed by the hash of the calendar id. CalendarAlarmCaculator decides whether the
 * alarm is set and when. Cancelling rebuilds an intent with the same receiver, action and request
 * code; PendingIntent matching ignores extras, so this finds the alarm set earlier for that id.
 */
package cn.obvizo.library.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import cn.obvizo.library.bo.IbosCalendarEvent;

import java.util.Calendar;
import java.util.List;

public class CalendarNotifycationInterface {
	/**
	 * 将日程加入系统提醒
	 * 
	 * @param context
	 * @param e
	 */
	public static void setCalendarNotificationAlarm(Context context,
			IbosCalendarEvent e) {

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 构造即将执行的intent
		Intent intent = new Intent(context, CalendarRemindReceiver.class);
		intent.setAction(CalendarRemindReceiver.ACTION_IBOS_CALENDAR);

		// 将序列化后的日程对象写入intent
		Parcel p = Parcel.obtain();
		e.writeToParcel(p, 0);
		p.setDataPosition(0);

		// Raw bytes are stored rather than the object, so the receiver rebuilds the event with
		// IbosCalendarEvent.CREATOR in the same field order writeToParcel used.
		intent.putExtra(CalendarRemindReceiver.KEY_MARSHALLING_EXTRA,
				p.marshall());
		p.recycle();

		// 构建PendingIntent，作为set的operation参数，传入AlarmManager
		PendingIntent periodPendingIntent = PendingIntent.getBroadcast(context,
				e.getCalendarid().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		//计算闹钟时间
		Calendar calendar = Calendar.getInstance();
		// Because of FLAG_UPDATE_CURRENT, scheduling the same id again reuses one PendingIntent
		// with fresh extras, and the new alarm replaces the old one. When the calculator returns
		// false, no alarm is set, but an earlier alarm for this id stays in place.
		if (CalendarAlarmCaculator.create(e).caculatorIfAlarm(calendar)) {
			//有提醒设置日历提醒
			alarmManager.set(
					AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					periodPendingIntent);
		}
	}

	/**
	 * 将日程加入系统重复提醒
	 * 
	 * @param context
	 * @param e
	 */
	public static void setCalendarNotificationAlarmOnRepeat(Context context,
			IbosCalendarEvent e) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 构造即将执行的intent
		Intent intent = new Intent(context, CalendarRemindReceiver.class);
		intent.setAction(CalendarRemindReceiver.ACTION_IBOS_CALENDAR);

		// 将序列化后的日程对象写入intent
		Parcel p = Parcel.obtain();
		e.writeToParcel(p, 0);
		p.setDataPosition(0);

		intent.putExtra(CalendarRemindReceiver.KEY_MARSHALLING_EXTRA,
				p.marshall());
		p.recycle();

		// 构建PendingIntent，作为set的operation参数，传入AlarmManager
		PendingIntent periodPendingIntent = PendingIntent.getBroadcast(context,
				e.getCalendarid().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		//计算闹钟设置时间
		Calendar calendar = Calendar.getInstance();
		// The calendar keeps the seconds of the moment it was created, so the current second count
		// is subtracted. For example, at 10:20:37 a daily event starting at 08:30 becomes 08:30:37
		// tomorrow, and taking off 37,000 ms gives 08:30:00.
		if (CalendarAlarmCaculator.create(e).caculatorIfAlarmOnRepeat(calendar)) {
			//有提醒设置日历提醒
			alarmManager.set(
					AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis()
							- Calendar.getInstance().get(Calendar.SECOND) * 1000,
					periodPendingIntent);
		}

	}
	/**
	 * 将日程加入系统提醒
	 * 
	 * @param context
	 * @param e
	 */
	public static void setCalendarNotificationAlarmWithPatch(Context context,
			List<IbosCalendarEvent> e) {
		// A null list schedules nothing; each event is scheduled on its own through the
		// single-event method.
		if(e!=null) {
			for (IbosCalendarEvent iC : e) {
				setCalendarNotificationAlarm(context,iC);
			}
		}
	}


	/**
	 * 取消日程提醒
	 * 
	 * @param context
	 * @param calendarId
	 */
	public static void cancelCalendarNotificationAlarm(Context context,
			String calendarId) {

		// AlarmManager
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager != null) {
			// calendarId must be non-null, since its hash is the request code that identifies the
			// alarm.
			alarmManager.cancel(generateAlarmPendingIntent(context,
					CalendarRemindReceiver.ACTION_IBOS_CALENDAR,
					calendarId.hashCode()));
		}
	}

	/**
	 * 取消所有日程提醒
	 * 
	 * @param context
	 */
	public static void cancelAllNotificationAlarm(Context context, List<IbosCalendarEvent> iCList) {

		// AlarmManager
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager != null) {
			// iCList must be non-null and every event must carry a calendar id, or the loop
			// throws.
			for(IbosCalendarEvent iC: iCList) {
				alarmManager.cancel(generateAlarmPendingIntent(context,
						CalendarRemindReceiver.ACTION_IBOS_CALENDAR,
						iC.getCalendarid().hashCode()));
			}
		}
	}

	/**
	 * Builds an intent equal to the scheduled one apart from its extras, which is all
	 * AlarmManager.cancel needs to match it.
	 */
	private static PendingIntent generateAlarmPendingIntent(Context context,
			String intentAction, int requestCode) {
		return PendingIntent.getBroadcast(context, requestCode, new Intent(
				context, CalendarRemindReceiver.class).setAction(intentAction),
				0);
	}
}
