/*
 * Shows a bubble image at a random spot in the bottom third of the screen, moves it with a timer
 * task and removes it after five seconds. The RelativeLayout constructor registers a global-layout
 * listener. On its first call, initBubble sets position, size and image and schedules removal,
 * then initBubbleMoveTimerTask runs a BubbleMoveTimerTask every TIMER_PERIOD ms on a Timer thread.
 * The removal callback calls closTimerTask to stop that timer.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.timertask.BubbleMoveTimerTask;
import com.ixdadex.brush.af.utils.WidgetController;

import java.util.Random;
import java.util.Timer;

public class BubbleImagerView extends ImageView{

	public static final int TIMER_PERIOD = 15;

	private Context context;

	public BubbleMoveTimerTask timerTask;
	public Timer timer;

	private RelativeLayout relativeLayout;
	/**
	 * The global-layout listener stays registered and fires on every layout pass, so this flag
	 * limits setup to the first pass.
	 */
	private boolean flagPaint = true;
	private Point topPoint;
	private Handler handler = new Handler();
	public BubbleImagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleImagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public BubbleImagerView(Context context,RelativeLayout relativeLayout) {
		super(context);
		this.relativeLayout = relativeLayout;
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if(flagPaint){
					flagPaint = false;
					initBubble();
					initBubbleMoveTimerTask();
				}
			}
		});
	}
	//初始化泡泡属性，大小和位置。
	private void initBubble() {
		topPoint = new Point();
		Random random = new Random();
		topPoint.x = random.nextInt(App.getInstance().SCREEN_WIDTH);
		// y is drawn from [2H/3, H); with SCREEN_HEIGHT 1920 that is 1280 to 1919, while x can be
		// anywhere across the width.
		topPoint.y = random.nextInt(App.getInstance().SCREEN_HEIGHT/3) + (App.getInstance().SCREEN_HEIGHT*2/3);
		WidgetController.setLayout(this, topPoint.x, topPoint.y);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		// Width and height each divide SCREEN_WIDTH by an independent 10..13, so at width 1080 a
		// side is 108, 98, 90 or 83 and the bubble need not be square.
		layoutParams.height = App.getInstance().SCREEN_WIDTH / (random.nextInt(4)   + 10);
		layoutParams.width = App.getInstance().SCREEN_WIDTH / (random.nextInt(4)   + 10);
		this.setLayoutParams(layoutParams);
		this.setImageResource(R.drawable.bubble);
		//五秒后删除该view
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				relativeLayout.removeView(BubbleImagerView.this);
				BubbleImagerView.this.destroyDrawingCache();
				BubbleImagerView.this.closTimerTask();

			}
		},5000);
	}

	//重写setOnClickListener方法
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}
	//启动泡泡移动
	private void initBubbleMoveTimerTask() {
		timerTask = new BubbleMoveTimerTask(context, this, topPoint);
		timer = new Timer();
		timer.schedule(timerTask, 0, TIMER_PERIOD);
	}

	//停止泡泡移动任务
	public void closTimerTask() {
		// Null checks cover a call made before the first layout pass has created the timer.
		if(timer != null)
		timer.cancel();
		if(timerTask != null)
		timerTask.cancel();
	}
}
