/*
 * Reads the display width in pixels from the context's resource display metrics.
 */
package com.cn.evneren.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
