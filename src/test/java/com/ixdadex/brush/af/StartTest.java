/*
 * Robolectric tests of the app's start: launching resolves the launcher activity through the
 * package manager, moveOn idles until the splash finishes and reports the next screen started, and
 * each test checks where the splash leads or that nothing opens once it is left.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.GuideActivity;
import com.ixdadex.brush.af.activity.LoginAc;
import com.ixdadex.brush.af.activity.LoveToothCommunityAc;
import com.ixdadex.brush.af.activity.WelcomeAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher's splash, then the guide (first launch) or login (later), and the splash ad. */
public class StartTest extends AppTest {

	/** Resolves the MAIN/LAUNCHER activity through the package manager and starts it. */
	private static Activity launch() {
		return launching().get();
	}

	private static ActivityController<WelcomeAc> launching() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(App.getInstance().getPackageName());
		ResolveInfo info = App.getInstance().getPackageManager().resolveActivity(main, 0);
		// Fails here first if the manifest's launcher activity changes.
		assertEquals(WelcomeAc.class.getName(), info.activityInfo.name);
		return screen(WelcomeAc.class, main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** Runs the splash's timers (about 4 s) and returns the screen it moved on to. */
	private static String moveOn(Activity splash) {
		// At most 60 idles of 100 ms, 6 s, more than the splash's timers need; it stops as soon as
		// the splash finishes.
		for (int i = 0; i < 60 && !splash.isFinishing(); i++) {
			idle(100);
		}
		assertTrue("splash did not move on", splash.isFinishing());
		return nextStarted(splash);
	}

	@Test
	public void firstLaunchShowsGuideThenLaterLaunchGoesToLogin() {
		assertEquals(GuideActivity.class.getName(), moveOn(launch()));
		GuideActivity guide = start(GuideActivity.class);
		// The guide moves on per tap of its image: two taps start nothing, the third starts login.
		click(guide, R.id.img_guide);
		click(guide, R.id.img_guide);
		assertNull(nextStarted(guide));
		click(guide, R.id.img_guide);
		assertEquals(LoginAc.class.getName(), nextStarted(guide));

		// A second launch in the same test goes to login, so the first launch's visit to the guide
		// is remembered.
		assertEquals(LoginAc.class.getName(), moveOn(launch()));
	}

	@Test
	public void tappedSplashAdOpensAdPageOnly() {
		Activity splash = launch();
		waitFor(() -> splash.findViewById(R.id.img_welcom).isEnabled());
		click(splash, R.id.img_welcom);
		Intent ad = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoveToothCommunityAc.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://example.invalid/ad.html", ad.getStringExtra("htmlUrl"));
		assertEquals(1, ad.getIntExtra("mark", 0));
		assertTrue(splash.isFinishing());
		// Idling past the splash's timers shows they were stopped when the ad was opened.
		idle(5000);
		assertNull("the splash timer still started a screen", nextStarted(splash));
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() {
		ActivityController<WelcomeAc> splash = launching();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Five seconds outlast the splash's timers, so a late start would show.
		idle(5000);
		assertNull("a screen opened after the splash was left", nextStarted(splash.get()));
	}
}
