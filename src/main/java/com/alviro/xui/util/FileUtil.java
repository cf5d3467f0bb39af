/*
 * File helpers where a null path gives false instead of throwing.
 */
package com.alviro.xui.util;

import java.io.File;

public final class FileUtil {

	private FileUtil() {
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static boolean exist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件后缀，不含点，如 "a/b.jpg" 得 "jpg"；没有后缀时为空串。
	 */
	public static String getFileSuffix(String path) {
		int dot = path.lastIndexOf('.');
		// The dot must come after the last slash: "a.b/c" gives "", "a/b.jpg" gives "jpg", and a
		// trailing dot gives "".
		return dot < path.lastIndexOf('/') + 1 ? "" : path.substring(dot + 1);
	}
}
