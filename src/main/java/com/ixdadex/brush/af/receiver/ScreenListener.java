/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts and calls the
 * matching ScreenStateListener method. begin must run before unregisterListener, and each begin
 * call registers the same receiver again.
 */
package com.ixdadex.brush.af.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Forwards screen on, screen off and unlock (user present) to a ScreenStateListener.
 */
public class ScreenListener {

	private Context context;
	/**
	 * Created once per ScreenListener, so unregisterListener removes the same object that begin
	 * registered.
	 */
	private ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
	private ScreenStateListener screenStateListener;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenListener(Context context) {
		this.context = context;
	}

	public void begin(ScreenStateListener listener) {
		screenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered at runtime on the stored context, since these screen actions reach only
		// receivers registered in code, not ones declared in a manifest.
		context.registerReceiver(screenReceiver, filter);
	}

	public void unregisterListener() {
		context.unregisterReceiver(screenReceiver);
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				screenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				screenStateListener.onUserPresent();
			}
		}
	}
}
