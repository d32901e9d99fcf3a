/*
 * A game monster sprite: the full constructor starts two timers, then picks one of five two-frame
 * skins at random and hides the view. The monster timer task gets a handler that swaps the
 * background between the two frames on messages 1 and 2, and the brush-head task gets both layouts
 * and this view. A third task, started by startBecomeStainsTimer, runs every 3000 ms. cancleTimer
 * stops only the first two timers, and closeBecomeStainsTimer stops the third.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.timertask.SmallGameMonsterBecomeStainsTimerTask;
import com.ixdadex.brush.af.timertask.SmallGameMonsterBrushHeadTimerTask;
import com.ixdadex.brush.af.timertask.SmallGameMonsterTimerTask;

import java.util.Random;
import java.util.Timer;

public class SmallGameMonsterImageView extends ImageView {

	public final static int MONSTERSIZE = 36;
	/**
	 * Evaluates to 15, from 36/2 - 3.
	 */
	public final static int OFFSET = MONSTERSIZE/2 -3;
	// 图片
	private int[] imgId;  // 图片数组
	public int stainsId = R.drawable.stains; // 没有打死变成的图片
	public boolean flagMonsterChange = true; // 图片是否要切换ID
	private int HP = 1; // 血量

	private ToothBrushRelativeLayout rl_tooth_brush; // 牙刷布局
	private Context context;

	private Timer monsterTimer; // 怪物的计时器
	private SmallGameMonsterTimerTask monsterTimerTask; // 怪物的计时任务
	private static final int TIMER_PERIOD = 300; // 计时器的刷新周期

	private RelativeLayout rl_bursh_game_bg; // 小游戏的背景
	private Timer monsterBrushHeadTimer; // 怪物与刷头碰撞的计时器
	private SmallGameMonsterBrushHeadTimerTask monsterBrushHeadTimerTask; // 怪物与刷头碰撞的计时任务
	private static final int TIMER_PERIOD_BRUSH_HEAD = 100; // 刷头碰撞检测的刷新时间
	private Timer becomeStainsTimer; // 怪物消失的计时器
	private static final int TIMER_PERIOD_BECOME_STAINS = 3000; // 怪物消失的计时周期
	private SmallGameMonsterBecomeStainsTimerTask becomeStainsTimerTask; // 怪物消失的计时任务

	/**
	 * The fields are set before initTimerTask because it builds the brush-head task from them.
	 * randomMonster then sets HP to 1, replacing the HP argument.
	 */
	public SmallGameMonsterImageView(Context context, int HP,ToothBrushRelativeLayout mToothBrushRelativeLayout,RelativeLayout rl_bursh_game_bg) {
		super(context);
		rl_tooth_brush = mToothBrushRelativeLayout;
		this.context = context;
		this.rl_bursh_game_bg = rl_bursh_game_bg;
		this.HP = HP;
		initTimerTask();
		imgId = new int[2];
		// 随机选择怪物的两帧图片
		imgId = randomMonster(imgId);
	}

	/**
	 * These constructors start no timers and leave imgId null.
	 */
	public SmallGameMonsterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmallGameMonsterImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The first run comes 3000 ms after scheduling, then one every 3000 ms. The task receives the
	 * view passed in.
	 */
	public void startBecomeStainsTimer(SmallGameMonsterImageView mSmallGameMonsterImageView){
		becomeStainsTimerTask = new SmallGameMonsterBecomeStainsTimerTask(mSmallGameMonsterImageView);
		becomeStainsTimer = new Timer(); 
		becomeStainsTimer.schedule(becomeStainsTimerTask, TIMER_PERIOD_BECOME_STAINS, TIMER_PERIOD_BECOME_STAINS);
	}
	
	/**
	 * The argument is not used, and the fields are cancelled but not nulled.
	 */
	public void closeBecomeStainsTimer(SmallGameMonsterImageView mSmallGameMonsterImageView){
		if(becomeStainsTimerTask!=null)
			becomeStainsTimerTask.cancel();
		if(becomeStainsTimer!=null)
			becomeStainsTimer.cancel();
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

	public void setHP(int HP) {
		this.HP = HP;
	}

	public int getStainsId() {
		return stainsId;
	}

	public void setStainsId(int stainsId) {
		this.stainsId = stainsId;
	}
	
	/**
	 * The monster task first runs 500 ms after scheduling, then 300 ms after each run ends.
	 * Collision checks start at once and run at a fixed rate every 100 ms. Each call builds new
	 * Timer objects because a cancelled Timer takes no new tasks.
	 */
	public void initTimerTask(){
		// 怪物计时任务
		monsterTimerTask = new SmallGameMonsterTimerTask(this,mHandler);
		monsterTimer = new Timer();
		monsterTimer.schedule(monsterTimerTask, 500, TIMER_PERIOD);
		// 刷头碰撞计时任务
		monsterBrushHeadTimerTask = new SmallGameMonsterBrushHeadTimerTask(context,rl_tooth_brush,this,rl_bursh_game_bg);
		monsterBrushHeadTimer = new Timer();
		monsterBrushHeadTimer.scheduleAtFixedRate(monsterBrushHeadTimerTask, 0, TIMER_PERIOD_BRUSH_HEAD);
	}
	
	/**
	 * Each field is nulled after it is cancelled, so a second call does nothing.
	 */
	public void cancleTimer(){
		if(monsterTimer!=null)   // 怪物计时器
		{
			monsterTimer.cancel();
			monsterTimer = null;
		}
		if(monsterTimerTask!=null){
			monsterTimerTask.cancel();
			monsterTimerTask = null;
		}
		if(monsterBrushHeadTimerTask!=null){  // 刷头计时任务
			monsterBrushHeadTimerTask.cancel();
			monsterBrushHeadTimerTask = null;
		}
		if(monsterBrushHeadTimer!=null){  // 刷头计时器
			monsterBrushHeadTimer.cancel();
			monsterBrushHeadTimer = null;
		}
	}
	
	public void initMonsterBrushHeadTimerTask(){
		
	}
	
	/**
	 * The field initializer runs before the constructor body, so the handler exists when
	 * initTimerTask hands it to the task. It handles messages on the creating thread's looper, so
	 * the background changes on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setBackgroundResource(imgId[0]);
				break;
			case 2:
				setBackgroundResource(imgId[1]);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 随机产生怪物ID
	 */
	private int[] randomMonster(int[] imgId) {
		// 图片
		int randint = new Random().nextInt(5) + 1;
		switch (randint) {
		case 1:
			imgId[0] = R.drawable.redmonster1;
			imgId[1] = R.drawable.redmonster2;
			HP = 1;
			break;
		case 2:
			imgId[0] = R.drawable.bluemonster1;
			imgId[1] = R.drawable.bluemonster2;
			HP = 1;
			break;
		case 3:
			imgId[0] = R.drawable.yellowmonster1;
			imgId[1] = R.drawable.yellowmonster2;
			HP = 1;
			break;
		case 4:
			imgId[0] = R.drawable.greenmonster1;
			imgId[1] = R.drawable.greenmonster2;
			HP = 1;
			break;
		case 5:
			imgId[0] = R.drawable.pinkmonster1;
			imgId[1] = R.drawable.pinkmonster2;
			HP = 1;
			break;
		}
		this.setVisibility(View.INVISIBLE);
		return imgId;
	}	
}
