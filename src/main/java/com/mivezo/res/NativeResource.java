package com.mivezo.res;

/**
 * 离线引擎用到的资源（assets 中的文件名）
 */
public class NativeResource {

    /**
     * vad 资源，setOpenVad 设置
     */
    public static String vadResourceName;
}
