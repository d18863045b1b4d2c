package com.mivezo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex: of a string, a file, or an asset.
 */
public class MD5Utils {

    public static String getStrMD5(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return digest(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMD5ByInputStream(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return digest(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String digest(InputStream in) throws IOException {
        MessageDigest md = md5();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            md.update(buffer, 0, n);
        }
        return hex(md.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
