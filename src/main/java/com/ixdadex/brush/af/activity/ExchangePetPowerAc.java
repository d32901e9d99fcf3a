/*
 * Shows the user's coin and power water from App's shared UserInfo, and sends an exchange request
 * when the confirm image is tapped. When the reply carries data, the returned coin and power water
 * are copied into that same UserInfo and the labels are redrawn from it, so other screens that
 * read the object also see the new totals. A progress dialog covers the request and is hidden on
 * both the error path and the done path.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

/**
 * 兑换萌宠能量水：显示福币和能量水，用福币兑换一瓶能量水
 */
public class ExchangePetPowerAc extends BaseActivity {

	public static ExchangePetPowerAc instance;

	private ImageView img_bg_exchange_pet_power;
	private TextView tv_exchange_pet_power_coin, tv_exchange_pet_power_water;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_pet_power);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_exchange_pet_power = (ImageView) findViewById(R.id.img_bg_exchange_pet_power);
		initBGImgview(img_bg_exchange_pet_power, R.drawable.scr_exchange_pet_power_bg);
		tv_exchange_pet_power_coin = (TextView) findViewById(R.id.tv_exchange_pet_power_coin);
		tv_exchange_pet_power_water = (TextView) findViewById(R.id.tv_exchange_pet_power_water);
		showUserValues();
	}

	private void showUserValues() {
		// Both labels always read App's UserInfo, so calling this after the update in done shows
		// the new totals; appending "" turns each value into a String for the format argument.
		tv_exchange_pet_power_coin.setText(getString(R.string.exchange_pet_power_coin, App.getInstance().getUserInfo().getCoin() + ""));
		tv_exchange_pet_power_water.setText(getString(R.string.exchange_pet_power_water, App.getInstance().getUserInfo().getPower_water() + ""));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_exchange_pet_power_back:
			onBackPressed();
			break;
		case R.id.img_exchange_pet_power_sure:
			exchangePowerWater();
			break;
		default:
			break;
		}
	}

	/**
	 * 兑换能量水，成功后用返回的用户数据更新福币和能量水；福币不足时服务器返回提示信息
	 */
	private void exchangePowerWater() {
		showProgressDialog();
		// The first argument is an MD5 of a fixed string from MD5Utils.md5, sent together with the
		// current user's token.
		App.getInstance().getApiHttpHelper().exchangePowerWater(MD5Utils.md5("toothbrushpetpowerexchangeYOUR_API_SALT"), App.getInstance().getUserInfo().getToken(), "1", new ServiceCallback<CommonListResult<UserInfo>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				App.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<UserInfo> obj) {
				hideProgressDialog();
				// Only the first element is read. A null or empty data list leaves the local
				// values unchanged and shows a generic error toast.
				if (obj.data != null && obj.data.size() != 0) {
					App.getInstance().getUserInfo().setCoin(obj.data.get(0).getCoin());
					App.getInstance().getUserInfo().setPower_water(obj.data.get(0).getPower_water());
					showUserValues();
					App.toast("兑换成功");
				} else {
					App.toast("服务器异常，请与运营商联系!");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The background set in initView goes to releaseImageViewResouce before the base class
		// tears down.
		releaseImageViewResouce(img_bg_exchange_pet_power);
		super.onDestroy();
	}
}
