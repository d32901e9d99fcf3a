/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent.
 * Only the members the app calls. Nothing is sent anywhere; each call is only logged.
 * The context may be null (IndexAc and NowExchangeAc pass TreasureVaultAc.instance).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
