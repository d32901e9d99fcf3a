/*
 * Static rules screen for the brushing game. It draws one background image and handles only the
 * back image, through onBackPressed.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 游戏规则（宝宝学刷牙小游戏）
 */
public class GameRuleAc extends BaseActivity {

	public static GameRuleAc instance;

	private ImageView img_bg_game_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rule);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_game_rule = (ImageView) findViewById(R.id.img_bg_game_rule);
		initBGImgview(img_bg_game_rule, R.drawable.scr_game_rule_bg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_game_rule_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The background from initView is passed to releaseImageViewResouce before
		// super.onDestroy.
		releaseImageViewResouce(img_bg_game_rule);
		super.onDestroy();
	}
}
