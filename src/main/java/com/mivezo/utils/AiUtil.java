package com.mivezo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 引擎的文件工具：存储目录、可用空间、assets 拷贝
 */
public class AiUtil {

    /**
     * 引擎文件目录（录音、crash.txt、日志）。与 UploadLogUtil 读取 crash.txt 的目录相同：外部存储的应用目录，
     * 不可用时为内部 files 目录
     */
    public static File getFilesDir(Context context) {
        // This delegates so that engine files and crash.txt share one directory with the same
        // fallback.
        return externalFilesDir(context);
    }

    public static File externalFilesDir(Context context) {
        File f = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. The internal
        // files directory is used then.
        if (f == null || !f.exists()) {
            f = context.getFilesDir();
        }
        return f;
    }

    public static void createFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                // path must contain a directory part. A bare name has no parent and throws
                // NullPointerException.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储卡（没有时为数据分区）的可用空间，单位 M
     */
    public static long megabytesAvailable() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        // Integer division rounds down, so 1.9 MB of free space reports 1.
        return dir.getUsableSpace() / (1024 * 1024);
    }

    /**
     * 把 assets 中的文件拷到引擎文件目录，返回其路径；拷贝失败返回 null
     */
    public static String getFilePathFromAssets(Context context, String assetName) {
        // assetName may include subfolders, so parent folders are created. An existing copy is
        // overwritten on every call.
        File file = new File(getFilesDir(context), assetName);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
