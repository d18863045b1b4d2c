package com.mivezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 运行时权限检查
 */
public class AuthorityUtils {

    public static boolean permissionChecks(Context context, String permission) {
        // Checks this process's own pid and uid, so the result reflects this app's grants.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
