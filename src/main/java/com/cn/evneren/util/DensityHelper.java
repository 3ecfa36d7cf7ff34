/*
 * dpToPixel returns the unrounded product with the system density, while dp2px uses the context's
 * density and adds 0.5 before truncating, so 3 dp at density 1.5 gives 4.5 and 5.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityHelper {

    /**
     * dp 转像素，按系统的屏幕密度（不需要 Context）
     */
    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * dp 转像素，四舍五入为整数
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
