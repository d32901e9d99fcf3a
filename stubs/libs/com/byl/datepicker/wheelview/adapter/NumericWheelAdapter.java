/*
 * Stand-in for com.byl.datepicker.wheelview.adapter.NumericWheelAdapter (a fork of the
 * Apache-2.0 android-wheel). Items are the numbers min..max shown with the format, followed by
 * the label; the text size is in sp.
 */
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter {
	private Context context;
	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";
	private int textSize = 24;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Unlike android-wheel, which gives null out of range and plain digits for a null format, this
	 * formats any index.
	 */
	public String getItemText(int index) {
		return String.format(format, minValue + index) + label;
	}

	/** Text size in pixels. */
	public float getTextSizePx() {
		return textSize * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
