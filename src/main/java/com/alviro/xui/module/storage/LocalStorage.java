/*
 * Process-wide singleton that gives paths for cached files under external storage.
 * setAppRootDirName changes the root, and every later path call uses the new name. getCacheRoot
 * creates the directory on each call, and putCache and getCachePath both build on it.
 */
package com.alviro.xui.module.storage;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.XUIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的应用目录：&lt;外部存储&gt;/&lt;应用根目录名&gt;/cache/，根目录名未设置时为 "LocalStorage"。
 */
public class LocalStorage {

	private static LocalStorage singleton = new LocalStorage();

	private String appRootDirName = "LocalStorage";

	private LocalStorage() {
	}

	public static LocalStorage getInstance() {
		return singleton;
	}

	public void setAppRootDirName(String appRootDirName) {
		this.appRootDirName = appRootDirName;
	}

	/**
	 * 缓存目录，以 "/" 结尾，不存在时创建。
	 */
	public String getCacheRoot() {
		File root = new File(Environment.getExternalStorageDirectory(), appRootDirName + "/cache");
		// The result is ignored, because mkdirs also returns false when the directory already
		// exists.
		root.mkdirs();
		return root.getAbsolutePath() + "/";
	}

	/**
	 * 把图片以 JPEG 存入缓存目录，返回文件路径；图片为 null 或写入失败时返回 null。
	 */
	public String putCache(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		String path = getCacheRoot() + name;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality 90 of 100; JPEG is written whatever extension the name has.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return path;
		} catch (IOException e) {
			Debuger.e("缓存写入失败", path, e.getMessage());
			return null;
		}
	}

	/**
	 * 某个原图的缓存文件（md5(原路径).cach），没有时为 null。
	 */
	public String getCachePath(String path) {
		// A lookup only: the file name comes from an md5 of the original path, while putCache
		// writes under the caller's own name, so keeping the two in step is up to the caller.
		File cache = new File(getCacheRoot() + XUIUtil.md5Encode(path) + ".cach");
		return cache.exists() ? cache.getAbsolutePath() : null;
	}
}
