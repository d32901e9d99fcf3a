/*
 * Builds a seven-row settings list over a background image. SettingAdapter draws and handles each
 * row, and this screen itself handles only the back image.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：SettingAdapter的七行（音乐、修改密码、使用指南、收货地址、我的邀请、检查更新、关于我们）
 */
public class SettingAc extends BaseActivity {

	public static SettingAc instance;

	private ImageView img_bg_setting;
	private ListView lv_setting;
	private SettingAdapter<String> settingAdapter;
	private List<String> strings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_setting = (ImageView) findViewById(R.id.img_bg_setting);
		initBGImgview(img_bg_setting, R.drawable.scr_setting_bg);

		lv_setting = (ListView) findViewById(R.id.lv_setting);
		// 七个空字符串只决定行数，每行的图片和跳转由SettingAdapter按位置决定
		strings = new ArrayList<>();
		// Changing 7 changes the row count, which must stay in step with what SettingAdapter does
		// for each position.
		for (int i = 0; i < 7; i++) {
			strings.add(new String());
		}
		settingAdapter = new SettingAdapter<>(this, strings);
		lv_setting.setAdapter(settingAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_setting_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The background from initView is released before the base class tears down.
		releaseImageViewResouce(img_bg_setting);
		super.onDestroy();
	}
}
