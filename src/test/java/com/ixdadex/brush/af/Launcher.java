/*
 * Shows every screen the app reaches from its launcher entry and saves a picture of each. The shot
 * counter is kept across both launches, so file numbers follow the order screens appeared over the
 * whole run. The server is started once on StubServer.DEFAULT_PORT and stopped whatever happens.
 */
package com.ixdadex.brush.af;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start: the host's part of launching the app. It starts the stand-in API server, resolves the
 * manifest's MAIN/LAUNCHER activity through the package manager, creates it, runs the main looper
 * (the splash timers), and creates each screen the app starts, printing its name and writing a PNG
 * of it under target/screens. The app is launched twice: a first launch and a later one.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/**
	 * Incremented before use in each file name, so the first screen is 01.
	 */
	private int shot;

	@Test
	public void launch() throws Exception {
		// Stopped in finally, so the port is released even when a screen throws.
		StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
		try {
			for (int launch = 1; launch <= 2; launch++) {
				System.out.println("== launch " + launch);
				Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(RuntimeEnvironment.getApplication().getPackageName());
				// resolveActivity finds the activity that answers MAIN/LAUNCHER in this package.
				// setClassName makes the intent explicit, so show can load the class from the
				// intent's component.
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
				main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				Activity screen = show(main);
				// Run the clock for a while, following each screen the app starts.
				for (int i = 0; i < 100; i++) {
					// The real sleep gives background threads such as network calls time to
					// finish. Each idleFor then advances the looper clock by 100 ms, so 100 steps
					// cover 10 seconds of app time.
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					// Only starts made by the current screen are followed. A start made by any
					// other activity is not seen.
					Intent next = shadowOf(screen).getNextStartedActivity();
					if (next != null) {
						screen = show(next);
					}
				}
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds the activity from the intent and runs it through setup, drains the main looper so
	 * posted work is done, then draws the decor view into a bitmap and writes it as a PNG.
	 */
	private Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps the size at least 1x1, because createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// %02d pads the counter, so the third screen becomes 03-<simple name>.png.
		File png = new File(dir, String.format("%02d-%s.png", ++shot, cls.getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + cls.getSimpleName() + " -> " + png);
		return activity;
	}
}
