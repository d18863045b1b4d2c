package com.priberio.lib_public.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * Checks shared by the screens.
 */
public class CheckUtils {

    /**
     * Whether a request's caller can still take its result: an Activity that is not finishing or
     * destroyed, a Fragment (androidx or framework) added and not detached, a Dialog whose
     * Activity is alive; any other object is alive.
     */
    public static boolean checkAlive(Object caller) {
        if (caller instanceof Activity) {
            Activity activity = (Activity) caller;
            // isDestroyed needs API 17; isFinishing alone misses an Activity that is already
            // destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (caller instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) caller;
            // The host Activity is checked too; a null getActivity() reaches the final return and
            // counts as alive.
            return fragment.isAdded() && !fragment.isDetached() && checkAlive(fragment.getActivity());
        }
        if (caller instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) caller;
            return fragment.isAdded() && !fragment.isDetached() && checkAlive(fragment.getActivity());
        }
        if (caller instanceof Dialog) {
            Context context = ((Dialog) caller).getContext();
            // Unwraps ContextThemeWrapper and similar layers to reach the Activity; a Dialog on a
            // non-Activity context counts as alive.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return !(context instanceof Activity) || checkAlive(context);
        }
        // Null and any other caller type count as alive.
        return true;
    }

    /**
     * Masks the middle of a phone number: 13812345678 -> 138****5678.
     */
    public static String maskPhone(String phone) {
        // Null, empty or under 7 characters comes back unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Text for a TextView: null becomes "".
     */
    public static String setText(String text) {
        return text == null ? "" : text;
    }
}
