package com.mivezo.utils;

import android.util.Log;

/**
 * 引擎的 logcat 输出，setOutputLog(true) 后才输出
 */
public class LogUtil {

    /**
     * Off by default, so w, e and d do nothing until setOutputLog(true). Callers still build their
     * message strings.
     */
    private static boolean sOutputLog = false;

    public static void setOutputLog(boolean outputLog) {
        sOutputLog = outputLog;
    }

    public static void w(String tag, String msg) {
        if (sOutputLog) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sOutputLog) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sOutputLog) {
            Log.d(tag, msg);
        }
    }
}
