/*
 * Stand-in for com.byl.datepicker.wheelview.OnWheelScrollListener (a fork of the Apache-2.0
 * android-wheel). Told when a drag of the wheel starts and when it ends.
 */
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
