/*
 * Counts a brushing game down from 120 seconds and, at set remaining-second values, plays clock
 * and toothbrush animations and tells groups of five monster views in LearnBrushGameAc to start
 * being brushed. A java.util.Timer thread calls run(), which only posts message 1 to handler. The
 * handler then does all view work on the thread whose Looper it is bound to. The countdown lives
 * in timeCount and only the handler changes it. At zero the task shows the finish layout, waits
 * two seconds, sends the brushing-record request and finishes both game activities.
 */
package com.ixdadex.brush.af.timertask;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.activity.LearnBrushGameAc;
import com.ixdadex.brush.af.model.DateEntity;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.TimeRender;
import com.ixdadex.brush.af.utils.WidgetController;

import java.util.TimerTask;

public class BrushGameClockTimerTask extends TimerTask {
    /**
     * Seconds left. The first tick shows 119 because the decrement comes before the display.
     */
    private int timeCount = 120;    //   120秒
    private Context context;
    private TextView tv_brush_game_clock;//倒计时
    private RelativeLayout rl_brush_game_clock;//倒计时
    private RelativeLayout rl_bursh_game_finish;//游戏结束
    /**
     * Toothbrush layout used by resetBrushXY and the brush_move methods; only the five-argument
     * constructor sets it, so those methods need that constructor.
     */
    private RelativeLayout rl_tooth_brush;
    /**
     * Holds whichever clock animation a clock method loaded last; each call replaces it.
     */
    private Animation animation;
    private Animation animationBrush;

    /**
     * Builds a task that drives only the clock and finish layouts, leaving rl_tooth_brush null.
     */
    public BrushGameClockTimerTask(Context context, TextView tv_brush_game_clock, RelativeLayout rl_brush_game_clock, RelativeLayout rl_bursh_game_finish) {
        this.context = context;
        this.tv_brush_game_clock = tv_brush_game_clock;
        this.rl_brush_game_clock = rl_brush_game_clock;
        this.rl_bursh_game_finish = rl_bursh_game_finish;
    }

