/*
 * Holds process-wide state for every screen: the signed-in UserInfo, one ApiHttpHelper, the
 * brush_config preferences with a single shared editor, the screen size, the click sound and the
 * shared typeface. onCreate fills all of these before any activity runs, and screens reach them
 * through the static getInstance. Screens register with addActivity so that exit can later finish
 * them all at once. toast lets code on any thread show a message through the main looper.
 */
package com.ixdadex.brush.af.activity;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ApiHttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：当前用户、接口、偏好设置、屏幕尺寸、音效、字体和打开的界面
 */
public class App extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static App instance;

	/** 切到后台（onPause置true，onResume置false） */
	public static boolean isBehind = false;
	/** 锁屏 */
	public static boolean isCloseScreen = false;

	public int SCREEN_WIDTH;
	public int SCREEN_HEIGHT;

	/** 提示框的文字图片，按下标使用；0、1、3、4、9没有界面使用 */
	public int[] textImgID = new int[] { 0, 0, R.drawable.text_tip_2, 0, 0,
			R.drawable.text_tip_5, R.drawable.text_tip_6, R.drawable.text_tip_7,
			R.drawable.text_tip_8, 0, R.drawable.text_tip_10,
			R.drawable.text_tip_11, R.drawable.text_tip_12 };
	/** 0：重新登录提示；-1：其他 */
	public int tipType = -1;

	/** 0 背景音乐，1 游戏，2 宠物出生 */
	public int musicFlag = 0;
	/**
	 * Read once from brush_config in onCreate, with 0.5 when a key is absent.
	 */
	public float bgMusic;
	public float gameMusic;

	/**
	 * Created lazily by initAudio and null until then, so initAudio has to run before anything
	 * plays through it.
	 */
	public SoundPool sp;
	/**
	 * Holds the sound ID returned by SoundPool.load for the click sound, not a resource ID.
	 */
	public int music;
	public Typeface mtf;

	/**
	 * Starts as a default UserInfo, and setUserInfo also swaps null for one, so getUserInfo never
	 * returns null.
	 */
	private UserInfo userInfo = new UserInfo();
	private ApiHttpHelper apiHttpHelper;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/** 弱引用：已销毁的界面可以被回收 */
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that everything created below, and every later screen, can already
		// call getInstance.
		instance = this;
		sharedPreferences = getSharedPreferences("brush_config", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		bgMusic = sharedPreferences.getFloat("bgMusic", 0.5f);
		gameMusic = sharedPreferences.getFloat("gameMusic", 0.5f);
		apiHttpHelper = new ApiHttpHelper();
		mtf = Typeface.createFromAsset(getAssets(), "fonts/kuakang.ttf");
		initScreenWH();
	}

	public static App getInstance() {
		return instance;
	}

	/** 任何线程都可调用：在主线程显示 */
	public static void toast(final String msg) {
		// Each call makes a new Handler on the main looper. Posting queues the toast even when the
		// caller is already on the main thread, so it shows after the current work returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void initScreenWH() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** null（恢复时可能为空）当作游客 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo != null ? userInfo : new UserInfo();
	}

	public ApiHttpHelper getApiHttpHelper() {
		return apiHttpHelper;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/** 同一个Editor：put和commit分开调用 */
	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** 关闭记录的界面，进程不退出（随后会打开登录） */
	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		// Clearing drops both finished and already collected entries, so a later addActivity
		// starts from an empty list.
		activities.clear();
	}

	public void initAudio() {
		// Repeated calls reuse the first pool and keep the same sound ID.
		if (sp == null) {
			sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			music = sp.load(this, R.raw.click, 1);
		}
	}
}
