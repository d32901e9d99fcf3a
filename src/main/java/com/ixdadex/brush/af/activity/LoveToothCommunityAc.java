/*
 * Loads the page passed in the htmlUrl extra into a WebView with JavaScript on, and uses the mark
 * extra to decide where back leads.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 爱牙社区 / 广告页：WebView显示"htmlUrl"。"mark"：1 启动页广告，2 社区按钮，3 首页广告栏。
 * 从启动页广告进入时，返回后进入登录页（启动页已经结束）。
 */
public class LoveToothCommunityAc extends BaseActivity {

	public static LoveToothCommunityAc instance;

	private ImageView img_bg_love_tooth_community;
	private WebView wv_love_tooth_community;
	private int mark = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_tooth_community);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_love_tooth_community = (ImageView) findViewById(R.id.img_bg_love_tooth_community);
		initBGImgview(img_bg_love_tooth_community, R.drawable.scr_love_tooth_community_bg);

		// mark is 0 when the extra is absent, which takes the ordinary back path.
		mark = getIntent().getIntExtra("mark", 0);
		wv_love_tooth_community = (WebView) findViewById(R.id.wv_love_tooth_community);
		wv_love_tooth_community.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在本WebView中打开
		wv_love_tooth_community.setWebViewClient(new WebViewClient());
		wv_love_tooth_community.loadUrl(getIntent().getStringExtra("htmlUrl"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_love_tooth_community_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Order matters here. Page history is used up first, so with mark 1 the login screen opens
		// only once the WebView is back at its first page. The toolbar back image goes through
		// this same method.
		if (wv_love_tooth_community.canGoBack()) {
			wv_love_tooth_community.goBack();
		} else if (mark == 1) {
			startActivity(new Intent(this, LoginAc.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_bg_love_tooth_community);
		// The WebView is destroyed here and must not be used after this point.
		wv_love_tooth_community.destroy();
		super.onDestroy();
	}
}
