/*
 * Moves a toothbrush layout one pixel right and ten down on each timer tick. run() on the Timer
 * thread only posts message 1, and the handler, bound to the creating thread's Looper, applies the
 * move.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import java.util.TimerTask;

public class BrushMoveTimerTask extends TimerTask {
    private RelativeLayout rl_tooth_brush;
    private Context context;

    /**
     * handleMessage needs rl_tooth_brush, which only the two-argument constructor sets.
     */
    public BrushMoveTimerTask() {
        super();
    }

    public BrushMoveTimerTask(Context context, RelativeLayout rl_tooth_brush) {
        super();
        this.context = context;
        this.rl_tooth_brush = rl_tooth_brush;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: at (100, 200), one tick gives (101, 210).
                    rl_tooth_brush.setX(rl_tooth_brush.getX() + 1);
                    rl_tooth_brush.setY(rl_tooth_brush.getY() + 10);
                    break;
                case 2:
                    break;
            }
        }
    };
}
