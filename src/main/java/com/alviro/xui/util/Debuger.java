/*
 * Logs under one fixed tag; d and e join their arguments with single spaces before writing.
 */
package com.alviro.xui.util;

import android.util.Log;

/**
 * 调试日志，多段信息以空格连接后输出。
 */
public final class Debuger {

	private static final String TAG = "xui";

	private Debuger() {
	}

	public static void d(String... messages) {
		Log.d(TAG, join(messages));
	}

	public static void e(String... messages) {
		Log.e(TAG, join(messages));
	}

	private static String join(String[] messages) {
		StringBuilder builder = new StringBuilder();
		for (String message : messages) {
			// The check uses the built length, so empty leading messages add no space, and a null
			// message prints as "null".
			if (builder.length() > 0) {
				builder.append(' ');
			}
			builder.append(message);
		}
		return builder.toString();
	}
}
