package com.quanozo.saassdk.annotation;

/**
 * 单个词（句）与整个词（句）评测时资源包的类型
 */
public final class DownloadZipModeConstants {
    // 单个词（句）评测
    public static final byte SUB_ZIP = 0x00;
    // 整个词（句）评测
    public static final byte ALL_ZIP = 0x01;
}
