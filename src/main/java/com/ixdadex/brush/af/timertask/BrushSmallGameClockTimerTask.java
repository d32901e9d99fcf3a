/*
 * Runs the small game's countdown clock. run only posts message 1 to a Handler, so every tick is
 * handled on the Looper thread that built the task and not on the Timer thread. Each tick lowers
 * the count from 60, redraws the clock text, and at fixed counts drives the game through the
 * activity's static instance. Monster waves are rescheduled at 40, 30, 20 and 15, and the clock is
 * animated at 30 and 10. At 0 the kill count picks a result image, a win also requests coins, and
 * the activity finishes two seconds later.
 */
package com.ixdadex.brush.af.timertask;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.MyAnimationDrawable;
import com.ixdadex.brush.af.utils.TimeRender;
import com.ixdadex.brush.af.utils.WidgetController;

import java.util.TimerTask;

/**
 * The counts below are tick counts, so they equal seconds only when the owning Timer schedules
 * this task with a one-second period.
 */
public class BrushSmallGameClockTimerTask extends TimerTask {

    /**
     * Used only to load the clock animations.
     */
    private Context context;

    /**
     * 倒计时值
     */
    private int timeCount = 60;

    /**
     * 倒计时控件
     */
    private TextView tv_brush_game_clock;
    /**
     * The view that clockUpDown, clockMoveUpDown, clockMoveLeftUpDown and clockYaoHuang animate
     * and move.
     */
    private RelativeLayout rl_brush_game_clock;
    /**
     * Shows the result image and stays hidden until the count reaches 0, where it is made visible
     * whatever the result.
     */
    private ImageView rl_bursh_game_finish;
    private RelativeLayout rl_tooth_brush;

    public BrushSmallGameClockTimerTask(Context context, TextView tv_brush_game_clock, RelativeLayout rl_brush_game_clock, ImageView rl_bursh_game_finish) {
        this.context = context;
        this.tv_brush_game_clock = tv_brush_game_clock;
        this.rl_brush_game_clock = rl_brush_game_clock;
        this.rl_bursh_game_finish = rl_bursh_game_finish;
    }

    public BrushSmallGameClockTimerTask(Context context, TextView tv_brush_game_clock, RelativeLayout rl_brush_game_clock, ImageView rl_bursh_game_finish, RelativeLayout rl_tooth_brush) {
        this.context = context;
        this.tv_brush_game_clock = tv_brush_game_clock;
        this.rl_brush_game_clock = rl_brush_game_clock;
        this.rl_bursh_game_finish = rl_bursh_game_finish;
        this.rl_tooth_brush = rl_tooth_brush;
    }

    /**
     * Called on the Timer's background thread; the message moves all view and activity work onto
     * the handler's thread.
     */
    @Override
    public void run() {
        handler.sendEmptyMessage(1);
    }


