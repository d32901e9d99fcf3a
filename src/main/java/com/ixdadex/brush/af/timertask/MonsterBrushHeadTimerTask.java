/*
 * Checks on each timer tick whether the brush point lies inside one monster view. If it does, it
 * hides that monster with an animation. run computes the brush point on the Timer thread and posts
 * message 1 only on a hit; the handler starts the hide animation, and the monster becomes GONE
 * when the animation ends.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.widget.MonsterImageView;
import com.ixdadex.brush.af.widget.ToothBrushRelativeLayout;

import java.util.TimerTask;

/**
 * 判断刷头是否碰到怪兽
 */
public class MonsterBrushHeadTimerTask extends TimerTask {

    private Context context;
    private ToothBrushRelativeLayout rl_tooth_brush;
    private MonsterImageView monsterImageView;
    private RelativeLayout rl_bursh_game_bg;

    public MonsterBrushHeadTimerTask(Context context,ToothBrushRelativeLayout rl_tooth_brush,MonsterImageView monsterImageView,RelativeLayout rl_bursh_game_bg){
        this.context=context;
        this.rl_tooth_brush=rl_tooth_brush;
        this.monsterImageView=monsterImageView;
        this.rl_bursh_game_bg=rl_bursh_game_bg;
    }

    @Override
    public void run() {
        // Without a brush layout, the hit point is the centre of the activity's static brush-head
        // view.
        if(rl_tooth_brush==null){
            //刷头的位置
            int nowX =(int) (BrushSmallGameAc.rl_tooth_brush_head.getX()+BrushSmallGameAc.rl_tooth_brush_head.getWidth()/2);
            int nowY =(int) (BrushSmallGameAc.rl_tooth_brush_head.getY()+BrushSmallGameAc.rl_tooth_brush_head.getHeight()/2);

            /**
             * 如果在点的范围内则让怪兽消失
             */
            if(monsterImageView.getX()<nowX&&nowX<monsterImageView.getX()+monsterImageView.getWidth()&&
                    monsterImageView.getY()<nowY&&nowY<monsterImageView.getY()+monsterImageView.getHeight()){
                // The test uses strict inequalities, so a point exactly on the monster's edge is
                // not a hit.
                handler.sendEmptyMessage(1);
            }
        }else{
            // With a brush layout, the point is offset from the layout's origin by half the screen
            // width minus a fourteenth of the screen height across, and by a fourteenth of the
            // screen height down. For example, on a 1080 by 1920 screen that is about 403 px right
            // and 137 px down.
            int nowX =(int)(rl_tooth_brush.getX()+App.getInstance().SCREEN_WIDTH/2-App.getInstance().SCREEN_HEIGHT/14);
            int nowY =(int)(rl_tooth_brush.getY()+App.getInstance().SCREEN_HEIGHT/14);

            /**
             * 如果在点的范围内则让怪兽消失
             */
            if(monsterImageView.getX()<nowX&&nowX<monsterImageView.getX()+monsterImageView.getWidth()&&
                    monsterImageView.getY()<nowY&&nowY<monsterImageView.getY()+monsterImageView.getHeight()){
                // Same strict bounds test as in the branch above, applied to the layout-derived
                // point.
                handler.sendEmptyMessage(1);
            }
        }

    }


    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    // The isShown check skips monsters that are already hidden, so a GONE monster
                    // is not animated again.
                    if(monsterImageView.isShown()){
                        //隐藏细菌
                        animation = AnimationUtils.loadAnimation(context, R.anim.monster_up_down);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The animation is cleared before hiding the monster, so the GONE
                                // state is the last change to the view.
                                monsterImageView.clearAnimation();
                                monsterImageView.setVisibility(View.GONE);
                            }
                        });
                        monsterImageView.setAnimation(animation);
                    }
                    break;}
            }
        }
    };

    /**
     * 上下移动
     */
    private Animation animation;
}
