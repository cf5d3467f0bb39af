/*
 * Reports whether the network type from NetUtil is WIFI.
 */
package com.alviro.xui_1;

import android.content.Context;

import com.alviro.xui.util.NetUtil;

public final class NetUtils {

    private NetUtils() {
    }

    public static boolean isWifiConnected(Context context) {
        return NetUtil.getAPNType(context) == NetUtil.WIFI;
    }
}
