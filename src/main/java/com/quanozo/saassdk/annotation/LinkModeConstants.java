package com.quanozo.saassdk.annotation;

/**
 * 连接方式
 */

public final class LinkModeConstants {
    // 内网
    public static final int LinkMode_Api = 0;
    // 外网
    public static final int LinkMode_Out = 2;
}
