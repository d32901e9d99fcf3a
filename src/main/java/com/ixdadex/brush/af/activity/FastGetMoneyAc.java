/*
 * Static screen that lists ways to earn coins on a background image; its only control is a back
 * image, which calls onBackPressed.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 快速赚福币：获得福币的方法
 */
public class FastGetMoneyAc extends BaseActivity {

	public static FastGetMoneyAc instance;

	private ImageView img_bg_fast_get_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_get_money);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_fast_get_money = (ImageView) findViewById(R.id.img_bg_fast_get_money);
		initBGImgview(img_bg_fast_get_money, R.drawable.scr_fast_get_money_bg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fast_get_money_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the background that initView loaded, before the base class onDestroy.
		releaseImageViewResouce(img_bg_fast_get_money);
		super.onDestroy();
	}
}
