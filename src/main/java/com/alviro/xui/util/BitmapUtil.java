/*
 * Decodes an image file scaled down by a power of two, close to but not below the target size.
 */
package com.alviro.xui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * 按目标宽高缩小采样解码图片，读不出时为 null。
	 */
	public static Bitmap comparess(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while the halved image still covers the target: 4000x3000 for
		// 800x600 stops at 4 (1000x750), since 8 would give 500x375.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
