/*
 * Reports the active connection as one of three constants.
 */
package com.alviro.xui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtil {

	/** 无网络 */
	public static final int NONE = 0;
	/** WIFI */
	public static final int WIFI = 1;
	/** 移动网络 */
	public static final int MOBILE = 2;

	private NetUtil() {
	}

	/**
	 * 当前连接的网络类型：{@link #WIFI}、{@link #MOBILE} 或 {@link #NONE}。
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a network that is not yet connected both count as NONE.
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Any connected type other than Wi-Fi, Ethernet included, counts as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
