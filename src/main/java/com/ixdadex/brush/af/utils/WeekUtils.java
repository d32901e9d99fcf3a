/*
 * Converts between a seven-character on/off string, Monday first, and space-separated weekday
 * names.
 */
package com.ixdadex.brush.af.utils;

public class WeekUtils {

	/**
	 * @param bits 字符串格式：0101010
	 * @return 如0101010 返回字符串：周二 周四 周六
	 */
	public static String strToWeek(String bits) {
		String week = "";
		char[] cs = bits.toCharArray();
		// Each '1' appends its day name plus a space, so "0101010" yields "周二 周四 周六 " with a
		// trailing space; other characters are skipped, as is anything past index 6.
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == '1') {
				switch (i) {
				case 0:
					week += "周一 ";
					break;
				case 1:
					week += "周二 ";
					break;
				case 2:
					week += "周三 ";
					break;
				case 3:
					week += "周四 ";
					break;
				case 4:
					week += "周五 ";
					break;
				case 5:
					week += "周六 ";
					break;
				case 6:
					week += "周日 ";
					break;
				}
			}
		}
		return week;
	}

	/**
	 * @param weeks 以空格分隔的七个位置，依次对应周一到周日
	 * @return 每个位置匹配为1，否则为0，如1001011
	 */
	public static String weekToStr(String weeks) {
		String bits = "";
		String[] strings = weeks.split(" ");
		// Slots are compared by position, not searched: "周一 - - 周四 - - 周日" gives "1001001", and
		// input with fewer than seven parts throws ArrayIndexOutOfBoundsException.
		if (strings.length > 0) {
			if (strings[0].equals("周一")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[1].equals("周二")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[2].equals("周三")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[3].equals("周四")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[4].equals("周五")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[5].equals("周六")) {
				bits += "1";
			} else {
				bits += "0";
			}
			if (strings[6].equals("周日")) {
				bits += "1";
			} else {
				bits += "0";
			}
		}
		return bits;
	}

}
