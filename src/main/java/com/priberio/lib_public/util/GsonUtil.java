package com.priberio.lib_public.util;

import com.google.gson.Gson;

/**
 * JSON of request bodies and of the web page's results.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String jsonFromObject(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null for null or empty text; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T objectFromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
