package com.qmtv.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson helpers for loosely typed JSON (JS bridge messages).
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    /**
     * The JSON object in the text, or null when the text is not one.
     */
    public static JsonObject toJsonObject(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The member as a string; "" when the object or member is missing or null.
     */
    public static String getString(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
