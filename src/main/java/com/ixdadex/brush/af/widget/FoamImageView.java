/*
 * Places a foam image near the toothbrush head, lets a shrinking animation play, and removes the
 * view from rl_brush_game_ac after 2100 ms. The three-argument constructor defers initFoam to the
 * first global-layout pass, when layout params exist. initFoam picks its anchor by mode. With no
 * ToothBrushRelativeLayout it uses BrushSmallGameAc's static rl_tooth_brush_head; otherwise it
 * uses the given rl_tooth_brush plus fixed screen-based offsets.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.utils.WidgetController;

import java.util.Random;

public class FoamImageView extends ImageView {

	private Context context;

	private boolean flagPaint = true;
	private RelativeLayout rl_brush_game_ac;
	private ToothBrushRelativeLayout rl_tooth_brush;
	private Point point = new Point();
	private Handler handler = new Handler();
	@SuppressWarnings("unused")
	public FoamImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressWarnings("unused")
	public FoamImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@SuppressWarnings("deprecation")
	public FoamImageView(Context context,ToothBrushRelativeLayout rl_tooth_brush,final RelativeLayout rl_brush_game_ac) {
		super(context);
		this.context = context;
		this.rl_tooth_brush = rl_tooth_brush;
		this.rl_brush_game_ac = rl_brush_game_ac;
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if(flagPaint){
					flagPaint = false;
					initFoam();
				}
			}
		});
	}
	public void initFoam() {
		// If the chosen anchor check fails, nothing is set up and no removal is scheduled, so the
		// view stays in its parent without an image.
		if(rl_tooth_brush == null){
			if(BrushSmallGameAc.rl_tooth_brush_head.getVisibility() != View.GONE){
				Random random = new Random();
				// Both coordinates add a random 0..H/7-1 to the head's position; with
				// SCREEN_HEIGHT 1920 the spread is 0..273 pixels and the foam side is 1920/15 =
				// 128.
				point.x  = (int) (random.nextInt(App.getInstance().SCREEN_HEIGHT/7) + BrushSmallGameAc.rl_tooth_brush_head.getX());
				point.y  = (int) (random.nextInt(App.getInstance().SCREEN_HEIGHT/7) + BrushSmallGameAc.rl_tooth_brush_head.getY());
				WidgetController.setLayout(this, point.x, point.y);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
				layoutParams.height = App.getInstance().SCREEN_HEIGHT / 15;
				layoutParams.width = App.getInstance().SCREEN_HEIGHT / 15;
				this.setLayoutParams(layoutParams);
				this.setImageResource(R.drawable.brush_foam);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.foam_become_small);
				this.setAnimation(animation);
				// The view leaves rl_brush_game_ac 2100 ms after the animation is set, whether or
				// not the animation has finished, so it must have been added to that layout.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_brush_game_ac.removeView(FoamImageView.this);
					}
				}, 2100);
			}
		}else{
			// Integer division happens per term before the float position is added: with width
			// 1080 and height 1920, x = random(0..273) + getX() + 540 - 320 and y = random(0..273)
			// + getY() - 91, then each sum is truncated to int.
			if(rl_tooth_brush.x != 0 || rl_tooth_brush.y != 0){
				Random random = new Random();
				point.x  = (int) (random.nextInt(App.getInstance().SCREEN_HEIGHT/7) + rl_tooth_brush.getX() + App.getInstance().SCREEN_WIDTH/2 - App.getInstance().SCREEN_HEIGHT/6);
				point.y  = (int) (random.nextInt(App.getInstance().SCREEN_HEIGHT/7) + rl_tooth_brush.getY() - App.getInstance().SCREEN_HEIGHT/21);
				WidgetController.setLayout(this, point.x, point.y);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
				layoutParams.height = App.getInstance().SCREEN_HEIGHT / 15;
				layoutParams.width = App.getInstance().SCREEN_HEIGHT / 15;
				this.setLayoutParams(layoutParams);
				this.setImageResource(R.drawable.brush_foam);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.foam_become_small);
				this.setAnimation(animation);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_brush_game_ac.removeView(FoamImageView.this);
					}
				}, 2100);
			}
		}

	}
}
