/*
 * The player and its flag are static, so they outlive one service instance, and each start command
 * brings them in line with the current App.musicFlag.
 */
package com.ixdadex.brush.af.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;

/**
 * Background music. Every start plays, looping, the track chosen by App.musicFlag (0 home, 1 game,
 * 2 pet birth); a track already playing for the same flag goes on. Volumes: App.gameMusic for the
 * game track, App.bgMusic for the others. Stopping the service stops the music.
 */
public class PlayerService extends Service {

	/**
	 * Set after each start command and cleared on destroy; it is true only when a player exists.
	 */
	public static boolean isPlay = false;

	private static MediaPlayer mediaPlayer;
	private static int playingFlag = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int flag = App.getInstance().musicFlag;
		// The track is rebuilt only when there is no player or the flag changed: two starts with
		// flag 1 keep one looping track, while a switch from 1 to 0 releases the game track and
		// loads bg_music.
		if (mediaPlayer == null || flag != playingFlag) {
			release();
			int resId;
			if (flag == 1) {
				resId = R.raw.game_music;
			} else if (flag == 2) {
				resId = R.raw.pet_birth_music;
			} else {
				resId = R.raw.bg_music;
			}
			// create returns null when the track cannot be prepared.
			mediaPlayer = MediaPlayer.create(this, resId);
			playingFlag = flag;
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
			}
		}
		if (mediaPlayer != null) {
			setMusicValue();
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
		isPlay = mediaPlayer != null;
		// The system does not restart the service after the process is killed, so music resumes
		// only on the next explicit start.
		return START_NOT_STICKY;
	}

	/**
	 * Applies the volumes held by App to the track now playing.
	 */
	public static void setMusicValue() {
		if (mediaPlayer != null) {
			// Chosen by playingFlag rather than the current App flag, so the volume matches the
			// track actually loaded.
			float volume = playingFlag == 1 ? App.getInstance().gameMusic : App.getInstance().bgMusic;
			mediaPlayer.setVolume(volume, volume);
		}
	}

	private static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingFlag = -1;
	}

	@Override
	public void onDestroy() {
		release();
		isPlay = false;
		super.onDestroy();
	}
}
