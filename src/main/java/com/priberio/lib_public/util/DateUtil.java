package com.priberio.lib_public.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the screens and logs.
 */
public class DateUtil {

    /**
     * Age at today of a birthday yyyy-MM-dd, as "4岁3个月"; "" for no or an unreadable birthday.
     */
    public static String getAge(String birthday) {
        // A null or empty birthday gives "" before any parsing is tried.
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        } catch (ParseException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        // Whole months from the year and month fields; for example, born 2019-05-20 and today
        // 2023-08-10 gives 4*12 + 7 - 4 = 51.
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // The birthday's day of month has not come yet this month, so the last month is not
        // complete: 51 becomes 50, which shows as "4岁2个月".
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // A birthday in the future gives negative months, for example -3 shows as "0岁-3个月".
        return months / 12 + "岁" + months % 12 + "个月";
    }

    /** yyyy-MM-dd HH of now (the hourly log file name). */
    public static String getCurrentHour() {
        return MyTimeUtils.getCurrentHour();
    }

    /** yyyy-MM-dd HH:mm:ss.SSS of now. */
    public static String getCurrentLongTime() {
        return format("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds. */
    public static String timeShow(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd of a time in milliseconds. */
    public static String toDateLineString(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy-MM-dd HH:mm of a time in milliseconds. */
    public static String toDateTimeString(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * A new formatter for each call, because SimpleDateFormat keeps state while it works and must
     * not be shared between threads.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
