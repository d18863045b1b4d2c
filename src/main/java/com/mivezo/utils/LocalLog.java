package com.mivezo.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志：输出到 logcat 和/或 日志目录下的文件（fileName.txt）
 */
public class LocalLog {

    private static String sTag = "LocalLog";
    private static String sFileName = "log";
    private static String sLogPath;
    /**
     * Output is off by default, and file output is on.
     */
    private static boolean sToLogcat = false;
    private static boolean sToFile = true;

    public static void setDefalutTag(String tag) {
        sTag = tag;
    }

    public static void setFileName(String fileName) {
        sFileName = fileName;
    }

    /**
     * @param toLogcat 输出到 logcat
     * @param toFile   写入文件
     */
    public static void switchLog(boolean toLogcat, boolean toFile) {
        sToLogcat = toLogcat;
        sToFile = toFile;
    }

    public static void setLogPath(String logPath) {
        sLogPath = logPath;
    }

    public static void e(String tag, String msg) {
        if (sToLogcat) {
            // The logcat tag is always sTag. The per-call tag becomes part of the message.
            Log.e(sTag, tag + ": " + msg);
        }
        // Nothing reaches a file until setLogPath is called. Each call opens, appends and closes
        // the file.
        if (sToFile && sLogPath != null) {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            try (FileWriter writer = new FileWriter(new File(sLogPath, sFileName + ".txt"), true)) {
                writer.write(time + " " + sTag + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
