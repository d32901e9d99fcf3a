/*
 * Checks that PlayerService plays each screen's track and stops when the app leaves the
 * foreground. Robolectric does not run services by itself, so runServices takes the queued start
 * and stop intents and applies them to one ServiceController. The MediaPlayer shadow captured when
 * a player is created is what the asserts read. Screens are switched in a real device's order: the
 * old one pauses, the new one resumes, the old one stops.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.MyPetAc;
import com.ixdadex.brush.af.activity.MyPetBirthAc;
import com.ixdadex.brush.af.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Music: PlayerService's track follows home, game and pet birth, and stops in the background. */
public class MusicTest extends AppTest {
	/**
	 * Null while no service runs. The first start creates it and a stop destroys and clears it.
	 */
	private ServiceController<PlayerService> service;
	/**
	 * The most recently created player, set by the create listener. Each new MediaPlayer replaces
	 * it.
	 */
	private ShadowMediaPlayer player;

	/** Plays the system's part: delivers the service starts and stops the app asked for, in order. */
	private void runServices() {
		ShadowApplication app = shadowOf(App.getInstance());
		// Every queued start is delivered as a start command. The first one creates the service
		// from its intent.
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.buildService(PlayerService.class, i).create();
			}
			service.withIntent(i).startCommand(0, 1);
		}
		// Any stop intent destroys the running service, which is expected to release its player.
		for (Intent i; (i = app.getNextStoppedService()) != null;) {
			if (service != null) {
				service.destroy();
				service = null;
			}
		}
	}

	private void assertPlaying(int rawId) {
		runServices();
		assertTrue(PlayerService.isPlay);
		assertEquals(rawId, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void trackFollowsScreensAndStopsInBackground() {
		// ShadowMediaPlayer can only play sources it has media info for. Each raw track gets a
		// 60000 ms duration and no preparation delay.
		for (int raw : new int[] { R.raw.bg_music, R.raw.game_music, R.raw.pet_birth_music }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ App.getInstance().getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		loginSeedUser();

		ActivityController<IndexAc> home = screen(IndexAc.class);
		assertPlaying(R.raw.bg_music);

		// Home pauses before the game screen resumes and stops only after it, as a real switch
		// does.
		home.pause();
		ActivityController<BrushSmallGameAc> game = screen(BrushSmallGameAc.class);
		home.stop();
		assertPlaying(R.raw.game_music);

		game.pause();
		ActivityController<MyPetAc> pets = screen(MyPetAc.class);
		game.stop();
		assertPlaying(R.raw.bg_music);
		// The pet list must be loaded because the birth screen is opened for position 0.
		waitFor(() -> !App.getInstance().getUserInfo().getPetInfos().isEmpty());

		pets.pause();
		Intent birthIntent = new Intent(App.getInstance(), MyPetBirthAc.class).putExtra("myPetPosition", 0);
		ActivityController<MyPetBirthAc> birth = screen(MyPetBirthAc.class, birthIntent);
		pets.stop();
		assertPlaying(R.raw.pet_birth_music);

		// The app goes to the background: no screen of it resumes after the pause.
		birth.pause().stop();
		runServices();
		assertFalse(PlayerService.isPlay);
		// END means the player was released, not just paused.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());

		// Back in the foreground, the screen's track plays again.
		birth.start().resume();
		assertPlaying(R.raw.pet_birth_music);
	}
}
