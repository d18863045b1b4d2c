package com.mivezo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（小写十六进制）
 */
public class MD5Utils {

    public static String getStrMD5(String str) {
        MessageDigest digest = md5();
        // The string is hashed as UTF-8 bytes, so non-ASCII text hashes the same as in other UTF-8
        // tools.
        return hex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getFileMD5(File file) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(file)) {
            return getMD5(in);
        } catch (FileNotFoundException e) {
            // A missing file is rethrown. Other read errors return an empty string instead.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * assets 中文件的 MD5；文件不存在时返回 null
     */
    public static String getMD5ByInputStream(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return getMD5(in);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset returns null, unlike getFileMD5, which throws.
            return null;
        }
    }

    private static String getMD5(InputStream in) throws IOException {
        MessageDigest digest = md5();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            digest.update(buffer, 0, len);
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff stops negative bytes from printing as ffff…. Every byte gives two digits,
            // so 16 bytes make 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
