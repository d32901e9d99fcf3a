/*
 * The constructor builds the whole content in code: three full-width buttons in a vertical
 * LinearLayout, inside an untitled window pinned to the bottom edge at full screen width. Each
 * button is wired once, in the constructor. The first two forward their taps to listener fields,
 * so the listener setters work whether they are called before or after the dialog is shown. A null
 * listener means a tap does nothing beyond the optional dismiss. The cancel button only ever
 * dismisses.
 */
package com.ixdadex.brush.af.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom action sheet: two actions and a cancel button. The setters return the dialog so they can
 * be chained. After autoHide() a tap on an action also dismisses the dialog.
 */
public class ThreeButtonDialog extends Dialog {

	private Button btn1, btn2, btnCancel;
	private View.OnClickListener btn1Listener, btn2Listener;
	private boolean autoHide = false;

	public ThreeButtonDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView, because the window
		// refuses feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		btn1 = new Button(context);
		btn2 = new Button(context);
		btnCancel = new Button(context);
		btnCancel.setText("取消");
		layout.addView(btn1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(btn2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		// Gravity and size are applied to the window after the content is set. The sheet then
		// spans the screen width and keeps to the bottom edge.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When autoHide is on, dismissal runs before the caller's listener, so that
				// listener already sees the dialog dismissed.
				if (autoHide) {
					dismiss();
				}
				if (btn1Listener != null) {
					btn1Listener.onClick(v);
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (autoHide) {
					dismiss();
				}
				if (btn2Listener != null) {
					btn2Listener.onClick(v);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public ThreeButtonDialog setFirstButtonText(String text) {
		btn1.setText(text);
		return this;
	}

	public ThreeButtonDialog setThecondButtonText(String text) {
		btn2.setText(text);
		return this;
	}

	public ThreeButtonDialog setBtn1Listener(View.OnClickListener listener) {
		btn1Listener = listener;
		return this;
	}

	public ThreeButtonDialog setBtn2Listener(View.OnClickListener listener) {
		btn2Listener = listener;
		return this;
	}

	/**
	 * Only turns auto-dismiss on; nothing in this class turns it off again for this instance.
	 */
	public ThreeButtonDialog autoHide() {
		autoHide = true;
		return this;
	}
}
