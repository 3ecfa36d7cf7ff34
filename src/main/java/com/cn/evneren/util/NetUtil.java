/*
 * Reports whether the device's active network uses a Wi-Fi or cellular transport, through one
 * lazily created shared instance. Both checks get the active network from ConnectivityManager,
 * then its capabilities, and answer false when either lookup returns null.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetUtil {
    private static NetUtil netUtilInstance = null;

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both passed the outer one from each creating an
     * instance.
     */
    public static NetUtil getInstance() {
        if (netUtilInstance == null) {
            synchronized (NetUtil.class) {
                if (netUtilInstance == null)
                    netUtilInstance = new NetUtil();
            }
        }
        return netUtilInstance;
    }

    /**
     * 获取网络连接状态
     *
     * @param mContext
     */
    public boolean isConnected(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        // With no active network, or no capabilities for it, control falls through to the final
        // false.
        if (null != network) {
            NetworkCapabilities state = connectivityManager.getNetworkCapabilities(network);
            if (null != state) {
                // Only Wi-Fi and cellular count as connected, so a network with any other
                // transport alone, for example Ethernet, yields false.
                if (state.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    return true;
                }else if (state.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为wifi状态
     *
     * @param context
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectManager.getActiveNetwork();
        if (null != network) {
            NetworkCapabilities state = connectManager.getNetworkCapabilities(network);
            if (null != state) {
                // Cellular-only returns false here, unlike isConnected.
                return state.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }
        return false;
    }
}
