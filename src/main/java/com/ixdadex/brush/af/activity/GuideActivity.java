/*
 * Steps through three guide images on one ImageView, advancing on each tap of that image, and
 * opens the login screen after the last one.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * 引导页：点击图片翻到下一页，最后一页之后进入登录
 */
public class GuideActivity extends BaseActivity {

	private static final int[] GUIDE_IMGS = { R.drawable.scr_guide_1, R.drawable.scr_guide_2, R.drawable.scr_guide_3 };

	private ImageView img_guide;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		img_guide = (ImageView) findViewById(R.id.img_guide);
		initBGImgview(img_guide, GUIDE_IMGS[index]);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_guide:
			// Example: taps one and two show images 2 and 3. The third tap makes index 3, equal to
			// the length, so LoginAc opens and this screen finishes, and back cannot return to it.
			index++;
			if (index < GUIDE_IMGS.length) {
				// The old image is released before the next one is set on the same view.
				releaseImageViewResouce(img_guide);
				initBGImgview(img_guide, GUIDE_IMGS[index]);
			} else {
				startActivity(new Intent(this, LoginAc.class));
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_guide);
		super.onDestroy();
	}
}
