/*
 * Home screen: onCreate starts background music, registers screen-on/off handling, restores stored
 * brushing and brush-head alarms, loads the bottom advert and fetches the goods list. onResume
 * starts a bubble animation timer and refreshes the shared user info; onPause cancels the timer,
 * and onDestroy stops the music service and screen listener. Network replies write into the
 * App-wide UserInfo, so other screens see the goods and profile fetched here. The back key opens a
 * confirm dialog whose handler either exits everything or exits and reopens login, depending on
 * App's tipType.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.fragment.FragmentGoodsList;
import com.ixdadex.brush.af.model.AdListModel;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.receiver.ScreenListener;
import com.ixdadex.brush.af.service.PlayerService;
import com.ixdadex.brush.af.timertask.BubbleTimerTask;
import com.ixdadex.brush.af.update.UpdateManager;
import com.ixdadex.brush.af.utils.AlarmUtils;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.TimeRender;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 首页界面
 * 
 */
public class IndexAc extends BaseActivity {
	/**
	 * One FragmentGoodsList per goods item, appended by initList after a successful goods fetch.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Set in onCreate so the screen callbacks can check whether this activity and its music intent
	 * still exist.
	 */
	public static IndexAc instance;
	/**
	 * Kept so screen-off, the exit dialog and onDestroy can stop the same service; null once
	 * stopped, which also blocks the restart on unlock.
	 */
	public Intent playerServiceIntent;
	private ScreenListener screenListener;
	private ImageView img_bg_index;
	private PercentRelativeLayout prl_index;
	/** 冒泡 **/
	private Timer timer;
	/**
	 * Recreated on every resume because a cancelled Timer or TimerTask cannot be scheduled again.
	 */
	private BubbleTimerTask timerTask;
	private static final int TIMER_PERIOD = 500;
	
