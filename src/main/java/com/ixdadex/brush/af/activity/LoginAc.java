/*
 * Signs a user in with account and password through ApiHttpHelper.login, or lets them in as a
 * guest with a fresh UserInfo. Either way the chosen UserInfo is stored in App, IndexAc opens, and
 * this screen finishes so that back does not return to it.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.TypeEdittext;

/**
 * 登录：账号密码登录，或以游客身份（token "-1"）进入首页
 */
public class LoginAc extends BaseActivity {

	public static LoginAc instance;

	private ImageView img_bg_login;
	private TypeEdittext et_login_account, et_login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_login = (ImageView) findViewById(R.id.img_bg_login);
		initBGImgview(img_bg_login, R.drawable.scr_login_bg);
		et_login_account = (TypeEdittext) findViewById(R.id.et_login_account);
		et_login_password = (TypeEdittext) findViewById(R.id.et_login_password);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_login_sure:
			login();
			break;
		case R.id.img_login_guest:
			// 游客：默认的UserInfo，token为"-1"
			App.getInstance().setUserInfo(new UserInfo());
			startActivity(new Intent(this, IndexAc.class));
			finish();
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both inputs are trimmed, so input made only of spaces counts as empty and is rejected
		// below, before any request is sent.
		String account = et_login_account.getText().toString().trim();
		String password = et_login_password.getText().toString().trim();
		if (account.equals("")) {
			App.toast("请输入账号");
			return;
		}
		if (password.equals("")) {
			App.toast("请输入密码");
			return;
		}
		showProgressDialog();
		// The first argument is an MD5 of a fixed string from MD5Utils.md5. The progress dialog is
		// hidden on both the error path and the done path.
		App.getInstance().getApiHttpHelper().login(MD5Utils.md5("userloginYOUR_API_SALT"), account, password, new ServiceCallback<CommonListResult<UserInfo>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				App.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<UserInfo> obj) {
				hideProgressDialog();
				// The first returned UserInfo replaces App's user. A null or empty list keeps the
				// current user and stays on this screen.
				if (obj.data != null && obj.data.size() != 0) {
					App.getInstance().setUserInfo(obj.data.get(0));
					startActivity(new Intent(LoginAc.this, IndexAc.class));
					finish();
				} else {
					App.toast("服务器异常，请与运营商联系!");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_bg_login);
		super.onDestroy();
	}
}