    public BrushGameClockTimerTask(Context context, TextView tv_brush_game_clock, RelativeLayout rl_brush_game_clock, RelativeLayout rl_bursh_game_finish, RelativeLayout rl_tooth_brush) {
        this.context = context;
        this.tv_brush_game_clock = tv_brush_game_clock;
        this.rl_brush_game_clock = rl_brush_game_clock;
        this.rl_bursh_game_finish = rl_bursh_game_finish;
        this.rl_tooth_brush = rl_tooth_brush;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so it touches no view itself and hands the tick to handler.
        handler.sendEmptyMessage(1);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this task, so the
     * task must be built on the UI thread for handleMessage to update views there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: 120 ticks take timeCount from 120 to 0 and fire case 0 once. The next
                    // tick takes it to -1, which matches no case, and after that this guard stops
                    // all further changes.
                    if (timeCount >= 0) {
                        timeCount = timeCount - 1;
                        tv_brush_game_clock.setText(TimeRender.secToTime(timeCount));
                    }
                    // Cases are remaining seconds, reached from the top down. Each brush movement
                    // comes two seconds before a monster group (118/116, 88/86, 60/58, 32/30), and
                    // the groups start in the order 5–9, 0–4, 15–19, 10–14.
                    switch (timeCount) {
                        case 0:
                            //时间倒计时0  游戏结束  刷牙记录 +1
                            if (LearnBrushGameAc.instance != null) {
                                // Closing the foam and showing the finish layout happen only while
                                // the game activity instance exists; otherwise this tick does
                                // nothing.
                                LearnBrushGameAc.instance.closeFoam();
                                rl_bursh_game_finish.setVisibility(View.VISIBLE);
                                // Posting to the same handler keeps the delayed work on its
                                // thread. The instances are checked again because either activity
                                // may be gone after the two seconds.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        brushteethRecordAdd();
                                        if (LearnBrushGameAc.instance != null)
                                            LearnBrushGameAc.instance.finish();
                                        if (BrushSmallGameAc.instance != null)
                                            BrushSmallGameAc.instance.finish();
                                    }
                                }, 2000);
                                //停留2秒  关闭游戏页面
                            }
                            break;
                        case 10:
                            clockYaoHuang();    //剩余10秒  出现摇晃警告
                            break;
                        case 30:
                            clockMoveLeftUpDown();  //播放 移动动画
                            //刷当前怪物
                            for (int i = 10; i < 15; i++) {
                                // Message 1 to each monster view's own task handler starts
                                // brushing monsters 10 to 14; the other groups below work the same
                                // way.
                                LearnBrushGameAc.instance.imageViews[i].monsterBrushHeadTimerTask.handler.sendEmptyMessage(1);
                            }
                            break;
                        case 32:
                            //牙刷左右移动 + 上下移动
                            brush_move_right_left2();
                            break;
                        case 40:
                            clockUpDown();
                            break;
                        case 58:
                            //刷当前怪物
                            for (int i = 15; i < 20; i++) {
                                LearnBrushGameAc.instance.imageViews[i].monsterBrushHeadTimerTask.handler.sendEmptyMessage(1);
                            }
                            break;
                        case 60:
                            //牙刷左右移动 + 上下移动
                            resetBrushXY("down");   //还原牙刷到下方位置
                            brush_move_left_right2();
                            break;
                        case 75:
                            clockMoveUpDown();
                            break;
                        case 86:
                            //刷当前怪物
                            for (int i = 0; i < 5; i++) {
                                LearnBrushGameAc.instance.imageViews[i].monsterBrushHeadTimerTask.handler.sendEmptyMessage(1);
                            }
                            break;
                        case 88:
                            //牙刷左右移动 + 上下移动
                            brush_move_right_left();
                            break;
                        case 90:
                            clockUpDown();
                            break;
                        case 100:
                            clockUpDown();
                            break;
                        case 116:
                            //刷当前怪物
                            for (int i = 5; i < 10; i++) {
                                LearnBrushGameAc.instance.imageViews[i].monsterBrushHeadTimerTask.handler.sendEmptyMessage(1);
                            }
                            break;
                        case 118:
                            //牙刷左右移动 + 上下移动
                            brush_move_left_right();
                            break;
                    }
                    break;
                case 2:
                    break;
            }
        }

        ;
    };


    //请求后台 添加刷牙记录 +1
    private void brushteethRecordAdd() {
        // Sends an MD5 digest of a fixed string as the first argument, along with the stored user
        // token.
        App.getInstance().getApiHttpHelper().brushteethRecordAdd(MD5Utils.md5("toothbrushbrushteethrecordaddYOUR_API_SALT"), App.getInstance().getUserInfo().getToken(),
                new ServiceCallback<CommonListResult<DateEntity>>() {
                    @Override
                    public void error(String msg) {
                        // Failures only show the error text; nothing retries.
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<DateEntity> obj) {
                        // Status 1 shows the server message; status 0 and any other status show
                        // nothing.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                        }
                    }
                });
    }


    //牙刷还原
    public void resetBrushXY(String location) {
        // Any location other than "up" or "down" leaves the brush where it is. Example: on a
        // 1080×1920 screen with a 200×300 brush, x = 540 − 180 = 360 for both; y = 480 − 150 = 330
        // for "up" and 1440 − 150 = 1290 for "down". All divisions are integer divisions.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tooth_brush.getLayoutParams();
        //按屏幕宽高放置牙刷
        if (location.equals("up"))
            WidgetController.setLayout2(rl_tooth_brush, App.getInstance().SCREEN_WIDTH / 2 - layoutParams.width * 9 / 10, App.getInstance().SCREEN_HEIGHT * 1 / 4 - layoutParams.height / 2);
        else if (location.equals("down"))
            WidgetController.setLayout2(rl_tooth_brush, App.getInstance().SCREEN_WIDTH / 2 - layoutParams.width * 9 / 10, App.getInstance().SCREEN_HEIGHT * 3 / 4 - layoutParams.height / 2);
    }


    ////////////////////    大闹刷牙场动画  开始  ///////////////////


    //    左右动画 + 上下移动
    public void brush_move_left_right() {
        // Clearing first drops the previous segment's animation. The set shares one interpolator
        // (true) and combines brush_move_right_left with brush_move_up_down.
        rl_tooth_brush.clearAnimation();
        final AnimationSet animatorSet = new AnimationSet(true);
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_right_left));
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_up_down));
        rl_tooth_brush.setAnimation(animatorSet);
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 4; i++) {
                    try {
                        // Restarts the set, on the UI thread, at 8, 16, 24 and 32 seconds after
                        // the call. Nothing stops the thread when the next segment replaces the
                        // animation.
                        Thread.sleep(8 * 1000);
                        rl_tooth_brush.post(animatorSet::start);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //    左右动画 + 上下移动( 牙刷从下向上动 )
    public void brush_move_left_right2() {
        // Same 8-second restart schedule as brush_move_left_right, but pairs brush_move_right_left
        // with brush_move_down_up.
        rl_tooth_brush.clearAnimation();
        final AnimationSet animatorSet = new AnimationSet(true);
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_right_left));
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_down_up));
        rl_tooth_brush.setAnimation(animatorSet);
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(8 * 1000);
                        // post moves start() onto the UI thread because this loop runs on its own
                        // thread.
                        rl_tooth_brush.post(animatorSet::start);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    //    向右移动
    public void brush_move_right_left2() {
        // Pairs brush_move_left_right with brush_move_down_up and restarts on the same 8-second
        // schedule.
        rl_tooth_brush.clearAnimation();
        final AnimationSet animatorSet = new AnimationSet(true);
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_left_right));
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_down_up));
        rl_tooth_brush.setAnimation(animatorSet);
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(8 * 1000);
                        rl_tooth_brush.post(animatorSet::start);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //    向右移动
    public void brush_move_right_left() {
        // Pairs brush_move_left_right with brush_move_up_down; this is the first brush segment,
        // started at 118 seconds left.
        rl_tooth_brush.clearAnimation();
        final AnimationSet animatorSet = new AnimationSet(true);
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_left_right));
        animatorSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.brush_move_up_down));
        rl_tooth_brush.setAnimation(animatorSet);
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(8 * 1000);
                        rl_tooth_brush.post(animatorSet::start);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    ////////////////////////牙刷动画结束///////////////////////


    //钟 上下抖动
    public void clockUpDown() {
        // Each clock method clears the running clock animation first, so the new one replaces it.
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_up_down);
        rl_brush_game_clock.setAnimation(animation);
    }

    public void clockMoveUpDown() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_move_up_down);
        rl_brush_game_clock.setAnimation(animation);
    }

    public void clockMoveLeftUpDown() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_move_left_up_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Makes the end handler act only once, even if the animation ends again after a
            // restart.
            int handled = 0;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 只在第一次结束时把钟固定到左侧
                if (handled == 0) {
                    handled = 1;
                    // Clearing before moving drops the animation's transform, so only the new
                    // layout position shows.
                    rl_brush_game_clock.clearAnimation();
                    // Centres the clock on 10% of the screen width and keeps its top. Example: on
                    // a 1080-wide screen with a 120-wide clock, x = 108 − 60 = 48.
                    WidgetController.setLayout(rl_brush_game_clock, (int) (App.getInstance().SCREEN_WIDTH * 0.1) - rl_brush_game_clock.getWidth() / 2, rl_brush_game_clock.getTop());
                }
            }
        });
        rl_brush_game_clock.setAnimation(animation);
    }


    //钟 摇晃
    public void clockYaoHuang() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_yaohuang);
        rl_brush_game_clock.setAnimation(animation);
    }

    //摇摆的微生物
    public void yaohuang(View v) {
        //旋转动画
        //ofFloat中的第一个参数：控件 ； 第二个参数:动画类型
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", 10, 0, -10,
                0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10,
                0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10,
                0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10,
                0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10,
                0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0,
                10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0);
        // Rocks between +10 and −10 degrees and ends at 0 over 10 seconds. The first value is 10,
        // so the view jumps to that angle first.
        objectAnimator.setDuration(10 * 1000);
        // ObjectAnimator runs on the calling thread's Looper, so call this from the UI thread.
        objectAnimator.start();
    }


}