    /**
     * 倒计时开始
     */
    private Handler handler = new Handler() {

        // Created by the no-argument Handler constructor during field initialisation, so it is
        // bound to the Looper of the thread that constructs the task.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    // This guard holds the count at -1. The tick after the one that reaches 0
                    // lowers it to -1, and later ticks change neither the count nor the text, so
                    // no case below fires twice.
                    if (timeCount >= 0) {
                        timeCount--;
                        tv_brush_game_clock.setText(TimeRender.secToTime(timeCount));
                    }

                    // Cases are checked after the decrement, so from 60 case 40 fires on the 20th
                    // tick and case 0 on the 60th. Phases run in falling order: 40, 30, 20, 15,
                    // 10, 5, 0.
                    switch (timeCount) {
                        case 0: {//0秒时游戏结束

                            Log.e("tag", "杀死细菌：" + BrushSmallGameAc.killNumber);

                            // Thresholds on the shared kill counter: 73 or more wins, 70 to 72
                            // shows the first failure image and 0 to 69 the second. A negative
                            // counter matches no branch, yet the finish view is still shown below.
                            // Both runnables given to the win animation are empty, so nothing
                            // waits for it before the coin request and the close.
                            if (BrushSmallGameAc.killNumber >= 73) {
                                //游戏胜利

                                MyAnimationDrawable.animateRawManuallyFromXML(R.anim.anim_finish_game, rl_bursh_game_finish,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });

                                //玩小游戏完成后获取金币
                                playGetCoin();

                            } else if (BrushSmallGameAc.killNumber < 73 && BrushSmallGameAc.killNumber >= 70) {
                                //游戏失败 -- 细菌杀死率在70-73%

                                BrushSmallGameAc.instance.initBGImgview(rl_bursh_game_finish, R.drawable.dt_brush_resulet_failed_0);

                            } else if (BrushSmallGameAc.killNumber >= 0 && BrushSmallGameAc.killNumber < 70) {
                                //游戏失败 -- 细菌杀死率不足70%

                                BrushSmallGameAc.instance.initBGImgview(rl_bursh_game_finish, R.drawable.dt_brush_resulet_failed_1);

                            }


                            //隐藏怪兽吐沫动画
                            BrushSmallGameAc.instance.closeMonsterAppear();
                            //显示游戏完成图片
                            rl_bursh_game_finish.setVisibility(View.VISIBLE);

                            //将杀怪数量设置为0，用来标记此次游戏已经处理过。
                            BrushSmallGameAc.killNumber = 0;
                            if (null != BrushSmallGameAc.instance) {
                                /**
                                 * 关闭泡沫
                                 */
                                BrushSmallGameAc.instance.closeFoam();
                                // Posted on this same handler, so finish runs on the handler's
                                // thread 2000 ms after the count reached 0.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // instance is read again when the delayed runnable
                                        // runs, two seconds after it was posted.
                                        if (null != BrushSmallGameAc.instance) {
                                            /**
                                             * 关闭小游戏界面
                                             */
                                            BrushSmallGameAc.instance.finish();
                                        }
                                    }
                                }, 2000);
                            }

                            break;
                        }
                        // At 5 only closeMonsterAppear is called; unlike the wave cases, no new
                        // SmallGameMonsterAppearTimerTask is scheduled here.
                        case 5: {
                            App.toast("全力冲刺");
                            BrushSmallGameAc.instance.closeMonsterAppear();

                            break;
                        }
                        case 10: {

                            // At 10 the clock starts its shake animation.
                            clockYaoHuang();

                            break;
                        }
                        case 15: {

                            BrushSmallGameAc.instance.closeMonsterAppear();

                            // A new task object is built each time because a java.util.TimerTask
                            // instance can be scheduled only once. It is stored in the activity's
                            // field and started at once (delay 0) on the activity's shared
                            // monsterAppearTimer with a 1000 ms period.
                            BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask = new SmallGameMonsterAppearTimerTask();
                            BrushSmallGameAc.instance.monsterAppearTimer.schedule(BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask, 0, 1000);

                            break;
                        }
                        case 20: {
                            App.toast("第二波怪兽来袭，请加油");
                            BrushSmallGameAc.instance.closeMonsterAppear();

                            // Same replacement as at 15, but with a 333 ms period, about three
                            // runs per second.
                            BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask = new SmallGameMonsterAppearTimerTask();
                            BrushSmallGameAc.instance.monsterAppearTimer.schedule(BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask, 0, 333);//1/3秒一个

                            break;
                        }
                        case 30: {

                            // At 30 the clock also slides left and is then pinned there; see
                            // clockMoveLeftUpDown.
                            clockMoveLeftUpDown();

                            BrushSmallGameAc.instance.closeMonsterAppear();

                            // Replaces the 500 ms wave started at 40 with a 1000 ms period.
                            BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask = new SmallGameMonsterAppearTimerTask();
                            BrushSmallGameAc.instance.monsterAppearTimer.schedule(BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask, 0, 1000);

                            break;
                        }
                        case 40: {
                            App.toast("第一波怪兽来袭，请加油");
                            BrushSmallGameAc.instance.closeMonsterAppear();

                            // The first wave: the same replacement with a 500 ms period, two runs
                            // per second.
                            BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask = new SmallGameMonsterAppearTimerTask();
                            BrushSmallGameAc.instance.monsterAppearTimer.schedule(BrushSmallGameAc.instance.smallGameMonsterAppearTimerTask, 0, 500);//每半秒一个

                            break;
                        }
                    }

                    break;
                }

            }
        }
    };


    /**
     * Requests the play_game coin reward through the app's HTTP helper, signed with an MD5 hash of
     * a fixed string and sent with the user's token. The callback copies the returned coin value
     * into the shared UserInfo.
     */
    public void playGetCoin() {
        App.getInstance().getApiHttpHelper().GetCoin(
                MD5Utils.md5("COIN_SIGN_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(),
                "play_game",
                new ServiceCallback<CommonListResult<UserInfo>>() {

                    @Override
                    public void error(String msg) {
                        // Request failures are shown to the user as the helper's message and
                        // change nothing.
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<UserInfo> obj) {

                        // Only statuses 1 and 0 are handled. Any other status, or status 0 with an
                        // empty list, leaves UserInfo unchanged; the empty-list case also shows a
                        // toast.
                        if (obj.status == 1) { //后台处理失败，并返回失败提示
                            App.toast(obj.msg);

                        } else if (obj.status == 0) { //后台处理成功

                            if (obj.data == null || obj.data.size() == 0) {//返回数据为空
                                App.toast("服务器异常，请与运营商联系!");
                            } else {
                                // On success sign_in is set to "1" and the coin balance is taken
                                // from the first list element only.
                                App.getInstance().getUserInfo().setSign_in("1");
                                App.getInstance().getUserInfo().setCoin(obj.data.get(0).getCoin());
                            }
                        }

                    }
                });
    }

    /**
     * Shared by the clock methods. Each one clears the clock's previous animation and then
     * replaces this field, so only the latest animation stays attached.
     */
    private Animation animation;

    /**
     * 上下移动
     */
    public void clockUpDown() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_up_down);
        rl_brush_game_clock.setAnimation(animation);
    }

    /**
     * 向上移动
     */
    public void clockMoveUpDown() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_move_up_down);
        rl_brush_game_clock.setAnimation(animation);
    }

    /**
     * 向左移动
     */
    public void clockMoveLeftUpDown() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_move_left_up_down);
        // handled limits the end callback to a single reposition, even if onAnimationEnd is
        // delivered more than once.
        animation.setAnimationListener(new Animation.AnimationListener() {
            int handled = 0;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (handled == 0) {
                    handled = 1;
                    // The finished animation is detached before the view is moved, so the move
                    // starts from the view's own layout position.
                    rl_brush_game_clock.clearAnimation();
                    // Centres the clock at 10% of the screen width and keeps its current top. For
                    // example, a 1080 px screen and a 200 px wide clock give x = 108 - 100 = 8.
                    WidgetController.setLayout(rl_brush_game_clock, (int) (App.getInstance().SCREEN_WIDTH * 0.1) - rl_brush_game_clock.getWidth() / 2, rl_brush_game_clock.getTop());
                }

            }

        });
        rl_brush_game_clock.setAnimation(animation);
    }

    /**
     * 摇晃效果
     */
    public void clockYaoHuang() {
        rl_brush_game_clock.clearAnimation();
        animation = AnimationUtils.loadAnimation(context, R.anim.clock_yaohuang);
        rl_brush_game_clock.setAnimation(animation);
    }

    /**
     * 摇晃效果
     *
     * @param view
     */
    public void yaohuang(View view) {
        // Swing in degrees for the rotation property.
        float val = 10f;

        // The array holds 128 keyframes: 32 cycles of +10, 0, -10, 0. Over 10000 ms that is about
        // 79 ms between keyframes and about 315 ms per cycle, and the last value returns the view
        // to 0 degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{
                val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f,
                val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f,
                val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f,
                val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f, val, 0f, -val, 0f});
        objectAnimator.setDuration(10000);
        objectAnimator.start();
    }
}
