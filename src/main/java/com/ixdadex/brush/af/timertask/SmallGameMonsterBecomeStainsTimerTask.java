/*
 * Turns a monster that is still alive into a stain when its timer fires. The Timer thread only
 * posts work to the main thread, where the view is checked and changed. It shares
 * flagMonsterChange with the frame-flip and brush-head tasks, and both stop acting on a monster
 * once this clears the flag.
 */
package com.ixdadex.brush.af.timertask;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;

import java.util.TimerTask;

/**
 * A monster still alive when this runs (3 s after it appeared) becomes a stain: it stops flipping
 * frames, shows the stain image and stays visible. A stain cannot be brushed off or counted.
 */
public class SmallGameMonsterBecomeStainsTimerTask extends TimerTask {

	private SmallGameMonsterImageView monster;
	/**
	 * Bound to the main looper, so the posted work runs on the UI thread whichever thread builds
	 * the task.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SmallGameMonsterBecomeStainsTimerTask(SmallGameMonsterImageView monster) {
		this.monster = monster;
	}

	@Override
	public void run() {
		// View state is read and written only inside the posted runnable, because a Timer thread
		// must not touch views.
		handler.post(new Runnable() {
			public void run() {
				// flagMonsterChange is false for a stain and for a monster being killed.
				if (monster.getVisibility() == View.VISIBLE && monster.flagMonsterChange) {
					monster.flagMonsterChange = false;
					monster.setBackgroundResource(monster.getStainsId());
					monster.closeBecomeStainsTimer(monster);
				}
			}
		});
	}
}
