/*
 * Shows the brushing-reminder intro screen. Its confirm button opens BrushReminderDetailsAc and
 * its back button leaves. The background image is loaded on create and released on destroy.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

public class BrushReminderAc extends BaseActivity {

	public static BrushReminderAc instance;

	private ImageView img_bg_brush_reminder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_reminder);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_brush_reminder = (ImageView) this.findViewById(R.id.img_bg_brush_reminder);
		initBGImgview(img_bg_brush_reminder, R.drawable.brush_reminder_bg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_reminder_sure:
			// Opens the reminder list on top of this screen. This activity is not finished, so
			// back returns here.
			startActivity(new Intent(this, BrushReminderDetailsAc.class));
			break;
		case R.id.img_brush_reminder_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Frees the background image before the base class tears the activity down.
		releaseImageViewResouce(img_bg_brush_reminder);
		super.onDestroy();
	}
}
