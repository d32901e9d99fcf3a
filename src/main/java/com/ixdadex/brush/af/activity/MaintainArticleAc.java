/*
 * Static article screen about toothbrush care, drawn as a background image. A back image is its
 * only control.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 牙刷保养文章
 */
public class MaintainArticleAc extends BaseActivity {

	public static MaintainArticleAc instance;

	private ImageView img_bg_maintain_article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_article);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_maintain_article = (ImageView) findViewById(R.id.img_bg_maintain_article);
		initBGImgview(img_bg_maintain_article, R.drawable.scr_maintain_article_bg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_maintain_article_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the background set in initView, then lets the base class finish destroying the
		// screen.
		releaseImageViewResouce(img_bg_maintain_article);
		super.onDestroy();
	}
}
