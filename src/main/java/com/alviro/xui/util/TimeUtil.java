/*
 * Time helpers for playback display and timestamps.
 */
package com.alviro.xui.util;

import java.util.Locale;

public final class TimeUtil {

	private TimeUtil() {
	}

	/**
	 * 毫秒转换为 mm:ss，如 83000 得 "01:23"。
	 */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		// Minutes are not wrapped into hours, so 3723000 ms gives "62:03", and integer division
		// drops leftover milliseconds.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static long getCurrentTimeStamp() {
		return System.currentTimeMillis();
	}
}
