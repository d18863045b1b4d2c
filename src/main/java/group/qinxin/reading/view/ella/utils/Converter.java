package group.qinxin.reading.view.ella.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the system display metrics (no Context at hand).
 */
public class Converter {

    public static int dip2px(float dp) {
        // Uses the system-wide metrics, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
