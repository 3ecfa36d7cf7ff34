package com.cn.evneren.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起第三方地图应用导航到目的地
 * <p>
 * The coordinates are the app's own (AMap, GCJ-02). Each method opens the map app's driving
 * route from the current position to the destination, or asks the user to install the app.
 */
public class GpsUtils {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";

    /**
     * 高德地图导航
     *
     * @param lat     目的地纬度
     * @param lng     目的地经度
     * @param address 目的地名称
     */
    public static void gotoGaodeMap(Context context, double lat, double lng, String address) {
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat
                + "&dlon=" + lng
                + "&dname=" + Uri.encode(address)
                + "&dev=0&t=0");
        startMap(context, uri, GAODE_PACKAGE, "请先安装高德地图");
    }

    /**
     * 百度地图导航
     *
     * @param lat     目的地纬度
     * @param lng     目的地经度
     * @param address 目的地名称
     */
    public static void gotoBaiduMap(Context context, double lat, double lng, String address) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lng + "|name:" + address)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName()));
        startMap(context, uri, BAIDU_PACKAGE, "请先安装百度地图");
    }

    /**
     * 腾讯地图导航
     *
     * @param lat     目的地纬度
     * @param lng     目的地经度
     * @param address 目的地名称
     */
    public static void gotoTengxunMap(Context context, double lat, double lng, String address) {
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive"
                + "&to=" + Uri.encode(address)
                + "&tocoord=" + lat + "," + lng
                + "&referer=" + Uri.encode(context.getPackageName()));
        startMap(context, uri, TENCENT_PACKAGE, "请先安装腾讯地图");
    }

    private static void startMap(Context context, Uri uri, String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShortToast(notInstalled);
        }
    }
}
