package com.priberio.lib_public.util;

import com.google.gson.Gson;

/**
 * The shared Gson of the caches and labels stored as JSON text.
 */
public class GsonParseUtils {
    /**
     * This field is public and not final; replacing it changes toJson for every caller.
     */
    public static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
