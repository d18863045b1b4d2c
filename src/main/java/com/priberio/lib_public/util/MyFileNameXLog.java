/*
 * Names every log file from DateUtil.getCurrentHour plus an "LX.txt" suffix, ignoring log level
 * and timestamp.
 */
package com.priberio.lib_public.util;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class MyFileNameXLog extends DateFileNameGenerator {
    @Override
    public String generateFileName(int logLevel, long timestamp) {
        String day = DateUtil.getCurrentHour();
        return day + "LX.txt";

    }
}
