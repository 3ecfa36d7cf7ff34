/*
 * Passes each debug message unchanged to Android's Log.d.
 */
package com.cn.evneren.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
