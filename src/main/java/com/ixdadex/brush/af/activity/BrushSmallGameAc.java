/*
 * Runs a timed tooth-brushing mini game screen: twenty monster views are placed at fixed fractions
 * of the screen size over the game background, and a brush-head view follows the finger while it
 * is down. Tapping play hides the play button, zeroes the shared kill counter and starts a
 * countdown task and a monster-appear task, each on its own java.util.Timer thread. A foam task
 * runs every 200 ms from each resume until the next pause, and the music call is switched to mode
 * 1 on resume and mode 0 on pause. onDestroy cancels whichever timers exist, stops each monster's
 * timers and clears the static references to the activity and brush head.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.timertask.BrushSmallGameClockTimerTask;
import com.ixdadex.brush.af.timertask.FoamTimerTask;
import com.ixdadex.brush.af.timertask.SmallGameMonsterAppearTimerTask;
import com.ixdadex.brush.af.utils.DensityUtil;
import com.ixdadex.brush.af.utils.WidgetController;
import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;

import java.util.Timer;

public class BrushSmallGameAc extends BaseActivity {
    private ImageView img_bg_brush_game;
    private TextView tv_brush_game_clock;
    private RelativeLayout rl_bursh_game_bg;
    public static BrushSmallGameAc instance;
    private ImageView img_tooth_brush;
    /**
     * Public and static so other classes can reach the brush head; it is sized once on first
     * layout, moved by onTouchEvent and set to null in onDestroy.
     */
    public static RelativeLayout rl_tooth_brush_head;
    private ImageView img_brush_play;
    private RelativeLayout rl_brush_game_clock;
    /**
     * This clock timer and its task are created only when play is tapped, so both stay null until
     * then.
     */
    private Timer brushGameClockTimer;
    private BrushSmallGameClockTimerTask brushSmallGameClockTimerTask;
    private RelativeLayout rl_brush_game_ac;
    private ImageView rl_bursh_game_finish;
    /**
     * Recreated on every onResume and cancelled on every onPause, so a resumed activity has one
     * live foam timer.
     */
    private Timer foamTimer;
    private FoamTimerTask foamTimerTask;
    /**
     * Public so code outside the activity can reach the appear timer and its task; both stay null
     * until play is tapped.
     */
    public Timer monsterAppearTimer;
    public SmallGameMonsterAppearTimerTask smallGameMonsterAppearTimerTask;
    private static final int TIMER_PERIOD = 1000;
    private static final int TIMER_PERIOD_FOAM = 200;
    /**
     * Periods in milliseconds: 1000, 500 and 333 ms give about one, two and three ticks per
     * second.
     */
    public static final int TIMER_PERIOD_MONSTER_APPEAR1 = 1000;
    public static final int TIMER_PERIOD_MONSTER_APPEAR2 = 500;
    public static final int TIMER_PERIOD_MONSTER_APPEAR3 = 333;
    /**
     * Twenty monster views, created once by initMonster; each index fixes that monster's place on
     * screen in resetMonsterXY.
     */
    public SmallGameMonsterImageView[] imageViews;
    //杀怪数量
    public static int killNumber=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBG and initView run, because findViewById finds
        // nothing until content exists.
        setContentView(R.layout.activity_brush_small_game);
        // This static field holds the live instance so that code outside the activity can reach
        // it; onDestroy clears it.
        instance = this;
        initBG();
        // Besides finding the views, this builds the brush head listener and the twenty monsters,
        // so it needs the background layout found first.
        initView();
        setMyListen();
    }

    private void initBG() {
        img_bg_brush_game= (ImageView) findViewById(R.id.img_bg_brush_game);
        initBGImgview(img_bg_brush_game, R.drawable.gamehallbg);
    }

    private void setMyListen() {

    }

    private void initView() {
        rl_bursh_game_bg= (RelativeLayout) findViewById(R.id.rl_bursh_game_bg);
        rl_brush_game_clock= (RelativeLayout) findViewById(R.id.rl_brush_game_clock);
        tv_brush_game_clock= (TextView) findViewById(R.id.tv_brush_game_clock);
        img_brush_play= (ImageView) findViewById(R.id.img_brush_play);
        rl_brush_game_ac= (RelativeLayout) findViewById(R.id.rl_brush_game_ac);
        rl_bursh_game_finish= (ImageView) findViewById(R.id.rl_bursh_game_finish);

        initToothBrush();
        initMonster();


    }

    /**********************************************************************************************
     * description:初始化怪图
     * param:
     * return:
     **********************************************************************************************/
    private void initMonster() {
        // onCreate and every onResume both call this; the null check makes the twenty views get
        // built and added only once per activity, where without it each resume would add twenty
        // more.
        if(imageViews ==null){

            // Twenty slots match the twenty indices resetMonsterXY handles; any index past 19
            // would match no branch and keep its default layout.
            imageViews =new SmallGameMonsterImageView[20];
            for (int x = 0; x < imageViews.length; x++) {
                imageViews[x]=new SmallGameMonsterImageView(this,0,null,rl_bursh_game_bg);
                // addView appends each monster after the layout's existing children, so the
                // monsters draw on top of them.
                rl_bursh_game_bg.addView(imageViews[x]);
                resetMonsterXY(x);
            }
        }
    }

    /**********************************************************************************************
     * description:重新定义怪物的宽高系数
     * param:
     * return:
     **********************************************************************************************/
    private void resetMonsterXY(int x) {
        // Each branch sets the view's place from a width fraction and a height fraction of the
        // screen, each reduced by DensityUtil.dip2px of OFFSET, then gives it the square
        // MONSTERSIZE size. Example for index 0 on a 1080 by 1920 screen: 1080 * 0.107 = 115.56,
        // cast to 115, and 1920 * 0.3604 = 691.968, cast to 691, each minus the same converted
        // OFFSET.
        if(x==0){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.107), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.3604));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==1){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.1595), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2614));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==2){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.2435), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2286));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==3){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.3362), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==4){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.445), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==5){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.5662), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2021));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==6){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.6674), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.211));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==7){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.759), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.222));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==8){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.8431), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.2417));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==9){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.8962), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.3341));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==10){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.1051), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.5738));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==11){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.1719), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.701));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==12){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.2584), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.7669));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==13){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.3399), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.8241));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==14){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.445), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.8462));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==15){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.5662), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.8462));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==16){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.6712), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.8131));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==17){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.7652), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.7648));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==18){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.843), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.6814));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }else if(x==19){
            WidgetController.setLayout(imageViews[x], -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_WIDTH * 0.9061), -DensityUtil.dip2px(this, SmallGameMonsterImageView.OFFSET)+(int) (App.getInstance().SCREEN_HEIGHT * 0.5604));
            WidgetController.setSize(imageViews[x], SmallGameMonsterImageView.MONSTERSIZE, SmallGameMonsterImageView.MONSTERSIZE, this);
        }
    }

    private void resetMonsterXY() {

    }

    /**********************************************************************************************
     * description:初始化牙刷的头
     * param:
     * return:
     **********************************************************************************************/
    private void initToothBrush() {
        rl_tooth_brush_head= (RelativeLayout) findViewById(R.id.rl_tooth_brush_head);
        // The brush head's size is set only after a layout pass, once its layout params exist and
        // the screen size can be applied.
        ViewTreeObserver vto_rl_tooth_brush_head =rl_tooth_brush_head.getViewTreeObserver();

        vto_rl_tooth_brush_head.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener flag so the resize runs only on the first global layout; the listener
            // stays registered but does nothing on later passes.
            boolean rl_tooth_brush_head_flag =true;
            @Override
            public void onGlobalLayout() {
                if (rl_tooth_brush_head_flag) {
                    rl_tooth_brush_head_flag = false;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tooth_brush_head.getLayoutParams();
                    App app= App.getInstance();
                    // Integer division gives a square head one seventh of the screen height, for
                    // example 1920 / 7 = 274 pixels.
                    layoutParams.width = app.SCREEN_HEIGHT / 7;
                    layoutParams.height = app.SCREEN_HEIGHT / 7;
                    // setLayoutParams asks for another layout, which fires this listener again;
                    // the cleared flag stops that from resizing in a loop.
                    rl_tooth_brush_head.setLayoutParams(layoutParams);

                }
            }
        });
    }

    /**
     * Handles three view ids: back finishes the activity, play starts a round, and rule opens
     * GameRuleAc; any other id is ignored.
     */
    public void onClick(View v) {
        switch ( v.getId()){
            case R.id.img_brush_game_back:
                finish();
                break;
            case R.id.img_brush_play:
                // Hiding the play button ends its use for this round, since a second tap would
                // start another pair of timers.
                img_brush_play.setVisibility(View.GONE);
                // The kill counter is static, so it is zeroed here at the start of each round
                // rather than when the activity is created.
                killNumber = 0;
                initClockTimer();
                initMonsterAppearTimer();
                break;
            case R.id.img_brush_game_rule:
                startActivity(new Intent(this,GameRuleAc.class));
                break;
        }
    }

    /**********************************************************************************************
     * description:怪物出现
     * param:
     * return:
     **********************************************************************************************/
    private void initMonsterAppearTimer() {
        smallGameMonsterAppearTimerTask= new SmallGameMonsterAppearTimerTask();
        monsterAppearTimer = new Timer();
        // The first tick runs at once, then every TIMER_PERIOD milliseconds after each run
        // finishes, since schedule uses a fixed delay.
        monsterAppearTimer.schedule(smallGameMonsterAppearTimerTask,0,TIMER_PERIOD);
    }

    /**********************************************************************************************
     * description:倒计时线程
     * param:
     * return:
     **********************************************************************************************/
    private void initClockTimer() {
        // The task gets this activity plus the clock text, clock layout and finish image it works
        // with; the last argument is passed as null.
        brushSmallGameClockTimerTask = new BrushSmallGameClockTimerTask(this, tv_brush_game_clock, rl_brush_game_clock,rl_bursh_game_finish,null);
        brushGameClockTimer = new Timer();
        // Like the appear timer, the first tick runs at once and later ticks follow one second
        // after each finished run.
        brushGameClockTimer.schedule(brushSmallGameClockTimerTask, 0, TIMER_PERIOD);
    }


    @Override
    protected void onResume() {
        // Music mode 1 is set here and mode 0 in onPause, so the two calls stay paired.
        // IndexAc.instance must already be set when this activity resumes.
        IndexAc.instance.playMusicService(this,1);
        // A new foam timer starts on every resume; onPause cancels it, so the two calls must stay
        // paired.
        initFoam();
        // After onCreate this returns at once, because imageViews is already built.
        initMonster();
        initFinishBrush();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Foam stops before the music call so no foam tick runs while the activity is paused.
        closeFoam();
        IndexAc.instance.playMusicService(this,0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the background image's resources through the base activity before the timers
        // are stopped.
        releaseImageViewResouce( img_bg_brush_game);
        // The clock and appear timers exist only after play has been tapped, so each one is checked
        // for null before it is cancelled. Each monster's own timers run from its creation.
        if(brushGameClockTimer!=null){
            brushGameClockTimer.cancel();
        }
        if(brushSmallGameClockTimerTask!=null){
            brushSmallGameClockTimerTask.cancel();
        }
        // The appear task and its timer are assigned together, so a non-null task means the timer
        // exists too.
        if( smallGameMonsterAppearTimerTask!=null){
            smallGameMonsterAppearTimerTask.cancel();
            monsterAppearTimer.cancel();
        }
        // imageViews is always built in onCreate, so this loop can run without a null check.
        for (SmallGameMonsterImageView monster : imageViews) {
            monster.cancleTimer();
            monster.closeBecomeStainsTimer(monster);
        }
        // Clearing the static fields keeps the finished activity and its brush head from being
        // held by static references.
        instance = null;
        rl_tooth_brush_head = null;
        super.onDestroy();
    }

    /**********************************************************************************************
     * description:初始化刷牙泡沫
     * param:
     * return:
     **********************************************************************************************/
    public void initFoam() {
        // The foam task gets this activity and the rl_brush_game_ac layout; its second argument is
        // passed as null.
        foamTimerTask = new FoamTimerTask(this,null,rl_brush_game_ac);
        foamTimer = new Timer();
        // Fixed rate keeps ticks on a 200 ms grid counted from the start, five per second, so a
        // delayed tick is followed by quicker ones to catch up.
        foamTimer.scheduleAtFixedRate(foamTimerTask,0,TIMER_PERIOD_FOAM);
    }
    /**********************************************************************************************
     * description:关闭泡沫
     * param:
     * return:
     **********************************************************************************************/
    public void closeFoam() {
        Log.e("tag","关闭牙刷泡沫");
        // Both checks allow this public method to run before any foam timer has been made.
        if(foamTimerTask!=null){
            foamTimerTask.cancel();
        }
        if(foamTimer!=null){
            foamTimer.cancel();
        }
    }

    /**********************************************************************************************
     * description:关闭怪物的出现
     * param:
     * return:
     **********************************************************************************************/
    public void closeMonsterAppear(){
        // Only the task is cancelled, so no more monsters appear; the appear Timer itself is
        // cancelled in onDestroy.
        if(smallGameMonsterAppearTimerTask!=null){
            smallGameMonsterAppearTimerTask.cancel();
        }
    }

    private void initFinishBrush() {


    }

    /**********************************************************************************************
     * description:触摸处理事件
     * param:
     * return:
     **********************************************************************************************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so pointer-index actions from a second finger
        // match no case, and a cancel leaves the head as it is.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates minus half the head's current size centre the head on the
                // finger; for example a raw x of 500 with a 274-pixel head gives 500 - 137 = 363.
                rl_tooth_brush_head.setX(event.getRawX()-rl_tooth_brush_head.getWidth()/2);
                rl_tooth_brush_head.setY(event.getRawY()-rl_tooth_brush_head.getHeight()/2);
                //设置为显示
                rl_tooth_brush_head.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                rl_tooth_brush_head.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Move repeats the down-time centring, so the head tracks the finger for the whole
                // gesture.
                rl_tooth_brush_head.setX(event.getRawX()-rl_tooth_brush_head.getWidth()/2);
                rl_tooth_brush_head.setY(event.getRawY()-rl_tooth_brush_head.getHeight()/2);
                break;
        }
        // Every action, handled or not, is reported as consumed.
        return true;
    }
}
