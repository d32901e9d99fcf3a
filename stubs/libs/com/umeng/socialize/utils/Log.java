/*
 * Stand-in for the Umeng social SDK logger com.umeng.socialize.utils.Log.
 * Only the overloads the app calls; they hand the text to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umengsocial";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
