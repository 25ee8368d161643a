/*
 * Handles the reminder broadcast scheduled by CalendarNotifycationInterface. It rebuilds the event
 * from its marshalled bytes, cancels the alarm that fired, posts a status bar notification and
 * asks for the event's next repeat alarm. The notification id and the PendingIntent request code
 * both use the calendar id hash, so a later reminder for the same event replaces the earlier
 * notification.
 */
package cn.obvizo.library.event;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.ui.activity.MainAty;

public class CalendarRemindReceiver extends BroadcastReceiver {
	private static final String CALENDAR_NOTIFICATION_TITLE = "酷办公";
	private static final String PATTERN_NOTIFICATION_CONTENT = "日程事件：%s";
	public static final String ACTION_IBOS_CALENDAR="cn.obvizo.calendar.reminder";
	public static final String KEY_MARSHALLING_EXTRA = "marshalling_calendar";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored. The byte extra must be present, since its length is read
		// without a check.
		if (intent != null && ACTION_IBOS_CALENDAR.equals(intent.getAction())) {
			// 从intent恢复日程数据
			byte byteData[] = intent.getByteArrayExtra(KEY_MARSHALLING_EXTRA);
			Parcel p = Parcel.obtain();
			p.unmarshall(byteData, 0, byteData.length);
			// Reading starts at position 0 so CREATOR sees the fields in the order they were
			// written.
			p.setDataPosition(0);
			IbosCalendarEvent calendar = IbosCalendarEvent.CREATOR.createFromParcel(p);
			p.recycle();
			// cancel当前alarm
			CalendarNotifycationInterface
					.cancelCalendarNotificationAlarm(context, calendar.getCalendarid());
			// notify the user 唤起status bar的提示
			NotificationManagerCompat.from(context).notify(calendar.getCalendarid().hashCode(),
					generateCalendarNotification(context, calendar));
			// 设置下次提醒时间
			CalendarNotifycationInterface.setCalendarNotificationAlarmOnRepeat(context, calendar);
		}

	}

	/**
	 * 生成status bar通知
	 * 
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static Notification generateCalendarNotification(Context context,
			IbosCalendarEvent calendar) {
		// PendingIntent
		Intent intent = new Intent(context, MainAty.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping reuses an existing MainAty and clears the activities above it, instead of
		// stacking a new copy.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				calendar.getCalendarid().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Notification
		NotificationCompat.Builder builder = getGeneralNotificationBuilder(context).setContentText(String.format(PATTERN_NOTIFICATION_CONTENT, calendar.getContent()))
				.setContentIntent(pendingIntent);
		return builder.build();
	}

	/**
	 * Shared base for reminders: default sound, vibration and lights, the app icon, a fixed title,
	 * and removal once tapped.
	 */
	private static NotificationCompat.Builder getGeneralNotificationBuilder(
			Context context) {
		return new NotificationCompat.Builder(context)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(context.getApplicationInfo().icon)// 状态栏图标
				.setContentTitle(CALENDAR_NOTIFICATION_TITLE)// 消息标题
				.setAutoCancel(true);// 当用户点击了通知后，自动销毁通知
	}

}
