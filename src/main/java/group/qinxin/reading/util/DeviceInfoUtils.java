package group.qinxin.reading.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.priberio.lib_public.util.LogUtil;

/**
 * Device properties, the app's version, and starting or ending apps.
 */
public class DeviceInfoUtils {

    /** A system property, or def when it can't be read. */
    public static String get(String key, String def) {
        try {
            // The class is not public API, so it is reached by reflection; a missing class or
            // method, or a denied call, falls to the catch and returns def.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
            // An empty value is treated like a missing one.
            return value == null || value.isEmpty() ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    /** Opens another app's launcher screen; nothing happens when that app is not installed. */
    public static void RunApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtil.e("RunApp: " + packageName + " is not installed");
            return;
        }
        // Needed when context is not an Activity, since starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Closes the app's screens and ends its process. */
    public static void exitApplication(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finishes this app's tasks first so they leave the recents list before the process ends.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        // Nothing after this call runs.
        System.exit(0);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package info can't be found.
            return "";
        }
    }
}
