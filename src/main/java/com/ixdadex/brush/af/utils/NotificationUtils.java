/*
 * Builds a plain notification with a system reminder icon and posts it through
 * NotificationManager. The builder is chosen by API level.
 */
package com.ixdadex.brush.af.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts the reminder notifications. From Android 8 (API 26) on they go to the channel
 * "reminder", created here on first use.
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "reminder";

	@SuppressWarnings("deprecation")
	public static void myNotification(String text, String title, Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating an existing channel again leaves its importance unchanged but updates its
			// name, which here is the title.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			// The builder without a channel id is deprecated, which is the reason for the
			// suppression.
			builder = new Notification.Builder(context);
		}
		// No content intent is set, so tapping the notification opens nothing.
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(text)
				.setWhen(System.currentTimeMillis());
		// One notification per message, so the brushing and brush head reminders do not replace
		// each other.
		manager.notify(text.hashCode(), builder.build());
	}
}
