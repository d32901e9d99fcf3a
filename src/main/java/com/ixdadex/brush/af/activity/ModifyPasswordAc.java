/*
 * Lets a signed-in user change the account password. onClick sends the send button to
 * checkModifyPassordMsg. That method reads and trims the three fields and stops at the first
 * failed rule with a toast. Only input that passes all four checks reaches modifyPassword, which
 * shows a progress dialog and posts the old and first new password with the user's token. On
 * status 0 the new password is stored in the shared user info and the tip dialog opens; its
 * confirm button, wired in initDialogTip, closes the screen.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;

/**
 * @Title ModifyPasswordAc.java 修改密码
 */
public class ModifyPasswordAc extends BaseActivity {
    public static ModifyPasswordAc instance;
    private PercentRelativeLayout prl_modify_password;
    private ImageView img_bg_modify_password;
    private EditText et_modify_password_old_psd, et_modify_password_new_psd1, et_modify_password_new_psd2;
    private String old_psd, new_psd1, new_psd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        instance = this;
        initView();
        // initView must run first, because prl_modify_password is the layout the tip dialog is
        // attached to; before initView it is still null.
        initDialogTip(this, App.getInstance().textImgID[2], prl_modify_password);
    }

    @Override
    protected void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
        super.initDialogTip(context, textImgId, layoutView);
        // Confirming the success tip finishes the activity, so the user goes back to the previous
        // screen.
        this.diaologTipSetOnClickSureListener(new IDialogTipCallBack() {
            @Override
            public void onClickSure() {
                finish();
            }
        });
    }

    private void initView() {
        img_bg_modify_password = (ImageView) findViewById(R.id.img_bg_modify_password);
        initBGImgview(img_bg_modify_password, R.drawable.modify_password_bg);
        prl_modify_password = (PercentRelativeLayout) findViewById(R.id.prl_modify_password);
        et_modify_password_old_psd = (EditText) findViewById(R.id.et_modify_password_old_psd);
        et_modify_password_new_psd1 = (EditText) findViewById(R.id.et_modify_password_new_psd1);
        et_modify_password_new_psd2 = (EditText) findViewById(R.id.et_modify_password_new_psd2);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_modify_password_back:
                onBackPressed();
                break;
            case R.id.img_modify_password_send:
                // 判断密码是否符合
                checkModifyPassordMsg();
                break;
            default:
                break;
        }
    }

    private void checkModifyPassordMsg() {
        old_psd = et_modify_password_old_psd.getText().toString().trim();
        new_psd1 = et_modify_password_new_psd1.getText().toString().trim();
        new_psd2 = et_modify_password_new_psd2.getText().toString().trim();
        // The checks run in a fixed order and each failure toasts and returns, so the user sees
        // one message at a time. A field of only spaces counts as empty because of the trim above.
        if (old_psd.length() == 0 || new_psd1.length() == 0 || new_psd2.length() == 0) {
            App.toast("请将信息填写完全");
            return;
        }
        // Length is counted after trimming: " abc123 " passes with 6 characters, "abc12" fails
        // with 5.
        if (new_psd1.length() < 6 || new_psd2.length() < 6) {
            App.toast("密码最少6位");
            return;
        }
        if (!new_psd1.equals(new_psd2)) {
            App.toast("两次输入的新密码必须相同");
            return;
        }
        // Compared with new_psd1 only, which equals new_psd2 by this point.
        if (old_psd.equals(new_psd1)) {
            App.toast("新密码与原密码一致，请重新输入");
            return;
        }
        modifyPassword(old_psd, new_psd1, new_psd2);
    }

    private void modifyPassword(String old_psd, String new_psd1, String new_psd2) {
        showProgressDialog();
        // The first argument is an MD5 of a fixed string, the same on every call. The token ties
        // the request to the signed-in user. new_psd2 is accepted here but not sent, since it
        // already matches new_psd1.
        App.getInstance().getApiHttpHelper().userModifyPassword(MD5Utils.md5("usermodifypasswordYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(), old_psd, new_psd1, new ServiceCallback<CommonListResult<UserInfo>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<UserInfo> obj) {
                hideProgressDialog();
                Log.e("tag", "userLogin_done=" + obj);
                Log.e("tag", "userLogin_done=" + obj.data);
                // Status 1 shows the server's message and leaves the screen open for another try;
                // status 0 is success. Any other status only hides the progress dialog.
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status == 0) {
                    // Keeps the in-memory user info in step with the server; the stored value is
                    // the trimmed text the user typed.
                    App.getInstance().getUserInfo().setPassword(new_psd1);
                    showDialogTip();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the background image before the base class tears down.
        releaseImageViewResouce(img_bg_modify_password);
        super.onDestroy();
    }
}
