/*
 * Holds the application context rather than the one passed in, so an activity given to initial is
 * not held. Toasts are posted to the main thread, so showShort may be called from any thread.
 */
package com.alviro.xui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示，initial 之前的提示不显示。
 */
public final class ToastUtil {

	private static Context context;

	private ToastUtil() {
	}

	public static void initial(Context context) {
		ToastUtil.context = context.getApplicationContext();
	}

	public static void showShort(final String message) {
		if (context == null) {
			return;
		}
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
