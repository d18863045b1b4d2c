package com.quanozo.saassdk.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short strings (the stored device id) under a text key; Base64 text out.
 * Both directions return "" when they fail.
 */
public class CipherUtils {

    public static String encrypt(String plain, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line with no line breaks; decrypt decodes with the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            // A wrong key, bad Base64, bad padding or null input all give "", which callers cannot
            // tell apart from an empty plaintext.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 of the key text is always 16 bytes, so a key of any length becomes an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
