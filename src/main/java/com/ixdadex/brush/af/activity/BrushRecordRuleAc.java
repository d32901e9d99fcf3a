/*
 * Shows the game rules screen: a background image loaded on create and released on destroy, plus a
 * back button.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 
 * @ClassName: BrushRecordRuleAc
 * @Description: 游戏规则
 */
public class BrushRecordRuleAc extends BaseActivity {

	/**
	 * Assigned to the newest instance in onCreate.
	 */
	public static BrushRecordRuleAc instance;

	private ImageView img_bg_brush_record_rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_record_rule);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_brush_record_rule = (ImageView) this.findViewById(R.id.img_bg_brush_record_rule);
		initBGImgview(img_bg_brush_record_rule, R.drawable.game_rule_bg);
	}

	/**
	 * Only the back button is handled; every other id reaches default and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_record_rule_back:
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
		releaseImageViewResouce(img_bg_brush_record_rule);
		super.onDestroy();
	}
}
