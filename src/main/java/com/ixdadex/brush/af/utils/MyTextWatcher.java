/*
 * All the work happens in afterTextChanged, on the Editable itself; the other two callbacks are
 * empty.
 */
package com.ixdadex.brush.af.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Caps an EditText at maxLen characters: anything typed or pasted past that is cut off.
 */
public class MyTextWatcher implements TextWatcher {
	private int maxLen;
	private EditText editText;

	public MyTextWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// The delete calls afterTextChanged again, but the length is then maxLen and nothing
			// more happens. The cut is always at the end: with maxLen 5, pasting "ab" before
			// "hello" leaves "abhel".
			s.delete(maxLen, s.length());
			// The cursor moves to the end, since after the delete it may point past the text.
			editText.setSelection(s.length());
		}
	}
}
