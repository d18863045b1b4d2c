package com.priberio.lib_public.util;

import android.content.Context;
import android.view.View;

/**
 * Screen sizes and popup positions.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive values; for example, 3dp at density
        // 1.5 is 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Where a popup under the anchor goes: {x, y} = the anchor's left and bottom on the screen.
     */
    public static int[] calcCoordinateForSupplierBottom(Context context, View anchor) {
        int[] location = new int[2];
        // The anchor must already be laid out; before layout its height and location are 0.
        anchor.getLocationOnScreen(location);
        return new int[]{location[0], location[1] + anchor.getHeight()};
    }
}
