/*
 * Runs on the timer's thread and hands all work to the main looper, where it reads the game
 * screen's static instance and its monster views.
 */
package com.ixdadex.brush.af.timertask;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

/**
 * Each run shows one random hidden monster of BrushSmallGameAc (a fresh, living one) and starts
 * its become-stains timer. Does nothing when every slot is taken or the game screen is gone.
 */
public class SmallGameMonsterAppearTimerTask extends TimerTask {

	/**
	 * Bound to the main looper so view changes happen on the UI thread, whichever thread runs the
	 * timer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Random random = new Random();

	public SmallGameMonsterAppearTimerTask() {
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			public void run() {
				BrushSmallGameAc ac = BrushSmallGameAc.instance;
				// Checked when the posted work runs, because the screen may close between the tick
				// and this point.
				if (ac == null || ac.imageViews == null) {
					return;
				}
				List<SmallGameMonsterImageView> hidden = new ArrayList<SmallGameMonsterImageView>();
				for (SmallGameMonsterImageView monster : ac.imageViews) {
					if (monster != null && monster.getVisibility() != View.VISIBLE) {
						hidden.add(monster);
					}
				}
				if (hidden.isEmpty()) {
					return;
				}
				// Uniform pick among hidden slots: with three hidden, nextInt(3) gives index 0, 1
				// or 2.
				SmallGameMonsterImageView monster = hidden.get(random.nextInt(hidden.size()));
				// The flag and first frame are set before the view becomes visible and its timer
				// starts.
				monster.flagMonsterChange = true;
				monster.setBackgroundResource(monster.getImgId()[0]);
				monster.setVisibility(View.VISIBLE);
				monster.startBecomeStainsTimer(monster);
			}
		});
	}
}
