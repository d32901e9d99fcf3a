/*
 * Shows the pet rules as a full-screen background image with a back button. The image is released
 * again in onDestroy.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;

/**
 * <p>描述：萌宠规则</p>
 */
public class MyPetRuleAc extends BaseActivity {

    public static MyPetRuleAc instance = null;

    private ImageView img_my_pet_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pet_rule);
        instance = this;

        initView();
    }

    private void initView() {
        img_my_pet_rule = (ImageView) findViewById(R.id.img_my_pet_rule);
        // The rules picture is the background image itself, so the screen has no text views to
        // fill.
        initBGImgview(img_my_pet_rule, R.drawable.game_rule_bg);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_pet_rule_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_my_pet_rule);
        super.onDestroy();
    }
}
