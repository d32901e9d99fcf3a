/*
 * Every constructor ends in init, which applies the typeface held in the App singleton's mtf
 * field. The text uses that typeface whether the view is built in code or inflated from XML.
 * App.getInstance() must already exist by then.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdadex.brush.af.activity.App;

/**
 * A TextView in the app-wide typeface.
 */
public class TypeTextView extends TextView {

	public TypeTextView(Context context) {
		super(context);
		init();
	}

	public TypeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TypeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setTypeface(App.getInstance().mtf);
	}
}
