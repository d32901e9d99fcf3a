/*
 * An ImageView that grows by 10% while pressed and plays the App sound on every press, scaled to
 * the media volume. Release or cancel restores the scale saved at press time.
 */
package com.ixdadex.brush.af.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixdadex.brush.af.activity.App;

public class ZoomImageView extends ImageView {

	private Context context;

	public ZoomImageView(Context context) {
		super(context);
		this.context = context;
		App.getInstance().initAudio();
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		App.getInstance().initAudio();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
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
			// The scale is saved before the 1.1 multiply so ACTION_UP or ACTION_CANCEL can put
			// back exactly this value; for example, 1.0 goes to 1.1 and back.
			xSize = this.getScaleX();
			YSize = this.getScaleY();
			this.setScaleX(this.getScaleX() * 1.1f);
			this.setScaleY(this.getScaleY() * 1.1f);

			//获取系统音量
			AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		    if (context instanceof Activity) ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);//控制媒体音量，
		                                                                           //无论是否显示应用界面，音量加减键工作，音量条显示
		    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
		    float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 系统音量
		    // Current over maximum media volume; for example, 9 of 15 gives 0.6 on each channel.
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
		// The superclass still handles the event, so click handling still runs.
		return super.onTouchEvent(event);
	}
}
