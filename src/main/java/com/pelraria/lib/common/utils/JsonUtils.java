package com.pelraria.lib.common.utils;

import com.google.gson.Gson;

/**
 * Gson-backed JSON conversion. A parse failure gives null instead of an exception.
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
