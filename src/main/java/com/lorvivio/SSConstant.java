package com.lorvivio;

/**
 * 云端测评参数配置
 */
public interface SSConstant {
    /* ###################共用使用参数###################*/
    /**
     * [可选]音频音质，默认：16000
     */
    String SS_SAMPLE_RATE = "sampleRate";
    /**
     * [可选]音频提供方式: "native", "server"; 默认: "native", 一般无需配置
     */
    String SS_CORE_PROVIDE_TYPE = "coreProvideType";
    /**
     * 分片大小, 默认: 640
     */
    String SS_SAMPLE_BYTES = "sampleBytes";

    /**
     * 服务器可处理最长的音频(单位毫秒), 默认: 60*1000
     */
    String SS_SERVERTIMEOUT = "serverTimeout";
    /**
     * on-连接成功后立即发送音频
     * off-先向服务器发送startbuf请求，返回ok后再发送音频
     */
    String SS_ENABLECONTONATIVE = "enableContonative";
    /**
     * [可选]允许重新提交，on-重新连接，off-不重新连接， 默认:on
     */
    String SS_ENABLERETRY = "enableRetry";
    /**
     * [可选]是否能异步，on-开启，off-不开启 默认:off
     */
    String SS_ENABLEASYNC = "enableAsync";
    /**
     * 收到音频结束反馈后发出一个结果给客户端 on-开启，off-不开启 默认:off
     */
    String SS_FEED_BACK = "feedback";
    /**
     * 是否需要本地vadenable :  on或off, 默认on
     */
    String SS_VAD_ENABLE = "vadEnable";
    /**
     * 音频类型
     */
    String SS_AUDIO_TYPE = "audioType";
    /**
     * [可选]UTC时间和用户/APP唯一识别码,限制请求来源 查看computeHandshake
     */
    String SS_UUID = "uuid";
    /**
     * [按需]主账号，扩展参数，根据业务需要填写
     */
    String SS_USER_ID = "userId";
    /**
     * 应用的appKey
     */
    String SS_APP_KEY = "appKey";
    /**
     * [可选]连接服务器超时时间， 默认: 10*1000
     */
    String SS_CONNECT_TIMEOUT = "connectTimeout";

    /**
     * 本地录音机提供音频，缺省值
     */
    String SS_NATIVE = "native";
    /**
     * 服务器录音机提供音频
     */
    String SS_SERVER = "server";

    /**
     * 是否激活测评
     */
    String SS_ENABLE = "enable";

    /**
     * 静音尾点检测开关 , 值为:on auto none,  听说保持默认
     */
    String SS_VAD = "vad";
    /**
     * guest
     */
    String SS_GUEST = "guest";
    /**
     * cloud
     */
    String SS_CLOUD = "cloud";

    /**
     * 识别单个英文字母打分
     */
    String SS_EN_ALPHA_SCORE = "en.alpha.score";
    /**
     * 识别中文句子打分
     */
    String SS_CN_SENT_SCORE = "cn.sent.score";
    /**
     * 识别中文单词打分
     */
    String SS_CN_WORD_SCORE = "cn.word.score";
    /**
     * 识别中文音素打分
     */
    String SS_CN_PCHA_SCORE = "cn.pcha.score";
    /**
     * 识别英文句子打分
     */
    String SS_EN_SENT_SCORE = "en.sent.score";
    /**
     * 识别英文选择题打分
     */
    String SS_EN_CHOC_SCORE = "en.choc.score";
    /**
     * 识别英文预测打分
     */
    String SS_EN_PRED_SCORE = "en.pred.score";
    /**
     * 识别英文单词打分
     */
    String SS_EN_WORD_SCORE = "en.word.score";
    /**
     * 识别英文音素打分
     */
    String SS_EN_PCHA_SCORE = "en.pcha.score";

    /**
     * vad静音尾部时长,点读建议200，听说无需设置
     * 当vadEnable为on时，此参数不可少
     */
    String SS_RIGHT_MARGIN = "rightMargin";
    /**
     * vad最大起始静音时长, 默认180
     * 听说保持默认, 不用设置
     */
    String SS_MAX_BEGIN_SIL = "maxBeginSil";

    /**
     * 应用分配的id
     */
    String SS_APP = "app";
    /**
     * 应用分配的key
     */
    String SS_SECRET_KEY = "secretKey";
    /**
     * 离线资源类型
     */
    String SS_SHARE_TYPE = "shareType";

    /**
     * 原始音频， 一般不用配置，当前设置值无效
     */
    String SS_AUDIO = "audio";
    /**
     * 资源
     */
    String SS_RES = "res";
    /**
     * 输出结果
     */
    String SS_OUTPUT = "output";
    /**
     * request
     */
    String SS_REQUEST = "request";
    /**
     * 日志开关
     */
    String SS_LOG_ENABLE = "logEnable";
    /**
     * 日志输出的等级
     */
    String SS_LOG_LEVEL = "logLevel";
    /**
     * 是否开启音量大小回调，默认关闭
     */
    String SS_SOUND_INTENSITY_ENABLE = "soundIntensityEnable";

    /**
     * 中文云端使用
     */
    String SS_ATTACH_URL = "attachAudioUrl";

    /**
     * 包含uuid 、userid、appkey
     */
    String SS_CHANNEL = "channel";

    /**
     * request内容具体参数
     */
    String SS_PROF = "prof";

}
