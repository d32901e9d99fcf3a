/*
 * Static screen that shows the exchange rules on a full background image, with a back image that
 * acts like the system back key.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 兑换规则
 */
public class ExchangeRuleAc extends BaseActivity {

	public static ExchangeRuleAc instance;

	private ImageView img_bg_exchange_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_rule);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_exchange_rule = (ImageView) findViewById(R.id.img_bg_exchange_rule);
		initBGImgview(img_bg_exchange_rule, R.drawable.scr_exchange_rule_bg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_exchange_rule_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The background from initView is released before super.onDestroy runs.
		releaseImageViewResouce(img_bg_exchange_rule);
		super.onDestroy();
	}
}
