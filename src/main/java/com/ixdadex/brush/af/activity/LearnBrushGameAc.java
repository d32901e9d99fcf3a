/*
 * Runs a tooth-brushing game screen. On creation it loads a background, sizes and places a
 * toothbrush container once layout settles, and builds twenty monster views pinned to fixed
 * fractions of the screen. Tapping the play view hides it, shows the toothbrush and starts a
 * one-second clock task. A separate foam task runs on a 200 ms fixed-rate timer, started and
 * stopped through public methods. Lifecycle callbacks switch music through IndexAc on resume and
 * pause, stop the foam on pause, and cancel the timers and each monster's timer on destroy.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.timertask.BrushGameClockTimerTask;
import com.ixdadex.brush.af.timertask.FoamTimerTask;
import com.ixdadex.brush.af.utils.DensityUtil;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.WidgetController;
import com.ixdadex.brush.af.widget.MonsterImageView;
import com.ixdadex.brush.af.widget.ToothBrushRelativeLayout;

import java.util.Timer;

public class LearnBrushGameAc extends BaseActivity {

	private RelativeLayout rl_brush_game_ac;
	private ImageView img_bg_brush_game;
	private RelativeLayout rl_bursh_game_bg;
	private RelativeLayout rl_bursh_game_finish;

	private RelativeLayout rl_brush_game_clock;
	private TextView tv_brush_game_clock;
	private ImageView img_brush_play;// 开始游戏

	private ToothBrushRelativeLayout rl_tooth_brush;
	private ImageView img_tooth_brush;// 游戏用的牙刷
	private RelativeLayout rl_tooth_brush_head;// 牙刷头

	private Timer brushGameClockTimer;
	private BrushGameClockTimerTask brushGameClockTimerTask;

	private Timer foamTimer;
	private FoamTimerTask foamTimerTask;

	/**
	 * Null until initMonster first runs; after that it always holds twenty monsters. The index
	 * chooses the fixed position applied in resetMonsterXY(int), and onDestroy walks the array
	 * without a null check.
	 */
	public MonsterImageView imageViews[];

	/**
	 * Clock period in milliseconds, used with Timer.schedule, so each run is spaced from the end
	 * of the previous one.
	 */
	private static final int TIMER_PERIOD = 1000;
	/**
	 * Foam period in milliseconds, used with scheduleAtFixedRate, giving about five runs per
	 * second.
	 */
	private static final int TIMER_PERIOD_FOAM = 200;

	/**
	 * Set in onCreate and cleared in onDestroy, so other classes reading it must expect null once
	 * the screen is destroyed.
	 */
	public static LearnBrushGameAc instance;// 方便获取到该类的实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_game);

		// The static field holds the most recently created instance until onDestroy clears it.
		instance = this;

		// The toothbrush container is found in initView before initMonster builds the monsters,
		// because each monster is constructed with a reference to it.
		initBG();
		initView();
		setMyListen();

	}

	private void initBG() {
		img_bg_brush_game = (ImageView) findViewById(R.id.img_bg_brush_game);
		initBGImgview(img_bg_brush_game, R.drawable.gamehallbg);
	}

	private void setMyListen() {
	}

	// 初始化view
	private void initView() {
		rl_bursh_game_bg = (RelativeLayout) findViewById(R.id.rl_bursh_game_bg);
		rl_brush_game_clock = (RelativeLayout) findViewById(R.id.rl_brush_game_clock);
		tv_brush_game_clock = (TextView) findViewById(R.id.tv_brush_game_clock);
		img_brush_play = (ImageView) findViewById(R.id.img_brush_play);
		rl_tooth_brush = (ToothBrushRelativeLayout) findViewById(R.id.rl_tooth_brush);
		rl_brush_game_ac = (RelativeLayout) findViewById(R.id.rl_brush_game_ac);
		rl_bursh_game_finish = (RelativeLayout) findViewById(R.id.rl_bursh_game_finish);

		initToothBrush();

		initMonster();
	}

	// 初始牙刷数据
	private void initToothBrush() {
		// *** rl_tooth_brush
		ViewTreeObserver vto_rl_tooth_brush = rl_tooth_brush.getViewTreeObserver();
		// A global layout listener fires after every layout pass. The flag lets the body run only
		// on the first pass, and later calls return at once because the listener is never removed.
		vto_rl_tooth_brush.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			boolean rl_tooth_brush_flag = true;

			public void onGlobalLayout() {
				if (rl_tooth_brush_flag) {
					rl_tooth_brush_flag = false;
					rl_tooth_brush.setTouchFlag(false);

					LayoutParams layoutParams = (LayoutParams) rl_tooth_brush.getLayoutParams();
					// Integer division sizes the container from the screen. On a 1080x1920 screen
					// the width is 540 and the height is 1920/7 = 274.
					layoutParams.width = App.getInstance().SCREEN_WIDTH / 2;
					layoutParams.height = App.getInstance().SCREEN_HEIGHT / 7;

					rl_tooth_brush.setLayoutParams(layoutParams);

					// The multiplication runs before the division, so the steps stay exact. On
					// 1080x1920 the x is 540 - 540*9/10 = 540 - 486 = 54, and the y is 1920/4 -
					// 274/2 = 480 - 137 = 343. The brush therefore spans x 54 to 594, with nine
					// tenths of its width left of centre and its middle at a quarter of the screen
					// height.
					WidgetController.setLayout2(rl_tooth_brush, App.getInstance().SCREEN_WIDTH / 2 - layoutParams.width * 9 / 10,
							App.getInstance().SCREEN_HEIGHT / 4 - layoutParams.height / 2);
				}
			}
		});

		// *** img_tooth_brush
		img_tooth_brush = new ImageView(this);
		ImageLoaderUtil.getInstance(this).displayFromDrawable(R.drawable.toothbrush, img_tooth_brush);
		rl_tooth_brush.addView(img_tooth_brush);

		ViewTreeObserver vto_img_tooth_brush = img_tooth_brush.getViewTreeObserver();
		vto_img_tooth_brush.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			boolean img_tooth_brush_flag = true;

			public void onGlobalLayout() {
				if (img_tooth_brush_flag) {
					img_tooth_brush_flag = false;

					// Wrap-content width with fill-parent height makes the brush image follow the
					// container's height. The new params replace the old ones once, on the first
					// layout pass.
					LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
					img_tooth_brush.setLayoutParams(layoutParams);
				}
			}
		});

		// *** rl_tooth_brush_head
		rl_tooth_brush_head = (RelativeLayout) findViewById(R.id.rl_tooth_brush_head);
		ViewTreeObserver vto_rl_tooth_brush_head = rl_tooth_brush_head.getViewTreeObserver();
		vto_rl_tooth_brush_head.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			boolean rl_tooth_brush_head_flag = true;

			public void onGlobalLayout() {
				if (rl_tooth_brush_head_flag) {
					rl_tooth_brush_head_flag = false;
					LayoutParams layoutParams = (LayoutParams) rl_tooth_brush_head.getLayoutParams();
					// The head is a square whose side, SCREEN_HEIGHT/7, matches the container
					// height (274 on a 1920-pixel-tall screen).
					layoutParams.width = App.getInstance().SCREEN_HEIGHT / 7;
					layoutParams.height = App.getInstance().SCREEN_HEIGHT / 7;

					rl_tooth_brush_head.setLayoutParams(layoutParams);
				}
			}
		});
	}

	// 初始怪物数据
	private void initMonster() {
		// The null check makes repeat calls do nothing. onCreate builds the monsters, and the
		// later call from onResume finds the array already filled.
		if (imageViews == null) {
			imageViews = new MonsterImageView[20];
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i] = new MonsterImageView(this, 0, rl_tooth_brush, rl_bursh_game_bg);
				rl_bursh_game_bg.addView(imageViews[i]);
				// Each monster is added to the background layout before its position and size are
				// applied.
				resetMonsterXY(i);
			}
		}
	}

	// 重新安排怪兽的位置
	private void resetMonsterXY(int i) {
		// Each index maps to a fixed fraction of the screen width and height, cast to int and so
		// truncated, then shifted up and left by OFFSET dp converted to pixels. For index 0 on
		// 1080x1920, 1080*0.107 = 115.56 becomes 115 and 1920*0.3604 = 691.97 becomes 691, before
		// the offset is subtracted. Indices 0 to 9 run left to right across y fractions 0.20 to
		// 0.37. Indices 10 to 19 run left to right across 0.56 to 0.85. Any other index changes
		// nothing.
		if (i == 0) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.107),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.3604));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 1) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.1595),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2614));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 2) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.2435),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2286));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 3) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.3362),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 4) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.445),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 5) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.5662),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 6) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.6674),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.211));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 7) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.759),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.222));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 8) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.8431),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.2417));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 9) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.8962),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.3341));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 10) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.1051),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.5738));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 11) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.1719),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.701));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 12) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.2584),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.7669));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 13) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.3399),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.8241));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 14) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.445),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.8462));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 15) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.5662),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.8462));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 16) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.6712),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.8131));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 17) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.7652),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.7648));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 18) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.843),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.6814));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		} else if (i == 19) {
			WidgetController.setLayout(imageViews[i],
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_WIDTH * 0.9061),
					-DensityUtil.dip2px(this, MonsterImageView.OFFSET) + (int) (App.getInstance().SCREEN_HEIGHT * 0.5604));
			WidgetController.setSize(imageViews[i], MonsterImageView.MONSTERSIZE, MonsterImageView.MONSTERSIZE, this);
		}
	}

	private void resetMonsterXY() {

	}

	/**
	 * Picks the action from the clicked view's id. Back finishes the screen, rule opens
	 * BrushRecordRuleAc, and play starts the game; other ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_game_back:// 返回
			finish();
			break;
		case R.id.img_brush_game_rule:// 游戏规则
			startActivity(new Intent(this, BrushRecordRuleAc.class));
			break;
		case R.id.img_brush_play:// 开始游戏
			img_brush_play.setVisibility(View.GONE);
			// Each play tap builds a new Timer. Hiding the play view first keeps it from being
			// tapped again while it is GONE.
			initClockTimer();

			rl_tooth_brush.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 初始计时器
	private void initClockTimer() {
		// The clock task receives the clock text, the clock and finish layouts and the brush
		// container. Its first run comes immediately because the delay is 0.
		brushGameClockTimerTask = new BrushGameClockTimerTask(this, tv_brush_game_clock, rl_brush_game_clock, rl_bursh_game_finish, rl_tooth_brush);
		brushGameClockTimer = new Timer();
		brushGameClockTimer.schedule(brushGameClockTimerTask, 0, TIMER_PERIOD);
	}

	@Override
	protected void onResume() {
		// IndexAc.instance must be non-null here. Mode 1 is passed on resume and mode 0 on pause.
		IndexAc.instance.playMusicService(this, 1);

		// Builds the monsters only if onCreate has not already done so.
		initMonster();

		// Reloads the finish image on every resume.
		initFinishBrush();

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stopping the foam here does not restart it on resume; only a later initFoam call does.
		// The null checks inside closeFoam let it run even if initFoam was never called.
		closeFoam();

		IndexAc.instance.playMusicService(this, 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_bg_brush_game);

		// Both the Timer and its task are cancelled. The null checks cover a session in which play
		// was never tapped.
		if (brushGameClockTimer != null) {
			brushGameClockTimer.cancel();
		}
		if (brushGameClockTimerTask != null) {
			brushGameClockTimerTask.cancel();
		}
		// Each monster's own timer is cancelled so none keeps running after the activity is gone.
		for (MonsterImageView monster : imageViews) {
			monster.cancleTimer();
		}

		// The static reference is cleared before the superclass teardown.
		instance = null;
		super.onDestroy();
	}

	// 添加泡沫
	public void initFoam() {
		// Each call creates a new task and timer and overwrites both fields. closeFoam can
		// therefore cancel only the pair started most recently.
		foamTimerTask = new FoamTimerTask(this, rl_tooth_brush, rl_brush_game_ac);
		foamTimer = new Timer();
		// Fixed rate, unlike the clock's fixed delay: late runs are caught up to keep the 200 ms
		// cadence on average.
		foamTimer.scheduleAtFixedRate(foamTimerTask, 0, TIMER_PERIOD_FOAM);
	}

	// 关闭泡沫
	public void closeFoam() {
		// Logs at error level under the tag "tag" on every call, including calls made from
		// onPause.
		Log.e("tag", "关闭牙刷泡沫");
		if (foamTimerTask != null) {
			foamTimerTask.cancel();
		}
		if (foamTimer != null) {
			foamTimer.cancel();
		}
	}

	// 加载完成图片
	private void initFinishBrush() {
		ImageView img_finish = (ImageView) findViewById(R.id.img_finish);
		// Loads the finish image from a drawable into the view inside the finish layout, so it is
		// ready before that layout is shown.
		ImageLoaderUtil.getInstance(this).displayFromDrawable(R.drawable.dt_brush_resulet_finish, img_finish);
	}

	@Override
	public void onDetachedFromWindow() {
		// The background image is released here when the window detaches, and again in onDestroy.
		releaseImageViewResouce(img_bg_brush_game);
		super.onDetachedFromWindow();
	}
}
