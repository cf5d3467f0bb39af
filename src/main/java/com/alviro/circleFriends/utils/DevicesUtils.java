/*
 * Static device helpers; the private constructor blocks instantiation.
 */
package com.alviro.circleFriends.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class DevicesUtils {
    private DevicesUtils() {
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // The context must be able to return the connectivity system service.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network; otherwise the active network's
        // isAvailable decides. getActiveNetworkInfo is called once for the null check and again
        // for the result.
        return connManager.getActiveNetworkInfo() != null ? connManager
                .getActiveNetworkInfo().isAvailable() : false;
    }

}
