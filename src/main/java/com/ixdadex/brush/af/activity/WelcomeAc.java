/*
 * Shows the splash screen, fetches one advertisement for it, then moves on to the guide or login
 * screen. onCreate posts runnableGoToMain for three seconds and starts the ad request. An empty ad
 * list or a short image URL cancels that runnable and moves on at once. A usable ad is drawn into
 * the splash image with Glide, and a long enough html link makes the image tappable; a tap opens
 * LoveToothCommunityAc with mark 1 and that link and cancels the timed move. gotoNextActivity
 * waits another second, then picks the next screen by comparing the stored welcomeFlag with the
 * app's versionCode.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.AdListModel;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

public class WelcomeAc extends BaseActivity {

	private static final int SPLASH_DISPLAY_LENGTH = 3000;//3秒后进入系统  
	private ImageView img_welcom;
	private Handler mHandler;
	private Runnable runnableGoToMain;
	private int flag = 0;//判断选择界面
	private int versionCode = 0;//版本号,和flag比对, 判断是否为第一次安装应用
	private String htmlUrl;//广告跳转html地址
	private AdListModel am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().initScreenWH();
		setContentView(R.layout.activity_welcom);
		img_welcom = (ImageView) findViewById(R.id.img_welcom);
		initBGImgview(img_welcom, R.drawable.startfish_hd);
		// Stays disabled, so taps do nothing, until the ad reply supplies a link longer than five
		// characters.
		img_welcom.setEnabled(false);
		img_welcom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeAc.this,LoveToothCommunityAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mark",1);
				bundle.putString("htmlUrl",htmlUrl);
				intent.putExtras(bundle);
				startActivity(intent);
				mHandler.removeCallbacks(runnableGoToMain);
				finish();
			}
		});
		mHandler = new Handler();
		runnableGoToMain = new Runnable() {

			@Override
			public void run() {
				gotoNextActivity();
			}
		};
		mHandler.postDelayed(runnableGoToMain,SPLASH_DISPLAY_LENGTH);//延迟  
		loadADImage();
		try {
			// Read after the runnable is posted, but the three-second delay means the timed path
			// sees the real value; a failed lookup leaves 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 0;
		}
	}


	public void loadADImage(){
		App.getInstance().getApiHttpHelper().getAdvertisingList(MD5Utils.md5("toothbrushadvertYOUR_API_SECRET"),"2",new ServiceCallback<CommonListResult<AdListModel>>() {

			@Override
			public void error(String msg) {
				Log.d("--->   ",msg);
			}

			@Override
			public void done(int what, CommonListResult<AdListModel> obj) {
				// A splash already left moves on to nothing and loads no image.
				if (isFinishing()) {
					return;
				}
				if (obj.data == null || obj.data.size() == 0){
					img_welcom.setEnabled(false);
					mHandler.removeCallbacks(runnableGoToMain);
					gotoNextActivity();
				 	return;
				}
				String imgUrl = obj.data.get(0).getImg_url();
				htmlUrl = obj.data.get(0).getHtml_url();
				// Order matters: a long link enables tapping here, but a short image URL below
				// disables it again, so a link without a usable image never makes the splash
				// tappable.
				if (htmlUrl.length() > 5){
					img_welcom.setEnabled(true);
				}
				if (imgUrl.length() < 5){
					img_welcom.setEnabled(false);
					mHandler.removeCallbacks(runnableGoToMain);
					gotoNextActivity();
				}else{
					Glide.with(WelcomeAc.this).load("http://images.example/" + imgUrl)
							.placeholder(R.drawable.startfish_hd).error(R.drawable.startfish_hd).crossFade().into(img_welcom);
				}
			}
		});

	}

	//跳转到下一个界面
	public void gotoNextActivity(){
		// welcomeFlag defaults to versionCode. With version 5 and nothing stored, flag is 5, and 5
		// <= 5 opens the guide and stores 6; the next start reads 6 > 5 and opens login.
		flag = App.getInstance().getSharedPreferences().getInt("welcomeFlag",versionCode);
		// This runnable is separate from runnableGoToMain, so removeCallbacks on that field does
		// not stop it; only removeCallbacksAndMessages in onDestroy does.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (flag<=versionCode) {//第一次启动应用
					flag++;
					App.getInstance().getEditor().putInt("welcomeFlag",flag);
					App.getInstance().getEditor().commit();
					startActivity(new Intent(WelcomeAc.this,GuideActivity.class));
				} else {

					startActivity(new Intent(WelcomeAc.this,LoginAc.class));

				}
				finish();
			}
		},1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_welcom);
		// A splash left early (back) opens no screen later.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
