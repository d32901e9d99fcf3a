/*
 * A verification-code button that grows by 10% and plays the App sound while pressed, and exposes
 * a 60-second countdown in time. Callers start the countdown. While it runs, the button shows the
 * seconds left and is not clickable; when it ends, the text and clickability are restored.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ixdadex.brush.af.activity.App;

public class ZoomAuthCodeButton extends Button {

	public TimeCount time;

	private Context context;

	public ZoomAuthCodeButton(Context context) {
		super(context);
		this.context = context;
		App.getInstance().initAudio();
		init();
	}

	public ZoomAuthCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		App.getInstance().initAudio();
		init();
	}

	public ZoomAuthCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		App.getInstance().initAudio();
		init();
	}

	private void init() {
		if (time == null) {
			// 60000 ms in total, with a tick every 1000 ms; the timer is created here but not
			// started.
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		}
		// The font is loaded from the fonts/kuakang.ttf asset on each construction, not taken from
		// the App singleton.
		Typeface mtf = Typeface.createFromAsset(context.getAssets(),"fonts/kuakang.ttf");
        this.setTypeface(mtf);
	}

	float xSize, YSize;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During the countdown the button is not clickable, so touches skip the zoom and sound and
		// go straight to the superclass.
		if (!isClickable())
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The scale is saved so ACTION_UP or ACTION_CANCEL restores it exactly: 1.0 becomes 1.1
			// while held. The sound plays at full volume on both channels, priority 0, no loop, rate 1.
			xSize = this.getScaleX();
			YSize = this.getScaleY();
			this.setScaleX(this.getScaleX() * 1.1f);
			this.setScaleY(this.getScaleY() * 1.1f);

			// 播放音效
			App.getInstance().sp
					.play(App.getInstance().music, 1, 1, 0, 0, 1);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			this.setScaleX(xSize);
			this.setScaleY(YSize);
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			ZoomAuthCodeButton.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ZoomAuthCodeButton.this.setText("获取验证码");
			ZoomAuthCodeButton.this.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			ZoomAuthCodeButton.this.setClickable(false);
			// Integer division of the remaining time, so 42300 ms shows as 42秒.
			ZoomAuthCodeButton.this.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
