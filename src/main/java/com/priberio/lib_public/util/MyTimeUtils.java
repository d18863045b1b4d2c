/*
 * Converts between epoch timestamps and date text in a fixed set of patterns. It also works out
 * calendar facts: the first and last day of a month, the number of days in a month, dates offset
 * from today and weekday names. Every SimpleDateFormat and Calendar is created inside the method
 * that uses it, so no formatter object is shared between calls. All results follow the device's
 * default time zone. Parsers that return a timestamp give 0 when the text does not match, while
 * getDayCount and dateToWeek fall back to the current date. The millisecond formatters return null
 * or an empty string if formatting throws. Timestamps are in milliseconds except in
 * fromatTimeToLong and fromatTimeToLongMinute, which return seconds.
 */
package com.priberio.lib_public.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Silences the lint check on SimpleDateFormat built without an explicit Locale; every pattern here
 * except the one in getCurrentHour uses the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class MyTimeUtils {

    /** 一天毫秒数 */
    public static final long MILLIS_PER_DAY = 1000L * 60 * 60 * 24;

    /** yyyy-MM-dd */
    private static String fm = "yyyy-MM-dd";
    /** yyyy.MM.dd */
    private static String fm_other = "yyyy.MM.dd";
    /** MM.dd */
    private static String fm_other_day = "MM.dd";
    /**
     * Pattern yyyy.MM.dd HH:mm is used by fromatTimeToLongMinute for parsing and by
     * fromatother_mony for formatting, so text produced by one is accepted by the other at minute
     * precision.
     */
    private static String fm_other_mony = "yyyy.MM.dd HH:mm";
    /** MM月dd日 */
    private static String fm_month_day = "MM月dd日";

    /** yyyy.MM.dd HH:mm:ss */
    private static String fm_all = "yyyy.MM.dd HH:mm:ss";

    private static String fm_all_two = "yyyy-MM-dd HH:mm:ss";


    private static String fm_all_three = "yyyy年MM月dd日 HH:mm";


    private static String fm_all_four = "yyyy-MM-dd HH:mm";



    private static String fm_month = "MM";
    private static String fm_day = "dd日";
    private static String fm_hour_minute = "HH:mm";
    private static String fm_month_day_hour_minute = "MM月dd日 HH:mm";




    /**
     * Parses yyyy-MM-dd as local midnight and returns whole seconds since the epoch; parse ignores
     * any text after the date, and only ParseException is caught, so other exceptions reach the
     * caller.
     */
    public static long fromatTimeToLong(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm);
        try {
            Date date = simpleDateFormat.parse(time);
            // Integer division truncates, e.g. 86,401,500 ms gives 86,401 s.
            long ts = date.getTime() / 1000;
            return ts;
        } catch (ParseException e) {

        }
        return 0;
    }

    /**
     * Same parse as fromatTimeToLong but keeps milliseconds, so for the same input the result is
     * exactly 1000 times that method's value, and 0 in both on failure.
     */
    public static long fromatTimeToLongMillisecond(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm);
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Parses fm_other_mony text to seconds since the epoch; the pattern stops at minutes, so the
     * seconds field is taken as zero.
     */
    public static long fromatTimeToLongMinute(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm_other_mony);
        try {
            Date date = simpleDateFormat.parse(time);
            long ts = date.getTime() / 1000;
            return ts;
        } catch (ParseException e) {

        }
        return 0;
    }

    /**
     * Expects epoch milliseconds, not seconds; a seconds value from fromatTimeToLong passed
     * without multiplying by 1000 renders a day close to the epoch.
     */
    public static String fromatTime(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null marks failure for the primitive long formatters; the Long overloads below return
        // either null or an empty string, so check which one a caller expects.
        return null;
    }

    public static String fromatMills(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_all);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fromatMillsAll(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_all_two);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fromatMillsAllThree(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_all_three);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fromatMillsAllFour(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_all_four);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fromatother_mony(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_other_mony);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes a boxed Long: a null argument throws while unboxing in new Date(time), is caught, and
     * yields an empty string.
     */
    public static String fromatmonthdays(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_month_day);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将13位毫秒转换成yyyy-MM-dd
     */
    public static String fromatTimeFormMs(Long time) {
        // Same output as fromatTime but for a boxed Long; a null argument yields null here rather
        // than the empty string fromatmonthdays returns.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将13位毫秒转换成MM.dd
     */
    public static String fromatTimeFormMsMd(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_other_day);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将13位毫秒转换成yyyy.MM.dd
     */
    public static String fromatTime_other(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_other);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fromatTime_month(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_month);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fromatTime_day(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_day);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fromatTime_hourminute(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_hour_minute);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fromatTime_monthday_hourminute(Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_month_day_hour_minute);
            String data = sdf.format(new Date(time));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy.MM.dd转13位毫秒
     */
    public static long fromatTime_other(String time) {
        // Parses yyyy.MM.dd into local-midnight milliseconds; this String overload shares its name
        // with the Long formatter above, so the argument type picks the direction of conversion.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fm_other);
            java.util.Date parse = sdf.parse(time);
            return parse.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前时间的年月日
     *
     * @return yyyy-MM-dd
     */
    public static String getCurTime() {
        String date = new SimpleDateFormat(fm).format(
                Calendar.getInstance().getTime());
        return date;
    }

    /**
     * 获取当前时间的年月日和小时
     *
     * @return yyyy-MM-dd HH
     */
    public static String getCurrentHour() {
        // The only method that fixes a locale; the output is the date plus a two-digit 24-hour
        // hour, with no minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
        String curDates = format.format(curDate);
        return curDates;
    }

    /**
     * 获取一月的最后一天
     *
     * @return yyyy-MM-dd
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month is zero-based as Calendar.MONTH expects, 0 for January and 11 for December;
        // out-of-range values roll over leniently, so 12 means January of the following year.
        cal.set(Calendar.MONTH, month);
        // 先置为1号，避免当前日期超出目标月份天数时月份被顺延
        cal.set(Calendar.DATE, 1);
        // getActualMaximum reads the real length of the chosen month, e.g. 29 for month 1 in a
        // leap year, and the day is set to that value.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime());
    }

    /**
     * 获取一月的第一天
     *
     * @return yyyy-MM-dd
     */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // getMinimum(DAY_OF_MONTH) is 1; the three set calls are resolved together only when
        // getTime runs, so today's day of month cannot push the month forward here.
        cal.set(Calendar.DATE, cal.getMinimum(Calendar.DAY_OF_MONTH));
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime());
    }

    /**
     * 获取今天的日期
     *
     * @return yyyy-MM-dd
     */
    public static String getcurrentDayOfMonth() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is boxed and
        // formatted directly.
        return dateFormat.format(currentTime);
    }

    /**
     * 获取 某年某月的天数
     */
    public static int getDayCount(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(sdf.parse(dateTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, the calendar still holds the current time, so this returns the length
        // of the current month, e.g. 30 in a 30-day month.
        int day = calendar.getActualMaximum(Calendar.DATE);
        return day;
    }

    /**
     * 将yyyy-MM转13位毫秒
     */
    public static long fromat_year_month(String time) {
        try {
            // Yields local-midnight milliseconds of the first day of the given month, or 0 when
            // the text does not match yyyy-MM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            java.util.Date parse = sdf.parse(time);
            return parse.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将yyyy-MM-dd HH-mm-ss转毫秒
     */
    public static long getCurentMill(String string) {
        // Time fields must be separated by hyphens to match this pattern; text with a colon after
        // the hour fails to parse and returns 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        try {
            long time = format.parse(string).getTime();
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将yyyy-MM-dd转毫秒
     */
    public static long getCurentMills(String string) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long time = format.parse(string).getTime();
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取未来 的第 x 天
     */
    public static String getFutureTime(int num) {

        // Adds whole 24-hour blocks to the current instant, e.g. num 2 adds 172,800,000 ms;
        // getDataBeforeAfter steps calendar days instead, so near midnight across a
        // daylight-saving change the two can give different dates.
        long lTime = System.currentTimeMillis();
        // num * MILLIS_PER_DAY is promoted to long because MILLIS_PER_DAY is long, so large num does
        // not overflow int.
        return fromatTime(lTime + num * MILLIS_PER_DAY);
    }

    /**
     * 获取前一天或后一天的时间
     *
     * @param num 获取的具体天数
     * @return yyyy-MM-dd
     */
    public static String getDataBeforeAfter(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat(fm);
        Date date = new Date();// 取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year ends, e.g. adding 1 on the last day of a
        // month gives the 1st of the next month.
        calendar.add(Calendar.DATE, num);// num大于0把日期+num,小于0就获取num天前日期
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * 获取当前的日期
     *
     * @return yyyy-MM-dd
     */
    public static String getCurData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 根据x-x-x转星期
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
        // Saturday.
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            // Unparseable input leaves cal at the current time, so today's weekday is returned
            // instead of an error.
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Subtracting 1 maps DAY_OF_WEEK 1..7 to array index 0..6, e.g. Wednesday, 4, becomes 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

}
