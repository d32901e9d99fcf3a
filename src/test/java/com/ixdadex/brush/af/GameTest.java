/*
 * Drives the guided brushing game from the battle screen through a whole countdown, then checks
 * that the server holds one record for the day. The server clock is fixed at an evening time, so
 * the record falls in the afternoon slot. The game's once-a-second timer is cancelled and its task
 * is run by hand, so two minutes pass at once. The finish panel then needs two seconds of looper
 * time before the record goes out and the screen finishes. At the end, destroying the game must
 * leave no more timer threads than were running before it opened.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.LearnBrushGameAc;
import com.ixdadex.brush.af.activity.ProtectToothBattleAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Timer;
import java.util.TimerTask;

/** Job 13: the guided brushing game, run to the end of its two minutes, records a brushing day. */
public class GameTest extends AppTest {

	/** The user's brushing records of the month, as the server holds them. */
	private static JsonArray records(int year, int month) throws Exception {
		// Year and month go out as string parameters. The result is that month's record array,
		// which stays empty until the game posts its day.
		return ReminderTest.serverData("toothbrush/brushteeth/record", "year", "" + year, "month", "" + month);
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, not its superclasses, so the names
	 * used must be declared on LearnBrushGameAc. A wrong name throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gameRunToItsEndRecordsTheDay() throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		// The fixed clock makes the stored day and the morning/afternoon split predictable. At
		// 19:30 the asserts below expect afternoon "1" and morning "0".
		server.setClock(Clock.fixed(LocalDateTime.of(2024, 3, 5, 19, 30).atZone(zone).toInstant(), zone));
		loginSeedUser();
		screen(IndexAc.class).pause(); // under the game, home stops its bubbles' timer
		ProtectToothBattleAc battle = start(ProtectToothBattleAc.class);
		click(battle, R.id.img_protect_tooth_battle_learn_brush);
		assertEquals(LearnBrushGameAc.class.getName(), nextStarted(battle));
		// Counted after home is paused and before the game screen exists, so the final wait checks
		// only that the game's own timers are gone.
		long timersBefore = timerThreads();
		ActivityController<LearnBrushGameAc> controller = screen(LearnBrushGameAc.class);
		LearnBrushGameAc game = controller.get();
		// the toothbrush picture comes through Glide
		RelativeLayout holder = game.findViewById(R.id.rl_tooth_brush);
		// The brush image is taken to be the holder's last child. Its drawable loads
		// asynchronously, so play is tapped only after it appears.
		ImageView brush = (ImageView) holder.getChildAt(holder.getChildCount() - 1);
		waitFor(() -> brush.getDrawable() != null);
		click(game, R.id.img_brush_play);
		// The play button hides once the game has begun, which shows the tap started the clock.
		assertTrue(game.findViewById(R.id.img_brush_play).getVisibility() == View.GONE);

		// the clock's timer ticks once a second: it is stopped, and its ticks are sent here at once
		((Timer) field(game, "brushGameClockTimer")).cancel();
		// After the cancel, the short sleep and the idle let a tick already posted by the timer
		// thread reach the main looper. Without them the text read next could still change.
		Thread.sleep(50);
		idle(10);
		TextView shown = game.findViewById(R.id.tv_brush_game_clock);
		String[] mmss = shown.getText().toString().split(":");
		// Turns "mm:ss" into seconds, for example "01:59" gives 1*60+59 = 119. A value of at least
		// 119 means at most one real tick went by.
		int left = Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
		assertTrue(left >= 119);
		TimerTask clock = (TimerTask) field(game, "brushGameClockTimerTask");
		// Runs left-1 ticks, for example 118 when 119 seconds remain, which leaves "00:01". No
		// record may exist before the last tick.
		for (int i = 1; i < left; i++) {
			clock.run();
		}
		idle(10);
		assertEquals("00:01", shown.getText().toString());
		assertEquals(0, records(2024, 3).size());
		// The last tick takes the clock to zero. That shows the finish panel while the activity is
		// still open.
		clock.run();
		idle(10);
		assertEquals(View.VISIBLE, game.findViewById(R.id.rl_bursh_game_finish).getVisibility());
		assertTrue(!game.isFinishing());

		// the finish panel stays two seconds, then the day is recorded and the game closes
		idle(2000);
		// idle(2000) moves the looper past the panel's two-second delay, after which the game
		// finishes itself.
		assertTrue(game.isFinishing());
		// The upload is asynchronous, so the record count is polled. The checked exception from
		// records is wrapped because the lambda cannot throw it.
		waitFor(() -> {
			try {
				return records(2024, 3).size() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JsonObject day = records(2024, 3).get(0).getAsJsonObject();
		assertEquals("2024-03-05", day.get("brush_date").getAsString());
		assertEquals("0", day.get("morning").getAsString());
		assertEquals("1", day.get("afternoon").getAsString());
		// Destroying the screen must cancel the game's timers. The wait fails while timer threads
		// outnumber the count taken before the game opened.
		controller.pause().stop().destroy();
		waitFor(() -> timerThreads() <= timersBefore);
	}
}
