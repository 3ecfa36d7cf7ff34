/*
 * Groups static helpers used across the app: zero-based conversion of two-digit month and day
 * strings, regex checks for plate numbers and e-mail addresses, text filtering, package lookups,
 * window dimming and dp/px conversion. Each method stands alone and keeps no state of its own; the
 * two static fields are shared, mutable values any class can read or replace.
 */
package com.cn.evneren.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

public class DataConversionByShen {
    /**
     * One client instance for the whole process, so calls made through it share its connection
     * pool and dispatcher threads.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Shared area code, initially empty; any code can overwrite it, so readers see whatever was
     * written last.
     */
    public static String cityAreaCode = "";

    /**
     * Maps "01" to "12" onto "0" to "11", e.g. "03" becomes "2", giving a zero-based index. Any
     * other string, such as "3" or "13", is returned unchanged, and an empty string comes back
     * empty.
     */
    public final static String getMonth(String month){
        if (!TextUtils.isEmpty(month)){
            if(TextUtils.equals(month,"01")){
                month = "0";
            }else if (TextUtils.equals(month,"02")){
                month = "1";
            }else if (TextUtils.equals(month,"03")){
                month = "2";
            }else if (TextUtils.equals(month,"04")){
                month = "3";
            }else if (TextUtils.equals(month,"05")){
                month = "4";
            }else if (TextUtils.equals(month,"06")){
                month = "5";
            }else if (TextUtils.equals(month,"07")){
                month = "6";
            }else if (TextUtils.equals(month,"08")){
                month = "7";
            }else if (TextUtils.equals(month,"09")){
                month = "8";
            }else if (TextUtils.equals(month,"10")){
                month = "9";
            }else if (TextUtils.equals(month,"11")){
                month = "10";
            }else if (TextUtils.equals(month,"12")){
                month = "11";
            }
            return new String(month);
        }else {
            return new String(month);
        }
    }

    /**
     * Same scheme for days: "01" to "31" become "0" to "30", e.g. "15" becomes "14"; unpadded or
     * out-of-range values such as "7" or "32" pass through as they are.
     */
    public final static String getDay(String day){
        if (!TextUtils.isEmpty(day)){
            if (TextUtils.equals(day,"01")){
                day = "0";
            }else if (TextUtils.equals(day,"02")){
                day = "1";
            }else if (TextUtils.equals(day,"03")){
                day = "2";
            }else if (TextUtils.equals(day,"04")){
                day = "3";
            }else if (TextUtils.equals(day,"05")){
                day = "4";
            }else if (TextUtils.equals(day,"06")){
                day = "5";
            }else if (TextUtils.equals(day,"07")){
                day = "6";
            }else if (TextUtils.equals(day,"08")){
                day = "7";
            }else if (TextUtils.equals(day,"09")){
                day = "8";
            }else if (TextUtils.equals(day,"10")){
                day = "9";
            }else if (TextUtils.equals(day,"11")){
                day = "10";
            }else if (TextUtils.equals(day,"12")){
                day = "11";
            }else if (TextUtils.equals(day,"13")){
                day = "12";
            }else if (TextUtils.equals(day,"14")){
                day = "13";
            }else if (TextUtils.equals(day,"15")){
                day = "14";
            }else if (TextUtils.equals(day,"16")){
                day = "15";
            }else if (TextUtils.equals(day,"17")){
                day = "16";
            }else if (TextUtils.equals(day,"18")){
                day = "17";
            }else if (TextUtils.equals(day,"19")){
                day = "18";
            }else if (TextUtils.equals(day,"20")){
                day = "19";
            }else if (TextUtils.equals(day,"21")){
                day = "20";
            }else if (TextUtils.equals(day,"22")){
                day = "21";
            }else if (TextUtils.equals(day,"23")){
                day = "22";
            }else if (TextUtils.equals(day,"24")){
                day = "23";
            }else if (TextUtils.equals(day,"25")){
                day = "24";
            }else if (TextUtils.equals(day,"26")){
                day = "25";
            }else if (TextUtils.equals(day,"27")){
                day = "26";
            }else if (TextUtils.equals(day,"28")){
                day = "27";
            }else if (TextUtils.equals(day,"29")){
                day = "28";
            }else if (TextUtils.equals(day,"30")){
                day = "29";
            }else if (TextUtils.equals(day,"31")){
                day = "30";
            }
            return new String(day);
        }else {
            return new String(day);
        }
    }

    /**
     * 车牌号码是否正确
     *
     * @param carNo
     * @return
     */
    public final static boolean isCarNumberNO(String carNo) {
        boolean match;

        if (TextUtils.isEmpty(carNo)) {
            match = false;
        } else {
            // The whole string must be exactly seven characters: one from the listed set or A-Z,
            // one letter, four letters or digits, then one letter, digit or one of the five listed
            // suffix characters. Only upper-case letters pass, so "AB1234C" matches but "ab1234c"
            // does not; empty input returns false without running the regex.
            match = carNo.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$");
        }
        return match;
    }


    /**
     * 邮箱是否正确
     *
     * @param email
     * @return
     */
    public final static boolean isEmail(String email) {
        boolean match;

        if (TextUtils.isEmpty(email)) {
            match = false;
        } else {
            match = email.matches("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        }
        return match;
    }

    /**
     * 返回当前程序版本名
     */
    public final static String getVersionName(Context ctx) {
        // Starts as the empty string so a failed lookup, which skips the assignment, also returns
        // "".
        String versionName = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public final static boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans installed packages for an exact package-name match and stops at the first hit; no
        // match, or a null list, gives false.
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);

        if (packageInfo != null) {
            for (int j = 0; j < packageInfo.size(); j++) {
                String pn = packageInfo.get(j).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 过滤字符串中的汉字
     */
    public static String interceptingChinese(String text){
        String str = "";
        // Collects each run of characters in the basic CJK range, appending a comma after every
        // run. Example: "a中文b字c" gives "中文,字,"; text with none gives "".
        String regEx="([\u4e00-\u9fa5]+)";
        Matcher m = Pattern.compile(regEx).matcher(text);
        while(m.find()){
            str+=m.group(0)+",";//中文
        }
        return str;
    }

    /**
     * 只输入数字
     * @param str
     * @return
     * @throws Exception
     */
    public static String interceptNumber(String str) throws Exception{
        // Removes everything that is not an ASCII digit, e.g. "a1-2b3" becomes "123".
        String regEx = "[^0-9]";  //只输入数字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes to the attribute object take effect only once passed back through setAttributes,
        // which is why that call comes last.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number.
        // Example: 100 px at density 3.0 gives 33.3 + 0.5 = 33.8, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }


}
