package com.lorvivio;

/**
 * 外部错误上报
 *
 */
public class ErrorCode {
    /**
     *  没有授权
     */
    public static final int SS_NO_KEY = 60000;
    /**
     * 初始化失败
     */
    public static final int SS_ENGINE_INIT_FAIL = 60001;
    /**
     * 重复初始化
     */
    public static final int SS_ENGINE_REINITINT = 60002;
    /**
     * 下载资源失败
     */
    public static final int SS_NOT_RESOURCE_ZIP = 70000;
    /**
     * 测评停止失败
     */
    public static final int SS_ENGINE_STOP_FAIL = 70002;
    /**
     * 测评取消失败
     */
    public static final int SS_ENGINE_CANCEL_FAIL = 70003;
    /**
     * 录音机启动失败
     */
    public static final int SS_RECORDER_START_FAIL = 70004;
    /**
     * 录音机停止失败
     */
    public static final int SS_RECORDER_STOP_FAIL = 70005;

    /**
     * 服务器返回结果异常
     */
    public static final int SS_SERVER_RESULT_ERROR = 70001;

    /**
     * 没有录音权限
     */
    public static final int SS_NO_RECORD_AUTHORITY = 70006;

    /**
     * 配置参数设置与sdk不一致
     */
    public static final int SS_CONFIG_NO_MATCH = 70016;

    /**
     * 销毁engine失败
     */
    public static final int SS_ENGINE_DELETE_FAIL = 70010;

    /**
     * 喂给音频失败
     */
    public static final int SS_FEED_AUDIO_DATA_FAIL = 70011;

    /**
     * 刚刚结束录制
     */
    public static final int SS_RECORD_AGAIN_LATER = 70012;

    /**
     * 存储空间不足
     */
    public static final int SS_SPACE_NOT_ENOUGH = 70013;

    /**
     * 解压出现异常
     */
    public static final int SS_RESOURCE_UN_ZIP_ERROR = 70014;

    /**
     * 录音机取消失败
     */
    public static final int SS_RECORDER_CANCEL_FAIL = 70015;
}
