/*
 * Adds a new tappable bubble to the given layout each time the timer fires. The timer thread only
 * posts message 1; the handler then builds a BubbleImagerView on its own thread and attaches a
 * click listener. A tap hides the bubble, closes its task and removes it from the layout.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.widget.BubbleImagerView;

import java.util.TimerTask;

/**
 * 生成泡泡的定时器
 */
public class BubbleTimerTask extends TimerTask {

    private Context context;
    private RelativeLayout relativeLayout;

    public BubbleTimerTask(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the Looper of the thread that constructs the task, because it uses the no-argument
     * Handler constructor.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Final so the click listener below can reach this bubble.
                    final BubbleImagerView bubbleImg = new BubbleImagerView(context, relativeLayout);
                    bubbleImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener hides the bubble and stops its own task before removing
                            // it from the layout.
                            if (bubbleImg != null) {
                                v.setVisibility(View.GONE);
                                v.destroyDrawingCache();
                                /**
                                 * 销毁此泡泡的timertask
                                 */
                                bubbleImg.closTimerTask();
                                relativeLayout.removeView(bubbleImg);
                            }
                        }
                    });
                    relativeLayout.addView(bubbleImg);
                    break;

            }
        }
    };

}
