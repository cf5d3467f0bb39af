/*
 * Loads an image from an http address or a local file path on a pool thread, then sets it on the
 * ImageView from the main thread. An empty or null address returns at once, network errors are
 * logged, and an image that cannot be decoded leaves the view unchanged.
 */
package com.alviro.xui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台读取本地路径或 http 地址的图片，再到主线程显示。
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static void display(final ImageView imageView, final String url) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		ThreadUtil.runInThreadPool(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				// Any address starting with "http", https included, is fetched over the network;
				// anything else is read as a file path.
				if (url.startsWith("http")) {
					try {
						InputStream in = new URL(url).openStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (Exception e) {
						Debuger.e("图片加载失败", url, e.getMessage());
						return;
					}
				} else {
					bitmap = BitmapFactory.decodeFile(url);
				}
				if (bitmap != null) {
					ThreadUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}
}
