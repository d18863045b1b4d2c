/*
 * Debounces clicks by comparing the current wall-clock time with a stored earlier click time. Both
 * isFastDoubleClick variants share one static timestamp. isViewFastDoubleClick instead keeps a
 * separate timestamp for each calling code location and view id in a map.
 */
package com.priberio.lib_public.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FastDoubleClick {

    private static long lastClickTime;
    private static Map<String, Long> records = new HashMap<>();

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A repeat within 1200 ms returns true without updating lastClickTime, so the window is
        // measured from the last accepted click.
        if (0 < timeD && timeD < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(long millSeconds) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < millSeconds) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isViewFastDoubleClick(final View view) {
        boolean result = false;

        try {
            // Emptying the map once it passes 1200 entries bounds its size; afterward every key
            // counts as a first click.
            if (records.size() > 1200) records.clear();

            // Key combines the calling source location with the view id
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            // Frame 1 of a fresh Throwable's stack is the method that called
            // isViewFastDoubleClick.
            String key = ste.getFileName() + ste.getLineNumber() + view.getId();
            Long lastClickTime = records.get(key);
            long thisClickTime = System.currentTimeMillis();
            // With no record the duration is the whole current time, far above 800 ms, so the
            // first click is accepted and stored.
            long timeDuration = thisClickTime - (lastClickTime == null ? 0 : lastClickTime);
            if (timeDuration > 0 && timeDuration < 800) {
                result = true;
            } else {
                records.put(key, thisClickTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
