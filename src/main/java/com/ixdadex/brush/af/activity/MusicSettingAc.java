/*
 * Lets the user set background-music and game-sound volume with two seek bars. initView loads each
 * bar from an App-wide float in the range 0.0 to 1.0, scaled to 0 to 100. Each bar's listener
 * writes its value back, divided by 100, and asks PlayerService to apply it at once. The values
 * are saved to shared preferences only in onDestroy.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.service.PlayerService;

/**
 * @Title MusicSettingAc.java 音乐设置
 */
public class MusicSettingAc extends BaseActivity {
    private ImageView img_bg_music_setting;
    private SeekBar seekbar_bg_music, seekbar_game_music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting);
        initView();
        // Listeners are attached after initView, so the initial setProgress calls there do not
        // write back to App or call PlayerService.
        setMyListen();
    }

    private void setMyListen() {
        seekbar_bg_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 maps to 0.0 to 1.0: progress 75 gives 0.75.
                App.getInstance().bgMusic = seekBar.getProgress() / 100.0f;
                // An exception from the player call is printed and swallowed, so dragging the bar
                // does not stop the screen.
                try {
                    PlayerService.setMusicValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        seekbar_game_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                App.getInstance().gameMusic = seekBar.getProgress() / 100.0f;
                try {
                    PlayerService.setMusicValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        img_bg_music_setting = (ImageView) findViewById(R.id.img_bg_music_setting);
        initBGImgview(img_bg_music_setting, R.drawable.music_setting_bg);
        seekbar_bg_music = (SeekBar) findViewById(R.id.seekbar_bg_music);
        // A stored 0.5 becomes progress 50; the int cast truncates, so 0.555 becomes 55.
        seekbar_bg_music.setProgress((int) (App.getInstance().bgMusic * 100.0f));
        seekbar_game_music = (SeekBar) findViewById(R.id.seekbar_game_music);
        seekbar_game_music.setProgress((int) (App.getInstance().gameMusic * 100.0f));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_music_setting_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_music_setting);
        // Both values go into one editor and a single commit writes them together, whichever way
        // the screen is left.
        App.getInstance().getEditor().putFloat("bgMusic", App.getInstance().bgMusic);
        App.getInstance().getEditor().putFloat("gameMusic", App.getInstance().gameMusic);
        App.getInstance().getEditor().commit();
        super.onDestroy();
    }
}
