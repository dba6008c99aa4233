/*
 * Reports connectivity from ConnectivityManager's active network: any connected network, Wi-Fi
 * only, or mobile only. Each call queries the service again.
 */
package com.fenrabex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机网络状态
 */
public class NetUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, the same as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasPhoneNet(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A null info reads as not connected in every check.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
