/*
 * Adds one foam image to the game layout each time the timer fires. run only posts message 1, and
 * the handler creates the FoamImageView on its own thread and gives it both the brush layout and
 * the game layout. Nothing in this class removes the foam views it adds.
 */
package com.ixdadex.brush.af.timertask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.widget.FoamImageView;
import com.ixdadex.brush.af.widget.ToothBrushRelativeLayout;

import java.util.TimerTask;

/**
 * 定时在界面上添加一个泡沫的任务
 */
public class FoamTimerTask extends TimerTask {

    private Context context;
    private ToothBrushRelativeLayout rl_tooth_brush;
    private RelativeLayout rl_brush_game_ac;

    public FoamTimerTask(Context context, ToothBrushRelativeLayout rl_tooth_brush, RelativeLayout rl_brush_game_ac) {
        this.context = context;
        this.rl_tooth_brush = rl_tooth_brush;
        this.rl_brush_game_ac = rl_brush_game_ac;
    }

    @Override
    public void run() {
        // Timer-thread entry point; view creation happens in the handler.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    // Each message creates a separate view, so the foam count grows by one per
                    // tick.
                    FoamImageView img_foam = new FoamImageView(context,rl_tooth_brush,rl_brush_game_ac);
                    rl_brush_game_ac.addView(img_foam);
                    break;}
            }
        }
    };

}
