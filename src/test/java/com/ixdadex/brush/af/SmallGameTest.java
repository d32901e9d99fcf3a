/*
 * Robolectric test of the brushing mini-game, opened from home as a user would. openGame clicks in
 * and presses play, touch sends pointer events at a monster, and runClockToEnd runs the game's
 * countdown task by reflection so its minute passes at once. The static kill count is read and set
 * to force a loss or a win, and coins are checked on the stub server through api and serverCoins.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.widget.SmallGameMonsterImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

import stubserver.StubServer;

public class SmallGameTest extends AppTest {

	/** Posts to the stand-in server as the test (not the app) and returns the reply. */
	static JsonObject api(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments come in key, value pairs; an odd count throws. Values are URL-encoded and keys
		// are not: ("token", "a b") gives token=a+b.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.DEFAULT_PORT + "/" + path).openConnection();
		// Writing to getOutputStream with output enabled turns the default GET into a POST, which
		// carries the form body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Unlike VaultTest.api, the reply's status is not checked, and the whole reply object is
		// returned.
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The logged-in user's coins as the server holds them. */
	static int serverCoins() throws Exception {
		JsonObject reply = api("toothbrush/user/info", "token", App.getInstance().getUserInfo().getToken());
		// The data list holds one user entry; its coin field is read.
		return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("coin").getAsInt();
	}

	private ActivityController<BrushSmallGameAc> openGame(IndexAc home) {
		click(home, R.id.img_baby_learn_brush);
		assertEquals(BrushSmallGameAc.class.getName(), nextStarted(home));
		ActivityController<BrushSmallGameAc> c = screen(BrushSmallGameAc.class);
		// the clock shows the game's length before play
		assertEquals("01:00", ((TextView) c.get().findViewById(R.id.tv_brush_game_clock)).getText().toString());
		click(c.get(), R.id.img_brush_play);
		return c;
	}

	/** Runs the game's own countdown to its end (its timer ticks once a second; here ticks are sent at once). */
	private static void runClockToEnd(BrushSmallGameAc game) throws Exception {
		// The countdown task is a private field, so renaming it breaks this with
		// NoSuchFieldException.
		java.lang.reflect.Field f = BrushSmallGameAc.class.getDeclaredField("brushSmallGameClockTimerTask");
		f.setAccessible(true);
		TimerTask clock = (TimerTask) f.get(game);
		// Sixty runs, one per second of the 01:00 shown, each with a short idle for its UI work.
		for (int i = 0; i < 60; i++) {
			clock.run();
			idle(10);
		}
		waitFor(() -> game.findViewById(R.id.rl_bursh_game_finish).getVisibility() == View.VISIBLE);
	}

	private static void touch(BrushSmallGameAc game, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(ev);
		ev.recycle();
		idle(20);
	}

	@Test
	public void brushedMonstersCountOnceAndOnlyAWinPaysCoins() throws Exception {
		loginSeedUser();
		IndexAc home = screen(IndexAc.class).pause().get(); // under the game, home stops its bubbles' timer
		long timersBefore = timerThreads();
		ActivityController<BrushSmallGameAc> first = openGame(home);
		BrushSmallGameAc game = first.get();

		// a monster shows up; the brush head is put on it and moved over it
		SmallGameMonsterImageView[] shown = new SmallGameMonsterImageView[1];
		// The single-slot array carries the found monster out of the lambda, which cannot assign a
		// local.
		waitFor(() -> {
			for (SmallGameMonsterImageView m : game.imageViews) {
				if (m.getVisibility() == View.VISIBLE && m.flagMonsterChange) {
					shown[0] = m;
					return true;
				}
			}
			return false;
		});
		SmallGameMonsterImageView monster = shown[0];
		// Centre of the monster: a left of 100 and a width of 80 give x = 140.
		float x = monster.getX() + monster.getWidth() / 2f, y = monster.getY() + monster.getHeight() / 2f;
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_MOVE, x, y);
		waitFor(() -> BrushSmallGameAc.killNumber == 1);
		// still brushing the same place: the monster goes away and is not counted again
		for (int i = 0; i < 10; i++) {
			touch(game, MotionEvent.ACTION_MOVE, x + 1, y);
		}
		waitFor(() -> monster.getVisibility() != View.VISIBLE);
		assertEquals(1, BrushSmallGameAc.killNumber);
		touch(game, MotionEvent.ACTION_UP, x, y);

		// a loss (72, one short of the win) pays nothing
		BrushSmallGameAc.killNumber = 72;
		runClockToEnd(game);
		// The wait gives the finished game time to close itself before isFinishing and the
		// server's unchanged 500 seed coins are checked.
		idle(2500);
		assertTrue(game.isFinishing());
		assertEquals(500, serverCoins());
		// closed, the game leaves none of its timers running
		first.pause().stop().destroy();
		// The baseline was taken with home already paused, so only the game's timers are measured.
		waitFor(() -> timerThreads() <= timersBefore);

		// a win (73) gets the game's coins on the server and in the app
		BrushSmallGameAc again = openGame(home).get();
		BrushSmallGameAc.killNumber = 73;
		runClockToEnd(again);
		// 505 is the 500 left by the loss plus the game's 5; the app's copy is awaited before the
		// server is asked.
		waitFor(() -> App.getInstance().getUserInfo().getCoin() == 505);
		assertEquals(505, serverCoins());
	}
}
