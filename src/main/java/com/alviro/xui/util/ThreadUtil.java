/*
 * Runs work on a shared cached pool, which adds threads as needed, and posts work to the main
 * looper. initial is optional, because runOnMainThread creates a main-looper handler itself when
 * none is set.
 */
package com.alviro.xui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：后台线程池与主线程执行。
 */
public final class ThreadUtil {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	private static Handler handler;

	private ThreadUtil() {
	}

	public static void initial(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public static void runInThreadPool(Runnable runnable) {
		pool.execute(runnable);
	}

	public static void runOnMainThread(Runnable runnable) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// Always queued, even when called on the main thread, so the runnable runs later rather
		// than inline.
		handler.post(runnable);
	}
}
