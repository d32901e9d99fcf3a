/*
 * Adds nothing to RelativeLayout. Its three constructors pass their arguments straight to the
 * matching superclass constructors, so a layout that names this class inflates and lays out
 * exactly as a RelativeLayout would.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The screens' root layout. No percent library is available, so it is a plain RelativeLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context) {
		super(context);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
