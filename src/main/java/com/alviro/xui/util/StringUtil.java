/*
 * Null-tolerant emptiness test; text made only of whitespace counts as not empty.
 */
package com.alviro.xui.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
