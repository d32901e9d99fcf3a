/*
 * onDraw rebuilds one reused Path as a circle on every frame, clips the canvas to it around the
 * ImageView's normal drawing, and then restores the canvas.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to the largest circle centred in the view.
 */
public class CustomImageView extends ImageView {

	private Path path = new Path();

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The radius is half the shorter side. A 200 by 120 view gets a circle centred at (100,
		// 60) with radius 60.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving before the clip and restoring after it keeps the circle from limiting anything
		// drawn on this canvas later.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
