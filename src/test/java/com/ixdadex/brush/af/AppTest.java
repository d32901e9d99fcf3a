/*
 * Every test here extends this base class. JUnit starts a StubServer on its default port before
 * each test and stops it after. The helpers start screens through Robolectric, type, click and
 * wait. Screens made by screen or start go into a static list, which the @After method takes down.
 * Replies come back on background threads, so waitFor alternates a short real sleep with advancing
 * the main looper's clock until the condition holds.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.LoginAc;
import com.ixdadex.brush.af.myhttp.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stand-in server at the address of api_base_url for each test,
 * and the host's part (starting screens, running the main looper while replies come back).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	/**
	 * The list is static so the static helpers can register screens. It is cleared after every
	 * test, so screens never carry over from one test to the next.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(StubServer.DEFAULT_PORT);
	}

	@After
	public void stopServerAndScreens() {
		server.stop();
		// Screens left running keep their timers posting to the main looper, which would slow the
		// next tests: take each one down, then run the clock so timed removals (bubbles) happen.
		for (ActivityController<?> controller : screens) {
			try {
				// When the full lifecycle sequence throws, destroy alone is tried. A failure there
				// is swallowed, so one screen cannot keep the rest from being taken down.
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyDown) {
				try {
					controller.destroy();
				} catch (RuntimeException ignored) {
				}
			}
		}
		screens.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	/** Runs the main looper (and its clock) until the condition holds, failing after about 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// 500 rounds of 20 ms give the 10 s limit. The condition is read once more afterwards, so
		// the assert reports the state at the end of the wait.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle(20);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Lets real time pass for background threads, then advances the main looper's clock by ms. */
	protected static void idle(long ms) {
		try {
			// The real sleep is a fixed 20 ms whatever ms is; ms only sets how far the looper
			// clock moves.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(App.getInstance(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return screen(cls, intent).get();
	}

	/** Creates and shows a screen; it is taken down after the test. */
	protected static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the returned screen is
		// already on screen and accepts clicks.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.add(controller);
		return controller;
	}

	protected static <T extends Activity> ActivityController<T> screen(Class<T> cls) {
		return screen(cls, new Intent(App.getInstance(), cls));
	}

	/** Clicks a view of the screen the way its layout wires it (android:onClick or a listener). */
	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The assert fails when no listener took the click. Idling the looper afterwards runs
		// whatever the click posted.
		assertTrue("view not clickable: " + id, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The class of the next screen the app started, or null. */
	protected static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Waits for a toast and returns its text. */
	protected static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen as the given account, as a user would; the home screen is started. */
	protected static void login(String username, String password) {
		LoginAc login = start(LoginAc.class);
		type(login, R.id.et_login_account, username);
		type(login, R.id.et_login_password, password);
		click(login, R.id.img_login_sure);
		// A token of "-1" is treated as not yet logged in; the wait ends once the login reply has
		// stored another value.
		waitFor(() -> !"-1".equals(App.getInstance().getUserInfo().getToken()));
		assertTrue(IndexAc.class.getName().equals(nextStarted(login)));
	}

	/** Live java.util.Timer threads. */
	protected static long timerThreads() {
		// java.util.Timer names its threads "Timer-" followed by a number by default, which is
		// what this filter counts.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** Live threads of requests that HttpHelper sent (one thread each) and whose reply is not yet posted. */
	protected static long httpThreads() {
		// A thread counts when any frame on its stack belongs to HttpHelper or a class nested in
		// it, since all their names start with HttpHelper's name.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(HttpHelper.class.getName()))).count();
	}

	protected static void loginSeedUser() {
		login("13800000000", "123456");
	}
}
