/*
 * Parses the resource once into {drawable id, duration} pairs. showFrame then sets one frame and
 * posts itself on the ImageView's queue with the next index after that frame's duration. The chain
 * runs to its end once started, and the class keeps no handle to stop it.
 */
package com.ixdadex.brush.af.utils;

import android.content.res.XmlResourceParser;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list frame by frame on an ImageView, loading each frame only when it is
 * shown (a whole AnimationDrawable of large frames can run out of memory).
 */
public class MyAnimationDrawable {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/**
	 * Reads the animation-list resource (items with android:drawable and android:duration) and
	 * shows its frames in turn. onStart runs before the first frame, onComplete after the last
	 * frame's duration.
	 */
	public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView, Runnable onStart,
			final Runnable onComplete) {
		final List<int[]> frames = new ArrayList<int[]>(); // {drawable, duration}
		XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					// Missing attributes default to 0, and a duration of 0 posts the next frame
					// with no delay.
					frames.add(new int[] { parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
							parser.getAttributeIntValue(ANDROID_NS, "duration", 0) });
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the parser is released on both the normal and the error path.
			parser.close();
		}

		if (onStart != null) {
			onStart.run();
		}
		// Each next step comes from a posted runnable, not from a nested call, so long frame lists
		// do not deepen the stack.
		showFrame(frames, 0, imageView, onComplete);
	}

	private static void showFrame(final List<int[]> frames, final int index, final ImageView imageView,
			final Runnable onComplete) {
		// Past the last frame; an empty list reaches this at once and calls onComplete right away.
		if (index >= frames.size()) {
			if (onComplete != null) {
				onComplete.run();
			}
			return;
		}
		imageView.setImageResource(frames.get(index)[0]);
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				showFrame(frames, index + 1, imageView, onComplete);
			}
		}, frames.get(index)[1]);
	}
}
