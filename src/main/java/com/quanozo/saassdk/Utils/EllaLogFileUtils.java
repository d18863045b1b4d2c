package com.quanozo.saassdk.Utils;

import android.os.Build;

import com.quanozo.saassdk.ActivityProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the SDK's log lines to files/ella_log/ella_log.txt.
 */
public class EllaLogFileUtils {
    /**
     * Computed once, when the class loads.
     */
    public static final String DEVICE_INFO = "brand=" + Build.BRAND + ", model=" + Build.MODEL
            + ", android=" + Build.VERSION.RELEASE + ", sdk=" + Build.VERSION.SDK_INT;

    /**
     * Synchronized so that lines from several threads do not mix in the file.
     */
    public static synchronized void print2File(String tag, String msg) {
        // Before ActivityProvider.init there is no context, and the line is dropped.
        if (ActivityProvider.getContext() == null) {
            return;
        }
        File dir = new File(ActivityProvider.getContext().getFilesDir(), "ella_log");
        dir.mkdirs();
        // Locale.US keeps ASCII digits in the timestamp.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // true opens the file for appending.
        try (FileWriter writer = new FileWriter(new File(dir, "ella_log.txt"), true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
