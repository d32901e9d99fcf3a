/*
 * Each run switches between message what 2 and 1 and posts a runnable to the caller's handler.
 * That runnable dispatches the message synchronously, so the handler's own handling sets the frame
 * on the handler's thread.
 */
package com.ixdadex.brush.af.timertask;

import android.os.Handler;
import android.os.Message;

import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;

import java.util.TimerTask;

/**
 * Frame flip of a SmallGameMonsterImageView, only while flagMonsterChange is true, so a stain
 * keeps its image. The flag is tested again on the main thread right before the frame is set,
 * so a flip queued just before the monster turned into a stain cannot paint over it.
 */
public class SmallGameMonsterTimerTask extends TimerTask {

	private SmallGameMonsterImageView monster;
	private Handler handler;
	private boolean secondFrame = false;

	public SmallGameMonsterTimerTask(SmallGameMonsterImageView monster, Handler handler) {
		this.monster = monster;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The early return leaves secondFrame unchanged, so flipping resumes where it stopped if
		// the flag is set again.
		if (!monster.flagMonsterChange) {
			return;
		}
		// The first run gives what 2, then 1, 2, 1, and so on; secondFrame is changed only on the
		// Timer thread.
		secondFrame = !secondFrame;
		final int what = secondFrame ? 2 : 1;
		handler.post(new Runnable() {
			public void run() {
				if (monster.flagMonsterChange) {
					// dispatchMessage runs the handler's handling right away on this thread
					// instead of queueing it, so the flag check and the frame change happen in one
					// step.
					handler.dispatchMessage(Message.obtain(handler, what));
				}
			}
		});
	}
}
