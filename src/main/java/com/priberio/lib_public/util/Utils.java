package com.priberio.lib_public.util;

import android.content.Context;

/**
 * Holds the application context; the app sets it once at start (MyApplication.onCreate).
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        // Keeps the application context so that no Activity is held beyond its life; getContext
        // returns null until this runs.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
