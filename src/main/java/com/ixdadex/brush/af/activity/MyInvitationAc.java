/*
 * Shows the user's invitation code and lets them share it. The share button opens the share
 * library's panel, limited to the two WEIXIN targets, with a title and text that both carry the
 * code. Share outcomes only reach log lines in umShareListener. onActivityResult passes activity
 * results on to the share library, and onDestroy clears the static instance.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Title MyInvitationAc.java 我的邀请
 */
public class MyInvitationAc extends BaseActivity {
    public static MyInvitationAc instance;
    private ImageView img_bg_my_invitation;
    private TextView tv_my_invitation_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        instance = this;
        initView();
    }

    private void initView() {
        img_bg_my_invitation = (ImageView) findViewById(R.id.img_bg_my_invitation);
        this.initBGImgview(img_bg_my_invitation, R.drawable.my_invitation_bg);
        tv_my_invitation_number = (TextView) findViewById(R.id.tv_my_invitation_number);
        // The code is read once when the screen is created, so a later change to user info does
        // not show until the screen is opened again.
        tv_my_invitation_number.setText(App.getInstance().getUserInfo().getInvite_code());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_invitation_back:
                onBackPressed();
                break;
            case R.id.img_my_invitation_share:
                // The invitation code is read again from user info here, not from the text view.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle("注册时请输入邀请码：" + App.getInstance().getUserInfo().getInvite_code())
                        .withText("给你推荐一个好用的手机App+"+getResources().getString(R.string.app_name)+",轻松教会孩子科学刷牙方法，还有很多趣味体验哦，赶紧下载吧，请在注册时输入我的邀请码 " + App.getInstance().getUserInfo().getInvite_code())
                        .withTargetUrl("http://share.example/invite")
                        .setCallback(umShareListener).open();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base call runs first, then the share library receives the same request code, result
        // code and data.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each callback only logs the platform name with a status, so a failed or cancelled share
     * shows the user nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("tag", platform + " 分享成功啦");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("tag", platform + " 分享失败啦");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("tag", platform + " 分享取消了");

        }
    };

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_my_invitation);
        // Clearing instance keeps the static field from pointing at a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
