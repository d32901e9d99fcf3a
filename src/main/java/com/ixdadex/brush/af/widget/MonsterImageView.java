/*
 * Shows a monster that switches between two frames of a randomly picked colour and starts its own
 * timers as soon as it is constructed. The game constructor stores the views and starts two
 * timers. A MonsterTimerTask sends messages to handler every 500 ms after a 500 ms delay, and a
 * MonsterBrushHeadTimerTask runs at a fixed rate every 100 ms. The constructor then picks the
 * frame pair, and cancleTimer stops both timers.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.timertask.MonsterBrushHeadTimerTask;
import com.ixdadex.brush.af.timertask.MonsterTimerTask;

import java.util.Random;
import java.util.Timer;

public class MonsterImageView extends ImageView{
	private static final int TIMER_PERIOD_BRUSH_HEAD = 100;
	public static final int OFFSET = 15;
	public static final int MONSTERSIZE = 36;
	private static final int TIMER_PERIOD = 500;
	private Context context;
	private RelativeLayout rl_bursh_game_bg;
	private int HP;
	private int[] imgId;
	private MonsterTimerTask monsterTimerTask;
	public MonsterBrushHeadTimerTask monsterBrushHeadTimerTask;
	private ToothBrushRelativeLayout rl_tooth_brush;
	private Timer monsterTimer;
	private Timer monsterBrushHeadTimer;
	public MonsterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MonsterImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public MonsterImageView(Context context, int hP, ToothBrushRelativeLayout rl_tooth_brush, RelativeLayout rl_bursh_game_bg) {
		super(context);
		this.rl_tooth_brush = rl_tooth_brush;
		this.context = context;
		this.rl_bursh_game_bg = rl_bursh_game_bg;
		HP = hP;
		// handler is a field initialiser, so it already exists here though declared below; imgId
		// is assigned after the timers start, with the first monster-timer run 500 ms away.
		initTimerTask();
		imgId = randomMonster(new int[2]);
	}
	public int[] getImgId() {
		return imgId;
	}
	public void setImgId(int[] imgId) {
		this.imgId = imgId;
	}
	public int getHP() {
		return HP;
	}
	public void setHP(int hP) {
		HP = hP;
	}
	public void initTimerTask() {
		monsterTimerTask = new MonsterTimerTask(this, handler);
		monsterTimer = new Timer();
		monsterTimer.schedule(monsterTimerTask, 500, TIMER_PERIOD);
		
		monsterBrushHeadTimerTask = new MonsterBrushHeadTimerTask(context, rl_tooth_brush, this, rl_bursh_game_bg);
		monsterBrushHeadTimer = new Timer();
		monsterBrushHeadTimer.scheduleAtFixedRate(monsterBrushHeadTimerTask, 0, TIMER_PERIOD_BRUSH_HEAD);
	}
	/**
	 * Each reference is nulled after cancelling, so a second call does nothing; a cancelled Timer
	 * cannot be reused, so restarting means calling initTimerTask, which builds new ones.
	 */
	public void cancleTimer() {
		if(monsterTimer != null){
			monsterTimer.cancel();
			monsterTimer = null;
		} 
		if(monsterTimerTask != null){
			monsterTimerTask.cancel();
			monsterTimerTask = null;
		}
		if(monsterBrushHeadTimerTask != null){
		monsterBrushHeadTimerTask.cancel();
		monsterBrushHeadTimerTask = null;
		}
		if(monsterBrushHeadTimer != null){
			monsterBrushHeadTimer.cancel();
			monsterBrushHeadTimer = null;
		}
	}
	
	public void initMonsterBrushHeadTimerTask() {
		
	}
	private Handler handler = new Handler(){
		// Message what 1 or 2 selects the first or second frame of imgId; it runs on the thread
		// that built the view, so the background can change there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setBackgroundResource(imgId[0]);
				break;
			case 2:
				setBackgroundResource(imgId[1]);
				break;
			}
		}
	};
	//随机找到一组怪物的一个表情的图片
	private int[] randomMonster(int[] imgId) {
		// nextInt(5) + 1 gives 1..5, one case per colour, so both slots are always filled.
		int i = new Random().nextInt(5) + 1;
		switch (i) {
			case 1:
				imgId[0]=R.drawable.redmonster1;
				imgId[1]=R.drawable.redmonster2;
				break;
			case 2:
				imgId[0]=R.drawable.bluemonster1;
				imgId[1]=R.drawable.bluemonster2;
				break;
			case 3:
				imgId[0]=R.drawable.yellowmonster1;
				imgId[1]=R.drawable.yellowmonster2;
				break;
			case 4:
				imgId[0]=R.drawable.greenmonster1;
				imgId[1]=R.drawable.greenmonster2;
				break;
			case 5:
				imgId[0]=R.drawable.pinkmonster1;
				imgId[1]=R.drawable.pinkmonster2;
				break;
		}
		i = new Random().nextInt(10);
		// nextInt(10) is even for 0, 2, 4, 6 and 8, so about half of new monsters start INVISIBLE;
		// their timers run either way.
		if(i%2 ==0){
			this.setVisibility(INVISIBLE);
		}else{
			this.setVisibility(VISIBLE);
		}
		return imgId;
	}
}
