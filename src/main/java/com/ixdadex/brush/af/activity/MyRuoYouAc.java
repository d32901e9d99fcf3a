/*
 * Profile hub screen that shows the user's avatar and nickname and opens the tips, baby info,
 * invitation and settings screens. Both values are read from the shared user info. onResume
 * reloads them each time the screen returns, so changes made while another screen was on top are
 * shown on return.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;

/**
 * <p>描述：我的若游</p>
 */
public class MyRuoYouAc extends BaseActivity {

    /**
     * Set to the live screen in onCreate and never cleared here.
     */
    public static MyRuoYouAc instance = null;

    private ImageView img_bg_my_ruoyou, img_my_ruoyou_head;

    private TextView tv_my_ruoyou_user_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ruoyou);
        instance = this;

        initView();
    }

    private void initView() {
        img_bg_my_ruoyou = (ImageView) findViewById(R.id.img_bg_my_ruoyou);
        initBGImgview(img_bg_my_ruoyou, R.drawable.my_ruoyou_bg);

        img_my_ruoyou_head = (ImageView) findViewById(R.id.img_my_ruoyou_head);
        tv_my_ruoyou_user_nickname = (TextView) findViewById(R.id.tv_my_ruoyou_user_nickname);
        // This first fill is repeated in onResume along with the avatar.
        tv_my_ruoyou_user_nickname.setText(App.getInstance().getUserInfo().getNickname());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_love_tooth_tip:
                startActivity(new Intent(this, LoveToothTipAc.class));
                break;
            case R.id.img_my_baby:
                startActivity(new Intent(this, BabyMessageAc.class));
                break;
            case R.id.img_my_invitation_tip:
                startActivity(new Intent(this, MyInvitationAc.class));
                break;
            case R.id.img_my_ruoyou_back:
                onBackPressed();
                break;
            case R.id.img_setting:
                startActivity(new Intent(this, SettingAc.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Loads the avatar from its URL each time the screen resumes. The nickname is updated
        // before super.onResume runs.
        ImageLoaderUtil.getInstance(this).displayFromUrl(
                App.getInstance().getUserInfo().getAvatar(), img_my_ruoyou_head);
        tv_my_ruoyou_user_nickname.setText(App.getInstance().getUserInfo().getNickname());

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only the background image is released here; the avatar view is left to the image loader.
        releaseImageViewResouce(img_bg_my_ruoyou);
        super.onDestroy();
    }
}
