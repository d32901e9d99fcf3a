/*
 * Handles two alarm broadcasts by action string: BRUSH_HEAD_ACTION_SEND posts a brush-head
 * replacement notification and stores today's date as brush_head_time in App's preferences, while
 * BRUSH_ACTION_SEND posts a brushing reminder. Any other action, or none, does nothing.
 */
package com.ixdadex.brush.af.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.utils.NotificationUtils;
import com.ixdadex.brush.af.utils.TimeRender;
import com.umeng.socialize.utils.Log;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("tag", "action=" + intent.getAction());
		String action = intent.getAction();
		// The null check keeps an intent without an action from throwing.
		if (action != null && action.equals("BRUSH_HEAD_ACTION_SEND")) {

			NotificationUtils.myNotification("要更换刷头了定时闹钟", "超飞牙刷提醒", context);

			Log.e("tag", "要更换刷头了定时闹钟");
			
			// Today, parsed with yyyy-MM-dd, becomes brush_head_time, so the next 30-day
			// reminder counts from now.
			App.getInstance().getEditor().putLong("brush_head_time", TimeRender.getTimeLong(TimeRender.getDate(),
					"yyyy-MM-dd"));
			// commit writes synchronously, so the new time is saved before onReceive returns.
			App.getInstance().getEditor().commit();

		}
		if (action != null && action.equals("BRUSH_ACTION_SEND")) {
			NotificationUtils.myNotification("刷牙提醒定时闹钟", "超飞牙刷提醒", context);
			Log.e("tag", "刷牙提醒定时闹钟");
		}
	}
}
