package group.qinxin.reading.util;

import android.content.Context;

import com.priberio.lib_public.util.LogUtil;

/**
 * Stand-in for the tablet's system hook that MainNewActivity tells of the pad mode before the app ends: an
 * ordinary install has no such hook, so the call is only logged.
 */
public class SystemPropertiesUtils {

    public static void sendisNoh(Context context, int value) {
        // Only writes value to the log; the caller gets nothing back.
        LogUtil.e("sendisNoh " + value);
    }
}
