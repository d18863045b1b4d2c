/*
 * Returns a device ID that persists across calls in the ellaSdkSP preferences under ellaDeviceId,
 * stored encrypted with a key that buildKey assembles from keyChars. A stored value that decrypts
 * to a non-empty string is returned as is. Otherwise a new ID is taken from ANDROID_ID or a random
 * UUID, then encrypted, saved and returned in plain form.
 */
package com.quanozo.saassdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device ID provider.
 * <p>
 * The ID is stored encrypted in shared preferences.
 */
class DeviceIdProvider {

	private static final char[][] keyChars = new char[][]{{'x', 'x', 'x', 'x', 'x', 'x', 'x'},
			{'x', 'x', 'x', 'x', 'x', 'x', 'x'}, {'x', 'x', 'x', 'x', 'x', 'x', 'x'}, {'x',
			'x', 'x', 'x', 'x', 'x', 'x'}, {'x', 'x', 'x', 'x', 'x', 'x', 'x'},
			{'x', 'x', 'x', 'x', 'x', 'x', 'x'}};

	private static String buildKey() {
		StringBuilder key = new StringBuilder();
		// Takes 30 characters, reading row i % 6 and column i % 7, so i = 13 reads row 1, column
		// 6.
		for (int i = 0; i < 30; i++) {
			int x = i % 6;
			int y = i % 7;
			key.append(keyChars[x][y]);
		}
		return key.toString();
	}

	static String getOrCreateId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ellaSdkSP", Context.MODE_PRIVATE);
		String id = sp.getString("ellaDeviceId", "");
		if (!TextUtils.isEmpty(id)) {
			String decryptKey = com.quanozo.saassdk.Utils.CipherUtils.decrypt(id, buildKey());
			if (!TextUtils.isEmpty(decryptKey)) {
				return decryptKey;
			}
		}
		id = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// An empty ID, or this one fixed value, is replaced by a 32-character UUID with its
		// hyphens removed.
		if (TextUtils.isEmpty(id) ||
				TextUtils.equals("9774d56d682e549c", id)) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		String key = com.quanozo.saassdk.Utils.CipherUtils.encrypt(id, buildKey());
		sp.edit().putString("ellaDeviceId", key).apply();
		return id;
	}
}
