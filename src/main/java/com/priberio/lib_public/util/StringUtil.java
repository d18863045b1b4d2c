/*
 * Builds SpannableStrings that colour the part of a name matching a search term or a
 * comma-separated short-name list. It also offers null-tolerant emptiness and length checks,
 * chunked logging of long request and response bodies, and dotted version comparison. The
 * highlight methods catch exceptions thrown while setting spans and fall back to an uncoloured
 * copy, so a bad index drops the colour without an error.
 */
package com.priberio.lib_public.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class StringUtil {
    /**
     * 指针改变字体颜色
     *
     * @param name
     * @param shortName
     * @return
     */
    public static SpannableString getStyleSpannable(String name, String shortName, String search) {
        SpannableString nameSS;
        try {
            // A case-sensitive hit in the full name takes priority and is handed to
            // getStyleSpannableNumber, which then matches while ignoring case.
            if (name.contains(search)) {
                return getStyleSpannableNumber(name, search);
            }
            nameSS = new SpannableString(name);
            // 多个简拼用逗号隔开
            String[] split = shortName.split(",");
            for (String eachSN : split) {
                if (eachSN.toUpperCase().contains(search.toUpperCase())) {
                    // The offset is measured within the short-name segment and applied to name as
                    // it stands, e.g. segment "ZS" with search "s" colours the character at index
                    // 1 of name; an offset past the end of name throws, and the catch returns
                    // uncoloured text.
                    int index = eachSN.toUpperCase().indexOf(search.toUpperCase());
                    nameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#51AFC9")), index, index + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the first segment that contains the search is used; if none does, name
                    // is returned without colour.
                    return nameSS;
                }
            }
        } catch (Exception e) {
            nameSS = new SpannableString(name);
        }
        return nameSS;
    }

    public static SpannableString getStyleSpannable(String name, String shortName) {
        // A null shortName is logged as "null" and then falls back to uncoloured text below.
        Log.e("dev+++", String.valueOf(shortName));
        SpannableString nameSS;
        try {
            nameSS = new SpannableString(name);
            String[] split = shortName.split(",");
            for (String eachSN : split) {
                // indexOf is case-sensitive and finds the first occurrence; a segment absent from
                // name gives -1, setSpan throws, and the catch drops every span, including ones
                // already set.
                int index = name.indexOf(eachSN);
                nameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#365CC7")), index, index + eachSN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            nameSS = new SpannableString(name);
        }
        return nameSS;
    }

    /**
     * 指针改变字体颜色
     *
     * @param number
     * @return
     */
    public static SpannableString getStyleSpannableNumber(String number, String search) {
        SpannableString nameSS;
        try {
            nameSS = new SpannableString(number);
            // Only the first case-insensitive occurrence is coloured; with no match, the plain
            // copy is returned.
            if (number.toUpperCase().contains(search.toUpperCase())) {
                int index = number.toUpperCase().indexOf(search.toUpperCase());
                nameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#365CC7")), index, index + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return nameSS;
            }
        } catch (Exception e) {
            nameSS = new SpannableString(number);
        }
        return nameSS;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static int length(String str) {
        if (isEmpty(str))
            return 0;
        return str.length();
    }

    /**
     * 输出大段字符串日志
     */
    public static void printAllRespos(String msg) {
        // Logs in chunks of 2001 characters, e.g. a 4,500-character body is written as 2001, 2001
        // and 498.
        int max_str_length = 2001;
        while (msg.length() > max_str_length) {
            LogUtil.e("respos_body" + msg.substring(0,
                    max_str_length));
            msg = msg.substring(max_str_length);
        }
        LogUtil.e("respos_body" + msg);
    }

    /**
     * 输出大段字符串日志
     */
    public static void printAllRequet(String msg) {
        int max_str_length = 2001;
        while (msg.length() > max_str_length) {
            LogUtil.e("request_body" + msg.substring(0,
                    max_str_length));
            msg = msg.substring(max_str_length);
        }
        LogUtil.e("request_body" + msg);
    }

    /**
     * 版本号比较
     *
     * @param newVersion
     * @param indexVersion
     * @return newVersion 比 indexVersion 新时返回 true
     */

    public static boolean isUpdateForVersion(String newVersion, String indexVersion) {
        // An empty or null newVersion, or the literal text "null", means no update.
        if ("".equals(newVersion) || newVersion == null || "null".equals(newVersion))
            return false;
        String[] newNums = newVersion.split("\\.");
        String[] indexNums = indexVersion.split("\\.");
        // When newVersion has more parts and the shared prefix is equal, it counts as newer, e.g.
        // 1.2.1 against 1.2 returns true.
        if (newNums.length > indexNums.length) {
            for (int i = 0; i < indexNums.length; i++) {
                if (Integer.parseInt(newNums[i]) > Integer.parseInt(indexNums[i])) {
                    return true;
                } else if (Integer.parseInt(newNums[i]) < Integer.parseInt(indexNums[i])) {
                    return false;
                }
            }
            return true;
        } else {
            // Here newNums is no longer than indexNums, so every index is in range, and equal
            // prefixes fall through to false, e.g. 1.2 against 1.2.1. Parts compare as integers,
            // so 1.10 beats 1.9, and a non-numeric part throws NumberFormatException.
            for (int i = 0; i < newNums.length; i++) {
                if (Integer.parseInt(newNums[i]) > Integer.parseInt(indexNums[i])) {
                    return true;
                } else if (Integer.parseInt(newNums[i]) < Integer.parseInt(indexNums[i])) {
                    return false;
                }
            }
        }
        return false;
    }
}
