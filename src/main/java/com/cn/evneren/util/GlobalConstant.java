package com.cn.evneren.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.regex.Pattern;

import okhttp3.MediaType;

public class GlobalConstant {

    /**
     * Media type of the JSON request bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Characters that free text may hold: letters, digits, CJK characters, the double quotes and
     * the common punctuation . 。 ， ! ,
     */
    private static final Pattern NOT_ALLOWED = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5\"”.。，!,]");

    /**
     * 判断字符串是否为JSON对象
     */
    public static boolean isJson(String content) {
        try {
            JsonElement element = JsonParser.parseString(content);
            return element.isJsonObject();
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * 清除掉所有特殊字符
     * Callers reject an input that this changes.
     */
    public static String stringFilter(String str) {
        return NOT_ALLOWED.matcher(str).replaceAll("").trim();
    }
}
