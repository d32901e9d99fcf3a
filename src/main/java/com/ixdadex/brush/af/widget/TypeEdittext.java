/*
 * An EditText whose every constructor takes the typeface from the App singleton's mtf. Each also
 * sets IME_FLAG_NO_EXTRACT_UI, so the input method does not open its full-screen extract editor.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixdadex.brush.af.activity.App;

public class TypeEdittext extends EditText {

	private Context context;
	
	public TypeEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public TypeEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TypeEdittext(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){

		this.setTypeface(App.getInstance().mtf);
		this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}
}
