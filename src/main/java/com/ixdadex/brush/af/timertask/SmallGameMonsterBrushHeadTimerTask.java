/*
 * Hit test between the brush head and one monster, run again and again on a Timer thread. The
 * position test runs off the main thread against view coordinates. The kill is then posted to the
 * main thread, where visibility and flagMonsterChange are checked again, because the monster may
 * have become a stain or been killed in between. kill() clears the flag, adds to the shared static
 * kill count and starts the death animation.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;
import com.ixdadex.brush.af.widget.ToothBrushRelativeLayout;

import java.util.TimerTask;

/**
 * Kills a shown, living monster when the centre of the visible brush head
 * (BrushSmallGameAc.rl_tooth_brush_head) lies strictly inside it. The kill runs on the main
 * thread and counts once in BrushSmallGameAc.killNumber: it clears flagMonsterChange, so the
 * hits sent while the death animation plays are ignored; the monster is hidden at its end.
 */
public class SmallGameMonsterBrushHeadTimerTask extends TimerTask {

	private Context context;
	private ToothBrushRelativeLayout rl_tooth_brush;
	private SmallGameMonsterImageView monster;
	private RelativeLayout rl_bursh_game_bg;
	private Handler handler = new Handler(Looper.getMainLooper());

	public SmallGameMonsterBrushHeadTimerTask(Context context, ToothBrushRelativeLayout rl_tooth_brush, SmallGameMonsterImageView monster, RelativeLayout rl_bursh_game_bg) {
		this.context = context;
		this.rl_tooth_brush = rl_tooth_brush;
		this.monster = monster;
		this.rl_bursh_game_bg = rl_bursh_game_bg;
	}

	@Override
	public void run() {
		// Read once into a local, so the posted runnable checks the same head view even if the
		// static field is reassigned meanwhile.
		final RelativeLayout head = BrushSmallGameAc.rl_tooth_brush_head;
		if (head == null || head.getVisibility() != View.VISIBLE
				|| monster.getVisibility() != View.VISIBLE || !monster.flagMonsterChange) {
			return;
		}
		// Centre of the head, and getX includes translation: x 100 with width 60 gives nowX 130.
		int nowX = (int) (head.getX() + head.getWidth() / 2);
		int nowY = (int) (head.getY() + head.getHeight() / 2);
		// The comparisons are strict, so a centre exactly on the monster's edge is not a hit. The
		// test assumes head and monster report getX/getY in the same coordinate space.
		if (monster.getX() < nowX && nowX < monster.getX() + monster.getWidth()
				&& monster.getY() < nowY && nowY < monster.getY() + monster.getHeight()) {
			handler.post(new Runnable() {
				public void run() {
					if (head.getVisibility() == View.VISIBLE && monster.isShown() && monster.flagMonsterChange) {
						kill();
					}
				}
			});
		}
	}

	private void kill() {
		monster.flagMonsterChange = false;
		// Counted at once rather than at the end of the animation, so the count does not depend on
		// the animation finishing.
		BrushSmallGameAc.killNumber++;
		monster.closeBecomeStainsTimer(monster);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.monster_up_down);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// The monster stays visible while the animation plays and is hidden only here.
			// clearAnimation drops the finished animation first.
			public void onAnimationEnd(Animation animation) {
				monster.clearAnimation();
				monster.setVisibility(View.INVISIBLE);
			}
		});
		monster.startAnimation(animation);
	}
}
