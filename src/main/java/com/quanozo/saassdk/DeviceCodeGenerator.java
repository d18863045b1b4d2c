/*
 * Builds a device code by joining "ella", the stored device ID and the app package name with
 * underscores, then MD5-hashing that string with MD5Utils and logging the result before returning
 * it.
 */
package com.quanozo.saassdk;

import android.content.Context;

import com.mivezo.utils.MD5Utils;

/**
 *
 * 生成设备码
 *
 */
class DeviceCodeGenerator {
    public static String generate(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("ella");
        sb.append("_");
        sb.append(DeviceIdProvider.getOrCreateId(context));
        sb.append("_");
        sb.append(context.getPackageName());
        String androidCode = MD5Utils.getStrMD5(sb.toString());
        SdkUtils.logInfo("DeviceCode", "=androidCode=" + androidCode);
        return androidCode;
    }

}
