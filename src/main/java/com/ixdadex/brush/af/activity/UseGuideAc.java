/*
 * Shows the usage guide menu over a background image. A back button and two buttons open the usage
 * article and maintenance article screens. No data is loaded here, and onDestroy frees the
 * background image and clears the static instance.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

public class UseGuideAc extends BaseActivity {

    private ImageView img_bg_use_guide;

    public static UseGuideAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_guide);
        instance = this;

        initView();
    }

    private void initView() {
        img_bg_use_guide = (ImageView) findViewById(R.id.img_bg_use_guide);
        initBGImgview(img_bg_use_guide, R.drawable.use_guide_bg);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_use_guide_back:
                onBackPressed();
                break;
            case R.id.img_use_guide_use:
                startActivity(new Intent(UseGuideAc.this, UseArticleAc.class));
                break;
            case R.id.img_use_guide_maintain:
                startActivity(new Intent(UseGuideAc.this, MaintainArticleAc.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_use_guide);
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        instance = null;
        super.onDestroy();
    }
}
