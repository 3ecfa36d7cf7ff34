/*
 * Computes request signatures. Each calAppInfoSn method puts its fields in a fixed order into a
 * LinkedHashMap, and toQueryString joins them into a query string. The request path is placed in
 * front and a fixed secret behind, the whole string is URL-encoded again, and MD5 turns it into a
 * 32-character lowercase hex digest. Because the digest covers this exact string, changing key
 * names, key order or either encoding pass changes every signature. An
 * UnsupportedEncodingException makes a method return null.
 */
package com.cn.evneren.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnCalUtil {

    /**
     * /action/click
     *
     * @param flag  标志
     * @param hid   商家ID
     * @param model 设备型号
     * @param muid  设备的唯一ID
     * @param net   网络类型
     * @param os    系统的版本
     * @param uid   用户的ID
     */
    public static String calAppInfoSnXX(String flag, String hid, String model, String muid, String net, String
            os, String uid) {
        try {
            SnCalUtil snCalUtil = new SnCalUtil();
            // LinkedHashMap keeps insertion order, which fixes the order of the pairs in the
            // signed string; here the keys are in alphabetical order.
            Map<String, String> map = new LinkedHashMap();
            map.put("flag", flag);
            map.put("hid", hid);
            map.put("model", model);

            map.put("muid", muid);
            map.put("net", net);
            map.put("os", os);
            map.put("uid", uid);
            // Example: with every value "a", the text
            // "/action/click?flag=a&hid=a&model=a&muid=a&net=a&os=a&uid=a" plus the secret is
            // encoded, turning "/" into %2F, "?" into %3F, "=" into %3D and "&" into %26, and only
            // then hashed.
            return MD5(URLEncoder.encode("/action/click" + "?" + snCalUtil.toQueryString(map) + "YOUR_SIGN_SECRET", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param model 设备型号
     * @param muid  设备的唯一ID
     * @param net   网络类型
     * @param os    系统的版本
     * @param times 子时间
     * @param uid   用户的ID
     */

    public static String calAppInfoSnX(String model, String muid, String net, String os, String times, String uid) {
        try {
            SnCalUtil snCalUtil = new SnCalUtil();
            Map<String, String> map = new LinkedHashMap();
            map.put("model", model);
            map.put("muid", muid);
            map.put("net", net);
            map.put("os", os);
            map.put("times", times);
            map.put("uid", uid);
            // Same scheme as calAppInfoSnXX, with the /action/open path and a times field.
            return MD5(URLEncoder.encode("/action/open" + "?" + snCalUtil.toQueryString(map) + "YOUR_SIGN_SECRET", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param ak
     * @param tk
     */
    public static String calAppInfoSnTk(String ak, String tk) {
        try {
            SnCalUtil snCalUtil = new SnCalUtil();
            Map<String, String> map = new LinkedHashMap();
            // Order is tk, mk, ak, which is not alphabetical. The argument named ak is sent under
            // the key mk, and the key ak carries the fixed app key.
            map.put("tk", tk);
            map.put("mk", ak);
            map.put("ak", "YOUR_APP_KEY");
            return MD5(URLEncoder.encode("/users/destroy/check/android" + "?" + snCalUtil.toQueryString(map) + "YOUR_SIGN_SECRET", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String calAppInfoSnForMy(String mk, String tk) {
        try {
            SnCalUtil snCalUtil = new SnCalUtil();
            Map<String, String> map = new LinkedHashMap();
            map.put("tk", tk);
            map.put("mk", mk);
            map.put("ak","YOUR_APP_KEY");
            // Same fields and order as calAppInfoSnTk, with the /users/destroy/forMy/android path.
            return MD5(URLEncoder.encode("/users/destroy/forMy/android" + "?" + snCalUtil.toQueryString(map)+"YOUR_SIGN_SECRET","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param ak
     * @param lk
     */
    public static String calAppInfoSn(String ak, String lk) {
        try {
            SnCalUtil snCalUtil = new SnCalUtil();
            Map<String, String> map = new LinkedHashMap();
            map.put("lk", lk);
            map.put("mk", ak);
            map.put("ak", "YOUR_APP_KEY");
            // Same layout as calAppInfoSnTk, with lk in place of tk and the /land/qrcode/recieve
            // path.
            return MD5(URLEncoder.encode("/land/qrcode/recieve" + "?" + snCalUtil.toQueryString(map) + "YOUR_SIGN_SECRET", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An instance method, which is why each static signer creates its own SnCalUtil. Example:
     * {model="A B", os=null} becomes "model=A+B&os=os". Values are URL-encoded, so a space becomes
     * +. Keys are appended as they are, and a null value is replaced by its encoded key.
     */
    public String toQueryString(Map<?, ?> data) throws UnsupportedEncodingException {

        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<?, ?> pair : data.entrySet()) {
            queryString.append(pair.getKey() + "=");
            if (pair.getValue() == null) {
                queryString.append(URLEncoder.encode(pair.getKey().toString(), "UTF-8") + "&");
            } else {
                queryString.append(URLEncoder.encode((String) pair.getValue(), "UTF-8") + "&");
            }
        }
        // Drops the trailing "&"; an empty map yields an empty string.
        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    public static String MD5(String url) {
        try {
            String re_md5 = "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, but the input is already URL-encoded
            // ASCII, so the bytes do not depend on it.
            byte b[] = md.digest(url.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                // zero: byte 0x0a gives 0x10a, then "10a", then "0a". Sixteen digest bytes give 32
                // characters.
                int result = (b[i] & 0xFF) | 0x100;
                String sj = Integer.toHexString(result);
                sb.append(sj.substring(1, 3));
            }
            re_md5 = sb.toString();
            return re_md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
