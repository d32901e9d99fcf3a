/*
 * Alternates two message codes on each timer tick. The handler, not this task, swaps the frames,
 * so the view changes on the handler's thread.
 */
package com.ixdadex.brush.af.timertask;

import android.os.Handler;

import com.ixdadex.brush.af.widget.MonsterImageView;

import java.util.TimerTask;

/**
 * Frame flip of a MonsterImageView: each run alternately sends what 1 (frame 0) and what 2
 * (frame 1) to the monster's handler.
 */
public class MonsterTimerTask extends TimerTask {

	private MonsterImageView monsterImageView;
	private Handler handler;
	private boolean secondFrame = false;

	public MonsterTimerTask(MonsterImageView monsterImageView, Handler handler) {
		this.monsterImageView = monsterImageView;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Toggled before sending, so the first run sends 2.
		secondFrame = !secondFrame;
		handler.sendEmptyMessage(secondFrame ? 2 : 1);
	}
}
