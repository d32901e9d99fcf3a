/*
 * Menu screen with a background image that opens the brush reminder or the brush head reminder
 * screen. Neither case finishes this screen, so back returns here from either one.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * Shows activity_love_tooth_tip. Back and the two reminder buttons are handled, and instance points at the latest
 * created screen.
 */
public class LoveToothTipAc extends BaseActivity {
    public static LoveToothTipAc instance;
    private ImageView img_bg_love_tooth_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_tooth_tip);

        instance = this;
        initView();
    }

    private void initView() {
        img_bg_love_tooth_tip = (ImageView) findViewById(R.id.img_bg_love_tooth_tip);
        initBGImgview(img_bg_love_tooth_tip, R.drawable.scr_love_tooth_tip_bg);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The back image's ID here is img_my_ruoyou_back, so the layout must use that ID. Any
            // other ID falls through the switch and is ignored.
            case R.id.img_my_ruoyou_back:// 返回
                onBackPressed();
                break;
            case R.id.img_love_tooth_tip_brush_reminder:// 刷牙提醒
                startActivity(new Intent(this, BrushReminderAc.class));
                break;
            case R.id.img_love_tooth_tip_brush_head_reminder:// 刷头更换提醒
                startActivity(new Intent(this, BrushHeadReminderAc.class));
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The background from initView is handed to releaseImageViewResouce before
        // super.onDestroy.
        releaseImageViewResouce(img_bg_love_tooth_tip);
        super.onDestroy();
    }
}
