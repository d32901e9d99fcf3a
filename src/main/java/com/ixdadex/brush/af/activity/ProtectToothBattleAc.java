/*
 * Hub screen over a background image. Three images open the learn-brush game, the brushing
 * calendar and the pet screen, each on top of this one, so back returns here.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 护齿大作战：进入两分钟刷牙游戏、刷牙日历和我的萌宠
 */
public class ProtectToothBattleAc extends BaseActivity {

	public static ProtectToothBattleAc instance;

	private ImageView img_bg_protect_tooth_battle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protect_tooth_battle);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_protect_tooth_battle = (ImageView) findViewById(R.id.img_bg_protect_tooth_battle);
		initBGImgview(img_bg_protect_tooth_battle, R.drawable.scr_protect_tooth_battle_bg);
	}

	public void onClick(View v) {
		// Views whose IDs have no case here are ignored.
		switch (v.getId()) {
		case R.id.img_protect_tooth_battle_back:
			onBackPressed();
			break;
		case R.id.img_protect_tooth_battle_learn_brush:
			startActivity(new Intent(this, LearnBrushGameAc.class));
			break;
		case R.id.img_protect_tooth_battle_calendar:
			startActivity(new Intent(this, CalendarAc.class));
			break;
		case R.id.img_protect_tooth_battle_my_pet:
			startActivity(new Intent(this, MyPetAc.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The background is released before the base class onDestroy runs.
		releaseImageViewResouce(img_bg_protect_tooth_battle);
		super.onDestroy();
	}
}
