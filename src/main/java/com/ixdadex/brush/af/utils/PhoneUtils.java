/*
 * Hands a phone number to the system dialer.
 */
package com.ixdadex.brush.af.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void callPhone(Context context, String number) {
		// ACTION_DIAL needs no CALL_PHONE permission, unlike ACTION_CALL.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}
}
