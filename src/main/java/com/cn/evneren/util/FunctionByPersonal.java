/*
 * Gathers stateless static helpers for an Android app: shifting two-digit month and day strings
 * down by one, checking plate-number and email formats, reading package and task info, dimming or
 * styling an Activity window, joining and splitting string lists, and producing letter-coded
 * strings and MD5 hex flags. No method holds mutable state, so calls can come in any order. The
 * comma and underscore constants are shared by the list join and split helpers. The random-letter
 * generator supplies the padding around both digit-to-letter encoders.
 */
package com.cn.evneren.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionByPersonal {
    //---------------------------------------------------------------------------------------------日历转换
    //月
    public static String getMonth(String mouth) {
        // Null or empty input, and anything other than "01" to "12" (such as "1" without a leading
        // zero), is returned unchanged. A match yields the value minus one, so "03" becomes "2"
        // and "12" becomes "11".
        if (!TextUtils.isEmpty(mouth)) {
            if (TextUtils.equals(mouth,"01")){
                mouth = "0";
            }else if (TextUtils.equals(mouth,"02")){
                mouth = "1";
            }else if (TextUtils.equals(mouth,"03")){
                mouth = "2";
            }else if (TextUtils.equals(mouth,"04")){
                mouth = "3";
            }else if (TextUtils.equals(mouth,"05")){
                mouth = "4";
            }else if (TextUtils.equals(mouth,"06")){
                mouth = "5";
            }else if (TextUtils.equals(mouth,"07")){
                mouth = "6";
            }else if (TextUtils.equals(mouth,"08")){
                mouth = "7";
            }else if (TextUtils.equals(mouth,"09")){
                mouth = "8";
            }else if (TextUtils.equals(mouth,"10")){
                mouth = "9";
            }else if (TextUtils.equals(mouth,"11")){
                mouth = "10";
            }else if (TextUtils.equals(mouth,"12")){
                mouth = "11";
            }
        }
        return mouth;
    }

    //日
    public static String getDay(String day) {
        // Same scheme as getMonth, over "01" to "31": "15" becomes "14" and "31" becomes "30".
        // Unmatched text, null or empty is returned as given.
        if (!TextUtils.isEmpty(day)) {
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
        }
        return day;
    }


    //---------------------------------------------------------------------------------------------验证车牌号
    public static boolean isCarNumberNO(String number) {
        // Null or empty is rejected before matching.
        if (TextUtils.isEmpty(number)) {

            return false;
        } else {
            //车牌号格式验证
            String carNumber="^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
            // String.matches needs the whole input to fit the pattern, so exactly seven characters
            // pass: a region character or capital letter, a capital letter, four capitals or
            // digits, then a capital, digit or one of the listed suffix characters. Lowercase
            // letters fail.
            return number.matches(carNumber);


        }
    }

    //---------------------------------------------------------------------------------------------验证Email
    public static boolean isNotEmail(String str) {
        // The result is inverted, so true means "not a valid email", and null or empty counts as
        // not valid.
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            String emailStr = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            return !str.matches(emailStr);
        }
    }

    //------------------------------------------------------------------------------------获取版本号
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);   // 获取包参数
            versionName = packageInfo.versionName;
            // A null or empty version name and any exception from the package lookup both end in
            // an empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //---------------------------------------------------------------------------------------------判断手机是否安装微信
    public static boolean isWeChatInstalled(Context context) {
        //通过微信的包名找到微信应用
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        //是否找到微信
        boolean hasWeChatInstalled = false;

        // Compares each installed package name exactly against a fixed package name and stops at
        // the first hit. An empty list leaves the result false.
        for (int i = 0; i < pInfo.size(); i++) {
            if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                hasWeChatInstalled = true;
                break;
            }
        }

        return hasWeChatInstalled;
    }

    //---------------------------------------------------------------------------------------------截取中文
    public static String interceptingChinese(String str) {
        StringBuilder sb = new StringBuilder();
        // Matches maximal runs of characters from U+4E00 to U+9FA5. For "ab中文c字" the loop appends
        // "中文," then "字,", so the result keeps a trailing comma. With no match it is empty, and
        // null input throws.
        String regEx = "([\u4e00-\u9fa5]+)";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        // 查找字符串中的中文片段
        while (matcher.find()) {
            sb.append(matcher.group(0)).append(",");
        }
        return sb.toString();
    }

    //---------------------------------------------------------------------------------------------设置屏幕暗度
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears the dim flag. Any other alpha, including values above 1, turns
        // dimming on.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to the fetched attributes take effect only once they are written back here,
        // after the flag change.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置状态栏颜色和状态栏文字颜色
     *
     * @param activity
     * @param statusColor 设置状态栏的颜色
     * @param MIUI_Color  设置状态栏文本颜色  0为白色  非0为黑色
     */
    public static void setStatusBarStyle(Activity activity, int statusColor, int MIUI_Color) {
        Window window = activity.getWindow();

        //5.0以上版本  设置状态栏为statusColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21表示5.0
            window.setStatusBarColor(statusColor);
        }

        // SYSTEM_UI_FLAG_VISIBLE is zero, so this resets every system UI flag, including a
        // previously set light-status-bar flag, which restores light status-bar text.
        if (MIUI_Color == 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体变成黑色
        }
    }

    //---------------------------------------------------------------------------------------------判断应用是否处于活动中
    static boolean isAppRunning(Context context) {
        String packageName = "com.cn.evneren";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are inspected. A task counts when its base activity belongs to
        // the hard-coded package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------ArrayList ---> String
    public static String ListToStringWithLine(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (String attr : list) {
                sb.append(attr).append(SEP2);//下划线分隔list
            }
            // Dropping the last character removes the trailing separator, which works because SEP2
            // is one character: ["a","b"] gives "a_b". A null or empty list gives "".
            return sb.toString().substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    public static String ListToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (String attr : list) {
                sb.append(attr).append(SEP1);//逗号分隔list
            }
            // Same trim as ListToStringWithLine with a comma: ["x","y"] gives "x,y". A null
            // element appears as "null".
            return sb.toString().substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    //---------------------------------------------------------------------------------------------去重
    public static List<String> removeDuplicate(List<String> list) {

        // The set keeps the first occurrence of each value in encounter order, so [b,a,b] becomes
        // [b,a].
        LinkedHashSet<String> set = new LinkedHashSet<>(list);

        list.clear();  // 要保证原有顺序，就不用removeAll()

        // The caller's list is modified in place and the same instance is returned. A null or
        // unmodifiable list throws.
        list.addAll(set);
        return list;

    }

    //---------------------------------------------------------------------------------------------String --> ArrayList
    public static List<String> StringToList(String str) {
        if (str == null || str.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<String> mList = new ArrayList<>();
            // split drops trailing empty pieces, so "a,b," yields two parts, while an empty middle
            // piece in "a,,b" is still processed.
            String[] strArr = str.split(SEP1);
            for (String attrStr : strArr) {
                // Parts containing "http" anywhere are kept as is. Every other part, empty ones
                // included, goes through HttpRequestManager.getUrl.
                if (attrStr.contains("http")) {
                    Collections.addAll(mList, attrStr);
                } else {
                    Collections.addAll(mList, HttpRequestManager.getUrl(attrStr));
                }
            }
            return mList;
        }
    }

    //---------------------------------------------------------------------------------------------时间转码
    public static String TimeToCode() {
        // Every digit, space, '-' and ':' of the timestamp becomes a letter. None of the
        // replacement letters is itself a target, so the order of the replace calls does not
        // matter. Six random letters go in front and seven behind, so the result is 13 characters
        // longer than the timestamp.
        String time= randomLetter(6)+ TimeUtil.CurrentDateAndTime()
                .replace("0","a")
                .replace("1","b")
                .replace("2","c")
                .replace("3","d")
                .replace("4","e")
                .replace("5","i")
                .replace("6","k")
                .replace("7","x")
                .replace("8","w")
                .replace("9","o")
                .replace(" ","s")
                .replace("-","t")
                .replace(":","u")+randomLetter(7);
        return time;
    }

    //手机号加密
    public static String PhoneNumberToCode(String member_phone){
        // Ten random letters, the phone string with each digit swapped for a letter, then eleven
        // random letters: an 11-digit number gives 32 characters. Non-digit characters pass
        // through unchanged, and null throws.
        String phone =randomLetter(10)+ member_phone
                .replace("0","a")
                .replace("1","t")
                .replace("2","o")
                .replace("3","w")
                .replace("4","x")
                .replace("5","i")
                .replace("6","e")
                .replace("7","d")
                .replace("8","c")
                .replace("9","b")+randomLetter(11);
        return phone;
    }

    //生成字母
    private static String randomLetter(int size){
        //小写字母表
        char[] Sample = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder randomLetter = new StringBuilder();
        int length=Sample.length; //Sample数组中的个数

        for (int i = 0; i <size; i++) {
            // Math.random() lies in [0, 1), so the index runs from 0 to 25 and never reaches 26. A
            // size of 0 returns "".
            randomLetter.append(Sample[(int) (Math.random() * length)]); //随机输出数组中的字母
        }
        return  randomLetter.toString();
    }

    //随机取值
    public static String shuffle(){
        Integer[] arr = {1,110};
        // floor(random * 2) is 0 or 1, so "1" and "110" come back with about equal chance.
        return  arr[(int) Math.floor(Math.random() * 2)].toString();
    }

    /**
     * The comma joins lists in ListToString and splits them in StringToList, so the two must agree
     * for a round trip.
     */
    private static final String SEP1 = ",";
    private static final String SEP2 = "_";
    //---------------------------------------------------------------------------------------------MD5生成Flag
    public static String GetFlag(String phone) {
        // Returns 32 lowercase hex characters, or "" if MD5 is unavailable. Null input throws.
        return md5Digest(phone);
    }

    private static String md5Digest(String str) {
        MessageDigest md5;
        StringBuilder hexValue = new StringBuilder();
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text hashes the same only
            // where that charset matches.
            md5.update(str.getBytes());
            byte[] byteData = md5.digest();
            for (byte aByteData : byteData) {
                // Masking turns a signed byte into 0 to 255: byte -1 gives 255, written "ff".
                int val = ((int) aByteData) & 0xff;
                // Values under 16 have a single hex digit, so padding keeps two characters per
                // byte: 10 gives "0a".
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    //插入分隔符并转大写
    private static String addSpace(String string) {
        StringBuilder stringBuilder = new StringBuilder(string);
        // The offsets count the hyphens already inserted, so a 32-character input comes out in
        // 8-4-4-4-12 groups, 36 characters long. Input shorter than 20 characters throws
        // StringIndexOutOfBoundsException.
        stringBuilder.insert(8, "-")
                .insert(13, "-")
                .insert(18, "-")
                .insert(23, "-");
        return stringBuilder.toString().toUpperCase();
    }
}
