package com.priberio.lib_public.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission; a context that is no Activity cannot ask. */
    public static void requestPermission(Context context, String permission, int requestCode) {
        // A non-Activity context drops the request silently, and no result callback follows.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    /**
     * A permission already granted is not asked for, so no onRequestPermissionsResult arrives for
     * it.
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode) {
        if (!checkPermission(activity, permission)) {
            requestPermission(activity, permission, requestCode);
        }
    }

    /** The permissions of the list not granted yet. */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        // Keeps the input order; an empty array gives an empty list.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = checkMorePermissions(activity, permissions);
        // Only the missing permissions are asked for, under requestCode; when all are granted
        // nothing is called.
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
