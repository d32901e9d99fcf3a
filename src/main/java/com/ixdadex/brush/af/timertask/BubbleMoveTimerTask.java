/*
 * Moves one bubble along a parabola and slowly resizes it, one step per tick. The constructor
 * picks a random side and a random grow or shrink mode and places the start point 20 px to that
 * side of topPoint. Each timer tick posts a message, and resetBubble then updates the shared
 * newPoint and the bubble's layout params on the handler's thread.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.utils.WidgetController;
import com.ixdadex.brush.af.widget.BubbleImagerView;

import java.util.Random;
import java.util.TimerTask;

/**
 * 泡泡移动的定时器
 */
public class BubbleMoveTimerTask extends TimerTask {

    private Context context;
    private BubbleImagerView bubbleImg;
    /**
     * Mutated in place on every tick; it holds the bubble's current position.
     */
    private Point newPoint;//存储随机产生的初始坐标点之外的点
    private Point topPoint;//随机产生的坐标点

    private String typeMove="";//移动方向 "left"向左，"right"向右，
    private String typeSize="";//大小变化 "big"越来越大，"small"越来越小，

    /**
     * topPoint is the parabola's vertex; all later y values are measured from its y.
     */
    public BubbleMoveTimerTask(Context context, BubbleImagerView bubbleImg,Point topPoint){
        this.context=context;
        this.bubbleImg=bubbleImg;
        this.topPoint=topPoint;
        newPoint=new Point();

        Random rand = new Random();//获取随机数
        //Y=-0.0125X的平方 +topPoint.y
        if(rand.nextInt(2)==0){
            typeMove="left";
            newPoint.x=topPoint.x-20;
        }else{
            typeMove="right";
            newPoint.x=topPoint.x+20;
        }

        // nextInt(10) is even for 0, 2, 4, 6 and 8, so growing and shrinking each have half the
        // chance.
        if(rand.nextInt(10)%2==0){
            typeSize="big";
        }else{
            typeSize="small";
        }
    }

    /**
     * Runs on the Timer thread and defers the view update to the handler.
     */
    @Override
    public void run() {
        handler.sendEmptyMessage(1);

    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    resetBubble();
                    break;}
            }
        }
    };



    /**
     * 移动泡泡
     */
    protected void resetBubble(){

        // Each tick moves x one pixel farther from topPoint.x and sets y = topPoint.y -
        // 0.0125*dx². The start offset of 20 gives topPoint.y - 5, and dx = 40 gives topPoint.y -
        // 20, so the bubble climbs faster the farther it drifts.
        if(typeMove.equals("left")){
            newPoint.x--;
        }else if(typeMove.equals("right")){
            newPoint.x++;
        }
        // 获取当前要移动到的位置 Y=-0.0125X的平方 +topPoint.y
        newPoint.y=(int)(-0.0125*(newPoint.x-topPoint.x)*(newPoint.x-topPoint.x) +topPoint.y);
        //移动
        WidgetController.setLayout2(bubbleImg,newPoint.x,newPoint.y);
        //改变初始化大小
        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams)bubbleImg.getLayoutParams();

        // Growth uses ceil, so any width above 0 gains one pixel per tick (50 * 1.00001 = 50.0005,
        // which rounds up to 51) until it reaches a tenth of the screen width. A width of 0 stays
        // 0.
        if(typeSize.equals("big")&&bubbleImg.getWidth()<App.getInstance().SCREEN_WIDTH/10){

            bubbleParams.height=(int) Math.ceil(bubbleImg.getHeight()*1.00001);
            bubbleParams.width=(int) Math.ceil(bubbleImg.getWidth()*1.00001);
        }else if (typeSize.equals("small")&&bubbleImg.getWidth()>App.getInstance().SCREEN_WIDTH/13){
            // Shrinking truncates, so the size loses one pixel per tick (50 * 0.99999 = 49.9995,
            // which becomes 49) until the width is no more than a thirteenth of the screen width.
            bubbleParams.height=(int) (bubbleImg.getHeight()*0.99999);
            bubbleParams.width=(int) (bubbleImg.getWidth()*0.99999);

        }
        bubbleImg.setLayoutParams(bubbleParams);

    }

}