	private RelativeLayout linearBottomAd;
	private ImageView ivBottomAdClose; //底部广告关闭图标
	private ImageView ivBottomAdImage;//底部广告图片
	private TextView TvTitle;
	/**
	 * Page address opened when the advert is of type 2.
	 */
	private String htmlUrl="";//功能页面
	/**
	 * Stays -1 until a type 1 advert is loaded.
	 */
	private int position=-1;//跳转商品详情把商品ID传递过去
	/**
	 * 0 means no advert loaded yet; the banner click then disables itself.
	 */
	private int type=0;//1：产品 2：功能

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_index);

		playMusicService(this, 0);
		screenListener();
		initView();
		initBottomAdView();
		setMyListen();
		openBrushHeadAlarm();
		openBrushAlarm();
		initDialogTip(this, App.getInstance().textImgID[5], prl_index);
		new UpdateManager(instance).checkUpdate(false);
		
		Button btn=(Button)findViewById(R.id.button1);
		btn.setText(App.getInstance().getUserInfo().getToken());
		
		toothbrushGoods();
	}
	
	/**
	 * 从服务器获取广告图片数据并显示
	 */
	public void loadADImage(){
		// Only the first advert in the reply is used; an empty or null list leaves type at 0.
		App.getInstance().getApiHttpHelper().getAdvertisingList(MD5Utils.md5("toothbrushadvertYOUR_API_SECRET"), "1", new ServiceCallback<CommonListResult<AdListModel>>() {
			
			@Override
			public void done(int what, CommonListResult<AdListModel> obj) {
				if (obj.data!=null&&obj.data.size()!=0) {
					String url=obj.data.get(0).getImg_url();
					// An empty image path skips loading, but the type and target are still read.
					if (!"".equals(url)) {
					     ImageLoaderUtil.getInstance(IndexAc.this).displayFromUrl("http://oss-assets.example/"+url, ivBottomAdImage);  
					}
					type=obj.data.get(0).getType();
					if (type==2) {
						htmlUrl=obj.data.get(0).getHtml_url();
					}else if (type==1) {
						// For a product advert the html_url field carries the product position as
						// a number, e.g. "12" gives position 12.
						position=Integer.parseInt((obj.data.get(0).getHtml_url()));
					}
				}
			}
			
			@Override
			public void error(String msg) {
				Log.d("--->   ", msg);
			}
		});
	}
	/**
	 * 屏幕监听，解锁屏播放音乐，锁屏停止音乐。
	 * 
	 */
	private void screenListener() {
		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {

			@Override
			public void onUserPresent() {
				App.isCloseScreen = false;
				// Music resumes on unlock only while the app is in front, not already playing, and
				// the intent has not been cleared.
				if (App.isBehind == false) {
					/** 如果音乐是暂停状态，就播放音乐 **/
					if (!PlayerService.isPlay && IndexAc.instance != null) {
						/** 播放音乐 **/
						if (IndexAc.instance.playerServiceIntent != null) {
							startService(new Intent(IndexAc.this, PlayerService.class));
						}
					}
				}
			}

			@Override
			public void onScreenOn() {

			}

			@Override
			public void onScreenOff() {
				App.isCloseScreen = true;
				// Music is stopped on screen-off only when the app is already behind.
				if (App.isBehind == true && IndexAc.instance != null) {
					/** 停止音乐 **/
					if (IndexAc.instance.playerServiceIntent != null) {
						stopService(IndexAc.instance.playerServiceIntent);
					}
				}
			}
		});
	}

	/****************************************************/
	/** 提醒 **/
	/****************************************************/
	/** 打开牙刷提醒 **/
	@SuppressWarnings("deprecation")
	private void openBrushAlarm() {
		// -1 marks an unset reminder; each of the two stored times becomes its own daily alarm.
		long remindTime1 = App.getInstance().getSharedPreferences().getLong("brush_time1", -1);
		if (remindTime1 != -1) {
			// Takes the part after the first space of the formatted time and splits it on colons,
			// so a token like 07:30:00 gives hour 7 and minute 30.
			String[] remindTimer1 = TimeRender.getDate4(remindTime1).split(" ")[1].split("[:]");
			// The stored value narrowed to int is passed as the last argument, giving each
			// reminder a different value.
			AlarmUtils.setTimeAlarm(Integer.parseInt(remindTimer1[0]), Integer.parseInt(remindTimer1[1]), 0, this,
					(int) remindTime1);
		}

		long remindTime2 = App.getInstance().getSharedPreferences().getLong("brush_time2", -1);
		if (remindTime2 != -1) {
			String[] remindTimer2 = TimeRender.getDate4(remindTime2).split(" ")[1].split("[:]");
			AlarmUtils.setTimeAlarm(Integer.parseInt(remindTimer2[0]), Integer.parseInt(remindTimer2[1]), 0, this,
					(int) remindTime2);
		}
	}

	/** 打开更换牙刷提醒 **/
	private void openBrushHeadAlarm() {
		// 0 marks no recorded brush-head date, in which case no alarm is set.
		long time0 = App.getInstance().getSharedPreferences().getLong("brush_head_time", 0);
		if (time0 != 0) {
			/** 30天重复提醒 **/
			AlarmUtils.setRepeatAlarm(this, 100, time0 + 1000L * 60 * 60 * 24 * 30,
					1000L * 60 * 60 * 24 * 30);
		}
	}

	/** 点击提交弹出提示框 **/
	@Override
	protected void initDialogTip(Context context, int img, PercentRelativeLayout prl) {
		super.initDialogTip(context, img, prl);
		diaologTipSetOnClickSureListener(new IDialogTipCallBack() {

			@Override
			public void onClickSure() {
				hideDialogTip();
				// tipType -1 is a full exit: stop music, drop the timers and reset the shared user
				// before exiting.
				if (App.getInstance().tipType == -1) {
					if (IndexAc.this.playerServiceIntent != null) {// 停止播放音乐
						stopService(IndexAc.this.playerServiceIntent);
						IndexAc.this.playerServiceIntent = null;
					}
					IndexAc.this.timer = null;
					IndexAc.this.timerTask = null;
					/** 清空用户信息 **/
					App.getInstance().setUserInfo(new UserInfo());
					App.getInstance().exit();
				} else if (App.getInstance().tipType == 0) {
					// tipType 0 is reset to -1 before exiting, then the login screen is started.
					App.getInstance().tipType = -1;
					App.getInstance().exit();
					startActivity(new Intent(IndexAc.this, LoginAc.class));
				}
			}
		});
	}

	/** 开启冒泡 **/
	private void createBubble() {
		timerTask = new BubbleTimerTask(this, prl_index);
		timer = new Timer();
		// Runs the bubble task immediately and then every 500 ms until closeBubble in onPause.
		timer.schedule(timerTask, 0, TIMER_PERIOD);
	}

	/** 关闭冒泡 **/
	private void closeBubble() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	/****************************************************/
	/** 音乐 **/
	/****************************************************/
	/** 开启音乐 **/
	public void playMusicService(Context context, int mark) {
		// The mark is stored on App before the start request is sent.
		App.getInstance().musicFlag = mark;
		playerServiceIntent = new Intent(context, PlayerService.class);
		context.startService(playerServiceIntent);
	}

	private void setMyListen() {

	}

	/****************************************************/
	/** 功能模块的InitView **/
	/****************************************************/
	private void initView() {
		img_bg_index = (ImageView) findViewById(R.id.img_bg_index);
		initBGImgview(img_bg_index, R.drawable.index_bg);

		prl_index = (PercentRelativeLayout) findViewById(R.id.prl_index);
	}

	/** 初始化一些数值 **/
	private void initList() {
		// Builds fragments from the goods list filled by toothbrushGoods; positions match list
		// indexes.
		for (int i = 0; i < App.getInstance().getUserInfo().getGoodsInfos().size(); i++) {
			fragments.add(new FragmentGoodsList(i));
		}
	}

	/************************************************************/
	/*** 同步获得商品信息 *****/
	/** 同步从服务器中拿取数据 **/
	/************************************************************/
	private void toothbrushGoods() {
		// The progress dialog shown here is hidden by whichever callback runs.
		showProgressDialog();
		App.getInstance().getUserInfo().getToken();
		App.getInstance().getApiHttpHelper().toothbrushGoods(MD5Utils.md5("toothbrushgoodsYOUR_API_SECRET"),
				App.getInstance().getUserInfo().getToken(), new ServiceCallback<CommonListResult<GoodsInfo>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						// A token of "-1" is the state onClick treats as needing reLogin, so
						// errors are not toasted then.
						if(!App.getInstance().getUserInfo().getToken().equals("-1")){
							App.toast(msg);
						}
					}

					@Override
					public void done(int what, CommonListResult<GoodsInfo> obj) {
						hideProgressDialog();
						// Status 1 is an error with a message; status 0 with data replaces the
						// shared goods list and builds fragments, while empty data leaves the old
						// list untouched.
						if (obj.status == 1) {
							App.toast(obj.msg);
						} else if (obj.status == 0) {
							if (obj.data != null && obj.data.size() != 0) {
								App.getInstance().getUserInfo().getGoodsInfos().clear();
								App.getInstance().getUserInfo().getGoodsInfos().addAll(obj.data);
								initList();
							}
						}
					}
				});
	}
	
	/*
	 * 初始化底部广告栏
	 */
	private void initBottomAdView() {
		linearBottomAd = (RelativeLayout) findViewById(R.id.linear_bottom_ad);
		linearBottomAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Routes by the advert type set in loadADImage: a product opens its details by
				// position, a function page opens with mark 3 and the loaded page address.
				if(type==1){
					Intent intent = new Intent(IndexAc.this,ProductDetailsAc.class);
					intent.putExtra("ProductDetailsPosition", position);
					startActivity(intent);
				}else if(type==2){
					Intent intent = new Intent(IndexAc.this, LoveToothCommunityAc.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 3);
					bundle.putString("htmlUrl", htmlUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					// With no usable advert the banner stops taking clicks.
					linearBottomAd.setEnabled(false);
				}
			}
		});
		
		ivBottomAdClose = (ImageView) findViewById(R.id.iv_bottom_ad_close);
		ivBottomAdClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				linearBottomAd.setVisibility(View.GONE);
			}
		});
		ivBottomAdImage = (ImageView) findViewById(R.id.iv_bottom_ad_image);
		TvTitle=(TextView) findViewById(R.id.tv_title);
		
		// Called last because the callback writes into ivBottomAdImage, which must already be
		// found.
		loadADImage();
	}

	/****************************************************/
	/**** 点击事件 ****/
	/****************************************************/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mine:
			// A "-1" token sends the user to reLogin instead of the profile screen.
			if ("-1".equals(App.getInstance().getUserInfo().getToken())) {
				reLogin(prl_index);
				return;
			}
			startActivity(new Intent(this, MyRuoYouAc.class));
			break;
		// Both this entry and the next open TreasureVaultAc.
		case R.id.img_shopping_mall:
			startActivity(new Intent(this, TreasureVaultAc.class));
			break;
		case R.id.img_treasure_vault:
			startActivity(new Intent(this, TreasureVaultAc.class));
			break;
		case R.id.img_baby_learn_brush:
			 MobclickAgent.onEvent(this, "game_1");
			startActivity(new Intent(this, BrushSmallGameAc.class));
			break;
		case R.id.img_protect_tooth:
			 startActivity(new Intent(this, ProtectToothBattleAc.class));
			break;
		case R.id.img_bluetooth:
			// Shows the message in every case; reLogin is added only for a "-1" token.
			App.toast("蓝牙通信开发中");
			if(App.getInstance().getUserInfo().getToken().equals("-1")){
				reLogin(prl_index);
			}
			break;
		case R.id.img_love_tooth_community:
			Intent intent = new Intent(this, LoveToothCommunityAc.class);
			Bundle bundle = new Bundle();
			// Mark 2 with a questions page built from the current token, unlike the advert path's
			// mark 3.
			bundle.putInt("mark", 2);
			bundle.putString("htmlUrl", "https://api.example:84/page/questions?mode=0&token=" + App.getInstance().getUserInfo().getToken() + "&theme=0");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Each resume starts a fresh timer and refreshes the user info.
		createBubble();
		getUserInfo();
		super.onResume();
	}

	/************************************************************/
	/*** 获取用户信息 *****/
	/** 同步从服务器中拿取数据 **/
	/************************************************************/
	public void getUserInfo() {
		getUserInfo(null);
	}

	/** then 在用户信息更新后运行，可为 null **/
	public void getUserInfo(final Runnable then) {
		App.getInstance().getApiHttpHelper().getUsetInfo(MD5Utils.md5("toothbrushuserinfoYOUR_API_SECRET"),
				App.getInstance().getUserInfo().getToken(), new ServiceCallback<CommonListResult<UserInfo>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						if(!App.getInstance().getUserInfo().getToken().equals("-1")){
							App.toast(msg);
						}
					}

					@Override
					public void done(int what, CommonListResult<UserInfo> obj) {
						hideProgressDialog();
						// Empty or missing data is reported as a server fault before the status is
						// checked.
						if (obj.data != null && obj.data.size() != 0) {
							if (obj.status == 1) {
								App.toast(obj.msg);
							} else if (obj.status == 0 && obj.data != null) {
								App.getInstance().getUserInfo().setUserName(obj.data.get(0).getUserName());
								App.getInstance().getUserInfo().setUser_id(obj.data.get(0).getUser_id());
								App.getInstance().getUserInfo().setAvatar("http://oss-assets.example/" + obj.data.get(0).getAvatar());
								App.getInstance().getUserInfo().setGender(obj.data.get(0).getGender());
								App.getInstance().getUserInfo().setNickname(obj.data.get(0).getNickname());
								App.getInstance().getUserInfo().setCoin(obj.data.get(0).getCoin());
								App.getInstance().getUserInfo().setAge(obj.data.get(0).getAge());
								App.getInstance().getUserInfo().setInvite_code(obj.data.get(0).getInvite_code());
								App.getInstance().getUserInfo().setChange_toothbrush(obj.data.get(0).getChange_toothbrush());
								App.getInstance().getUserInfo().setSign_in(obj.data.get(0).getSign_in());
								App.getInstance().getUserInfo().setPower_water(obj.data.get(0).getPower_water());
								App.getInstance().getUserInfo().setOrder_count(obj.data.get(0).getOrder_count());
								// then runs only after a status 0 update has finished, never on
								// error or status 1.
								if (then != null) {
									then.run();
								}
							}
						} else {
							App.toast("服务器异常，请与运营商联系!");
						}
					}
				});
	}

	@Override
	protected void onPause() {
		// Cancels the timer so the bubble task does not keep running while the screen is hidden.
		closeBubble();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_bg_index);
		// Stopping the service and clearing the intent keeps a later unlock from restarting music.
		if (playerServiceIntent != null) {
			stopService(playerServiceIntent);
			playerServiceIntent = null;
		}
		if (screenListener != null) {
			// Unregistering here pairs with begin in screenListener so no screen callbacks reach a
			// destroyed activity.
			screenListener.unregisterListener();
		}
		timer = null;
		timerTask = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default finish is replaced by the confirm dialog; its sure handler decides how to
		// leave.
		showDialogTip();
	}
}
