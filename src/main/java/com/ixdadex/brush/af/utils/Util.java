/*
 * Both checks use String.matches, which must match the whole string, so spaces, dashes inside a
 * mobile number or a leading +86 fail.
 */
package com.ixdadex.brush.af.utils;

/**
 * Checks for Chinese phone numbers.
 */
public class Util {

	/** A mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** A landline number: 7 or 8 digits, optionally after an area code such as "010-" or "0755". */
	public static boolean isPhoneNO(String phone) {
		// "0755-12345678" and "1234567" both pass. A local number whose first digit is 0 fails.
		return phone != null && phone.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
	}
}
