/*
 * Shared helpers for the reader SDK: screen classification, book and design scales, starting the
 * native viewer from a Bundle, app signature and memory figures, and logging behind a debug
 * switch. getDeviceType classifies the display once and caches it, and getDeviceScale,
 * isLongScreen and getScreenSize all read that cache. startViewer copies the Bundle's settings
 * into QuanoZoViewer and calls start last.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class SdkUtils {
    /**
     * Off by default, so logDebug, logInfo and logError print nothing until setDebugEnabled(true).
     */
    private static boolean debugEnabled = false;
    private static int[] cachedScreenSize;
    private static String cachedDeviceType;

    /**
     * Long screens give 2.0 and all others 1.0; the getDeviceType call fills the cache read below.
     */
    static float getDeviceScale() {
        getDeviceType();
        float scale;
        if (TextUtils.equals(cachedDeviceType, "Iphone2208")) {
            scale = 2.0f;
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * Looks for json.txt in the book's "Iphone2208" folder first (2.0), then in "Iphone1334"
     * (1.7777778, which is 16/9); 0.0 means neither exists.
     */
    static float getBookScale(String bookId, File saveDir) {
        File bookFile = new File(saveDir, bookId);

        File ioneFile;

        File ionefill = new File(bookFile, "Iphone2208");
        File json = new File(ionefill, "json.txt");

        if (json.exists()) {
            return 2.0f;
        }

        ioneFile = new File(bookFile, "Iphone1334");
        json = new File(ioneFile, "json.txt");
        if (json.exists()) {
            return 1.7777778f;
        }
        return 0.0f;
    }

    static String getResolutionPolicy(float scale) {
        // With getBookScale's values, 2.0 selects FIXED_WIDTH, while 1.7777778 and 0.0 select
        // FIXED_HEIGHT.
        return scale > 1.8f ? "FIXED_WIDTH" : "FIXED_HEIGHT";
    }

    /**
     * Returns null for an empty or non-JSON message and an empty string when the JSON has no
     * "remark" key; BookDownloader treats both as absent.
     */
    static String parseRemark(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject object = new JSONObject(message);
                return object.optString("remark");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static void startViewer(Activity ctx, BookViewerCallback callback, Bundle mBundle) {
        QuanoZoViewer.initLib(ctx);
        // Missing Bundle keys fall back to Bundle defaults (0, 0f or null), except bookPlayMode,
        // which is given 0 explicitly and then narrowed to a byte.
        QuanoZoViewer.initResource(mBundle.getInt("width"), mBundle.getInt("height"), mBundle.getFloat("aspectRatio"));
        QuanoZoViewer.setResolutionPolicy(mBundle.getString("resolutionPolicy"));
        QuanoZoViewer.setDeviceMemorySize(mBundle.getFloat("memorySize"));
        QuanoZoViewer.setBookPath(mBundle.getString("bookPath"), mBundle.getInt("page"));
        QuanoZoViewer.setServerMode(mBundle.getInt("linkMode"));
        int playMode = mBundle.getInt("bookPlayMode", 0);
        QuanoZoViewer.setBookPlayMode((byte) playMode);
        QuanoZoViewer.setBookViewerCallback(callback);
        QuanoZoViewer.setUserDataInfomation(mBundle.getString("userInfo"));
        QuanoZoViewer.initJNI(ctx, ctx.getAssets());
        QuanoZoViewer.setSign(mBundle.getString("sign"));

        String testLaunchLogoPath = mBundle.getString("launchLogoPath");
        EllaReaderApi.LogoMargins background = (EllaReaderApi.LogoMargins) mBundle.getSerializable("launchBackGroundColor");
        // A path with margins passes those margins, and a path without margins passes 255 for all
        // four. Margins without a path pass an empty path, and with neither, setLaunchLogoPath is
        // not called.
        if (!TextUtils.isEmpty(testLaunchLogoPath)) {
            if (background != null) {
                QuanoZoViewer.setLaunchLogoPath(testLaunchLogoPath, background.top, background.right, background.bottom, background.left);
            } else {
                QuanoZoViewer.setLaunchLogoPath(testLaunchLogoPath, 255f, 255f, 255f, 255f);
            }

        } else if (background != null) {
            QuanoZoViewer.setLaunchLogoPath("", background.top, background.right, background.bottom, background.left);

        }

        QuanoZoViewer.setReadBookZipType(mBundle.getByte("downloadZipMode"));

        String downloadDomainUrl = mBundle.getString("downloadDomainUrl");
        if (!TextUtils.isEmpty(downloadDomainUrl)) {
            QuanoZoViewer.setDownloadDomainUrl(downloadDomainUrl);
        }

        // The draw folder sits inside the book path: bookPath "/data/books" gives
        // "/data/books/draw".
        QuanoZoViewer.setDrawFilePath(mBundle.getString("bookPath") + File.separator + "draw");
        // start runs after every setting above, with the generated device code.
        QuanoZoViewer.start(DeviceCodeGenerator.generate(ctx));
    }

    static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    static void setDebugEnabled(boolean debugEnabled) {
        SdkUtils.debugEnabled = debugEnabled;
    }

    static float getDeviceMemoryMb() {
        // Converts bytes to MiB after keeping 90%: 2 GiB available gives 2147483648 × 0.9 /
        // 1048576 = 1843.2. On MemoryInfo's fallback path this 90% applies on top of its own nine
        // tenths.
        return MemoryInfo.getAvailableMemory() * 0.9f / 1024f / 1024f;
    }

    static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    static void updateSign(String toggle) {
        QuanoZoViewer.setSign(toggle);
        QuanoZoViewer.updateReadPermission();
    }

    static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    static String getDeviceType() {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        WindowManager mWindowManager = (WindowManager) ActivityProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // Taking the longer and shorter sides makes the result the same in portrait and landscape.
        int height = Math.max(dm.heightPixels, dm.widthPixels);
        int width = Math.min(dm.heightPixels, dm.widthPixels);
        String type;
        // screens longer than 16:9 count as long screens
        if (height * 9 > width * 16) {
            // For example, 2340×1080 gives 21060 > 17280, a long screen, while 1920×1080 gives
            // 17280, which is not greater, so it is normal.
            type = "Iphone2208";
        } else {
            type = "normal";
        }
        // The result is kept for the life of the process and never recomputed.
        cachedDeviceType = type;
        return cachedDeviceType;
    }

    static void logInfo(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    static int[] getScreenSize() {
        if (SdkUtils.cachedScreenSize != null) {
            return SdkUtils.cachedScreenSize;
        }
        // These are design resolutions chosen by screen class, not the real pixel size. Every
        // caller gets the same array instance, so changing its contents changes the cache.
        if (TextUtils.equals(getDeviceType(), "Iphone2208")) {
            //长屏
            SdkUtils.cachedScreenSize = new int[]{2208, 1242};
        } else {
            //普屏
            SdkUtils.cachedScreenSize = new int[]{1334, 750};
        }
        return SdkUtils.cachedScreenSize;
    }

    static String getEngineVersion() {
        // initLib runs before getVersion on every call.
        QuanoZoViewer.initLib(ActivityProvider.getContext());
        String version = QuanoZoViewer.getVersion();
        return version;
    }

    /**
     * Returns the MD5 of the first signing certificate as 16 uppercase hex byte pairs joined by
     * colons, 47 characters in the form "0A:1F:…". It returns null if the package or algorithm
     * lookup fails.
     */
    public static String getAppSignature() {
        try {

            // 获得签名
            Signature signature = ActivityProvider.getContext().getPackageManager().
                    getPackageInfo(ActivityProvider.getContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] bytes = signature.toByteArray();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytesMD5 = md5.digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytesMD5.length; i++) {
                // & 0xFF maps a negative byte into 0–255, and a single digit gets a leading "0" so
                // each pair has two characters: 10 becomes "0A".
                String hex = Integer.toHexString(bytesMD5[i] & 0xFF).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
                if (i != bytesMD5.length - 1) {
                    //每个字节之间加一个":"
                    builder.append(":");
                }
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the cache through getDeviceType, then compares.
     */
    static boolean isLongScreen() {
        getDeviceType();
        return TextUtils.equals(cachedDeviceType, "Iphone2208");
    }

    /*
    清除 Cocos 持有的 Activity，EllaReaderActivity 除外
     */
    static void clearCocosActivity() {
        if (!(Cocos2dxHelper.sActivity instanceof EllaReaderActivity)) {
            Cocos2dxHelper.sActivity = null;
        }
    }
}
