/*
 * A button that grows by 10% while pressed and plays the App sound on each press, at a volume
 * scaled to the current media volume. App.initAudio is called in every constructor, before any
 * touch can play App's sound.
 */
package com.ixdadex.brush.af.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ixdadex.brush.af.activity.App;

public class ZoomButton extends Button {

	private Context context;

	public ZoomButton(Context context) {
		super(context);
		this.context = context;
		App.getInstance().initAudio();
	}

	public ZoomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		App.getInstance().initAudio();
	}

	public ZoomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		App.getInstance().initAudio();
	}

	private void initAudio() {
	}

	float xSize, YSize;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// X为横向 ，Y为纵向

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			xSize = this.getScaleX();
			YSize = this.getScaleY();
			// Grows by 1.1 from the saved scale; ACTION_UP or ACTION_CANCEL restores the saved value.
			this.setScaleX(this.getScaleX() * 1.1f);
			this.setScaleY(this.getScaleY() * 1.1f);

			//获取系统音量
			AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		    if (context instanceof Activity) ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);//控制媒体音量，
		                                                                           //无论是否显示应用界面，音量加减键工作，音量条显示
		    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
		    float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 系统音量
		    float volumnRatio = audioCurrentVolumn / audioMaxVolumn;// 音量比率
			// 播放音效
			App.getInstance().sp.play(App.getInstance().music,
					volumnRatio, volumnRatio, 0, 0, 1);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			this.setScaleX(xSize);
			this.setScaleY(YSize);
			break;
		}
		}
		// Passing the event on keeps the normal press and click handling.
		return super.onTouchEvent(event);
	}
}
