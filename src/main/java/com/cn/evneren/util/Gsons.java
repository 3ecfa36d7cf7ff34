package com.cn.evneren.util;

import com.google.gson.Gson;

/**
 * One plain Gson for the whole app: JSON keys equal the entity field names.
 */
public class Gsons {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
