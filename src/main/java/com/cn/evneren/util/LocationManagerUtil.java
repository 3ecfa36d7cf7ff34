package com.cn.evneren.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * 手机位置信息功能（定位服务）开关检测
 */
public class LocationManagerUtil {
    private static LocationManagerUtil instance;

    public static LocationManagerUtil getInstance() {
        if (instance == null) {
            synchronized (LocationManagerUtil.class) {
                if (instance == null) {
                    instance = new LocationManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 位置信息功能是否关闭
     *
     * @return true when the location services of the phone are switched off (the callers then ask
     * the user to switch them on), false when they are on
     */
    public boolean isLocationOff(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager == null || !LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
