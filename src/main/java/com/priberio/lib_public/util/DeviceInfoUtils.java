package com.priberio.lib_public.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Device actions of the library.
 */
public class DeviceInfoUtils {

    /**
     * Opens the system installer for a downloaded apk, shared through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    public static void installApk(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under a path it shares; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
