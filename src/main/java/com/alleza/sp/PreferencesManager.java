package com.alleza.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 评测引擎的本地存储：设备 uid 与服务器下发的地址配置
 */
public class PreferencesManager {

    private static final String SP_NAME = "ssound_preferences";
    private static final String KEY_UID = "uid";
    private static final String KEY_BASIC_URLS = "basic_urls_json";

    private final SharedPreferences mPreferences;

    /**
     * The platform caches SharedPreferences per name, so building a new manager on every call
     * stays cheap.
     */
    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        // The application context is used so that a caller's Activity is not kept alive.
        return new PreferencesManager(context.getApplicationContext());
    }

    public String readUid() {
        // Returns an empty string, never null, when nothing was stored.
        return mPreferences.getString(KEY_UID, "");
    }

    public void writeUid(String uid) {
        // apply() writes to disk in the background. Later reads see the new value at once.
        mPreferences.edit().putString(KEY_UID, uid).apply();
    }

    public String readBasicUrlsJson() {
        return mPreferences.getString(KEY_BASIC_URLS, "");
    }

    public void writeBasicUrlsJson(String json) {
        mPreferences.edit().putString(KEY_BASIC_URLS, json).apply();
    }
}
