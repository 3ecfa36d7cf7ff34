package com.cn.evneren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists (search and city history) kept in SharedPreferences as JSON arrays.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    /**
     * The stored list, or a new empty one. The list can be changed and stored again.
     */
    public static List<String> getStrListValue(Context context, String key) {
        String json = getSharedPreferences(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = Gsons.getInstance().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void putStrListValue(Context context, String key, List<String> list) {
        getSharedPreferences(context).edit().putString(key, Gsons.getInstance().toJson(list)).apply();
    }

    public static void removeStrList(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
