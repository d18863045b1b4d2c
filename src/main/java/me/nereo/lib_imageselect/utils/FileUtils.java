package me.nereo.lib_imageselect.utils;

import android.graphics.Bitmap;

import com.priberio.lib_public.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers of the image selector.
 */
public class FileUtils {

    /**
     * Writes the bitmap (a camera shot) as a PNG into the app's cache and returns the file's
     * absolute path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(Utils.getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
