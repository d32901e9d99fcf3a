/*
 * All positioning goes through setLayout, which replaces the layout params with fresh
 * RelativeLayout ones. setSize instead edits the existing params in place.
 */
package com.ixdadex.brush.af.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Places views inside a RelativeLayout parent by margins. After setLayout or setLayout2 the
 * view's LayoutParams are RelativeLayout.LayoutParams with the view's width and height kept.
 * The right and bottom margins are negative, so the parent never squeezes a fixed-size view
 * that reaches its right or bottom edge.
 */
public class WidgetController {

	/** Puts the view's top-left at (x, y) in pixels, with new params that drop any alignment rules. */
	public static void setLayout(View view, int x, int y) {
		// The view must already have LayoutParams. Width and height are copied as they are,
		// including MATCH_PARENT or WRAP_CONTENT.
		ViewGroup.LayoutParams old = view.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(old.width, old.height);
		// With x 50 and y -20, the margins are left 50, top -20, right -50 and bottom -20.
		layoutParams.setMargins(x, y, -Math.abs(x), -Math.abs(y));
		view.setLayoutParams(layoutParams);
	}

	/** The same placement as setLayout (the brush and the moving bubbles use this name). */
	public static void setLayout2(View view, int x, int y) {
		setLayout(view, x, y);
	}

	/** Sets the view's width and height in dp, keeping its margins. */
	public static void setSize(View view, int width, int height, Context context) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Values are in dp: 100 at density 2 becomes 200 px.
		layoutParams.width = DensityUtil.dip2px(context, width);
		layoutParams.height = DensityUtil.dip2px(context, height);
		// Setting the params again makes the change request a new layout.
		view.setLayoutParams(layoutParams);
	}
}
