/*
 * Schedules repeating RTC_WAKEUP alarms through AlarmManager, all delivered as broadcasts built by
 * pendingIntent. The brushing and brush-head alarms differ only in their action. Because of that,
 * the same id can serve both and neither replaces the other. Cancelling needs exactly the id and
 * action used when the alarm was set.
 */
package com.ixdadex.brush.af.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixdadex.brush.af.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Reminder alarms. Each one broadcasts to AlarmReceiver with its action, and the given id is the
 * PendingIntent request code, so cancleAlarm with the same id and action finds it.
 */
public class AlarmUtils {
	/** Brushing reminder, daily. */
	private static final String BRUSH_ACTION = "BRUSH_ACTION_SEND";
	/** Brush head change reminder. */
	private static final String BRUSH_HEAD_ACTION = "BRUSH_HEAD_ACTION_SEND";

	/** Daily alarm at hour:minute:second, starting tomorrow if that time has passed today. */
	public static void setTimeAlarm(int hour, int minute, int second, Context context, int id) {
		// Today's date with the clock set to the requested time. Milliseconds are zeroed, so the
		// first trigger falls on the exact second.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to tomorrow. For example, at 21:00 a request for 20:30
		// first fires tomorrow at 20:30.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			// add rolls over into the next month or year when needed, such as from the 31st to the
			// 1st.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Repeats every 24 hours from the first trigger. Setting again with the same id and action
		// replaces the earlier alarm, because AlarmManager matches the equal PendingIntent.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent(context, id, BRUSH_ACTION));
	}

	/** Alarm first at triggerAtMillis, then every intervalMillis. */
	public static void setRepeatAlarm(Context context, int id, long triggerAtMillis, long intervalMillis) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// intervalMillis is passed straight through in milliseconds; 90 days, for example, is 90 *
		// AlarmManager.INTERVAL_DAY.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis,
				pendingIntent(context, id, BRUSH_HEAD_ACTION));
	}

	public static void cancleAlarm(Context context, int id, String action) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context, id, action));
	}

	private static PendingIntent pendingIntent(Context context, int id, String action) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		// Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE. FLAG_UPDATE_CURRENT reuses
		// an existing PendingIntent with the same id and action and updates its extras.
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
