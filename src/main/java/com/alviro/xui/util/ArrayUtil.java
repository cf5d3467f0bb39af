/*
 * Joins list items with a separator using each item's string form; a null item appears as "null"
 * and an empty list gives an empty string.
 */
package com.alviro.xui.util;

import java.util.List;

public final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * 以分隔符连接各项，如 [1, 2] 与 "," 得 "1,2"。
	 */
	public static String toString(List<?> list, String separator) {
		StringBuilder builder = new StringBuilder();
		for (Object item : list) {
			// Tests the built length, not the index, so empty leading items get no separator: ["",
			// "b"] gives "b".
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(item);
		}
		return builder.toString();
	}
}
