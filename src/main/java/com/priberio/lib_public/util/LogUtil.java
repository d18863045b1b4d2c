/*
 * Sends error logs through XLog and debug or verbose logs through android.util.Log, all under one
 * fixed tag. elong cuts long error text into pieces of at most 3072 characters.
 */
package com.priberio.lib_public.util;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;

public class LogUtil {

  public static final boolean DEBUG = true;
  private static String logTag = "QinXinReading:";

  public static void e(String logStr){
    XLog.e(logTag +logStr);
  }

  public static void d(String logStr){
    Log.d(logTag,logStr);
  }

  public static void v(String logStr) {
    Log.v(logTag,logStr);
  }

  public static void elong(String logStr) {
    if (TextUtils.isEmpty(logStr)) XLog.e(logTag, logStr);
    else {
      int segmentSize = 3072;
      if (logStr.length() <= segmentSize) XLog.e(logTag, logStr);
      else {
        // 7000 characters are logged as pieces of 3072, 3072 and 856; the last piece goes through
        // the call after the loop.
        while (logStr.length() > segmentSize) {
          String logContent = logStr.substring(0, segmentSize);
          e(logContent);
          logStr = logStr.substring(segmentSize);
        }
        e(logStr);
      }
    }
    XLog.e(logTag, logStr);
  }
}
