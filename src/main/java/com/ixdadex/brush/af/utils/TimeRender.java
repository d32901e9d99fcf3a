/*
 * Thin wrappers over SimpleDateFormat. A new formatter is made on every call, so no formatter is
 * shared between threads.
 */
package com.ixdadex.brush.af.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time text in the device's time zone.
 */
public class TimeRender {

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The given milliseconds as "yyyy-MM-dd HH:mm:ss", 24-hour. */
	public static String getDate4(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Parses the text with the pattern into milliseconds. A one-digit hour ("3:05:00" with
	 * "HH:mm:ss") is accepted. Text that does not parse, or null, gives 0.
	 */
	public static long getTimeLong(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			// parse ignores trailing text, so "3:05:00 extra" still parses. An invalid pattern
			// throws IllegalArgumentException, which is not caught here.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Seconds as "mm:ss", e.g. 119 gives "01:59". Negative values give "00:00". */
	public static String secToTime(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		// Minutes are not capped at 59: 3600 gives "60:00".
		return pad(sec / 60) + ":" + pad(sec % 60);
	}

	private static String pad(int n) {
		return n < 10 ? "0" + n : "" + n;
	}
}
