package group.qinxin.reading.view.detail;

import android.content.Context;
import android.util.Log;

/**
 * Small helpers of the reader screens: logging and dp to px.
 */
public class ReaderUtils {
    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
