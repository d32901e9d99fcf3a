/*
 * Screen that shows the brush head reminder background. Its sure button opens BrushHeadReminderAc2
 * and closes this screen, and its back button goes back.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

public class BrushHeadReminderAc extends BaseActivity{
	public static BrushHeadReminderAc instance;
	private ImageView img_bg_brush_head_reminder;
	
   @Override
protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_brush_head_reminder);
	 // This is set on every create and cleared in onDestroy.
	 instance=this;
	 initView();
}
	
   private void initView(){
	   img_bg_brush_head_reminder=(ImageView) findViewById(R.id.img_bg_brush_head_reminder);
	   initBGImgview(img_bg_brush_head_reminder, R.drawable.brush_reminder_bg);
	   
   }

/**
 * Dispatches on view id. Finishing right after starting the next screen means going back from
 * there skips this one.
 */
public void onClick(View v) {
	
	switch (v.getId()) {
	
	case R.id.img_brush_head_reminder_back:
		onBackPressed();
		break;
		
	case R.id.img_brush_head_reminder_sure:
		startActivity(new Intent(BrushHeadReminderAc.this,BrushHeadReminderAc2.class));
		finish();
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
	
	// Recycles this screen's background bitmap before the base onDestroy, which handles its own
	// bgBitmap.
	releaseImageViewResouce(img_bg_brush_head_reminder);
	
	instance = null;
	super.onDestroy();
}
}
