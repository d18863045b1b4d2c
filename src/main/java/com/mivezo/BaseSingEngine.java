/*
 * Runs a speech-evaluation session on the native SSound engine. Setters collect settings, and
 * buildInitJson and buildStartJson produce configs that callers hand back through setNewCfg and
 * setStartCfg. newEngine then turns mNewCfg into a native handle on a single-thread executor, and
 * createEngine reaches it through the test server, through an HTTP DNS lookup that calls back
 * httpDNSDataSuccess or httpDNSDataFail, or through the configured server. start is accepted only
 * after onReady. Recorder callbacks feed audio and stop or cancel the native session, while
 * mIsRecording blocks overlapping starts. Subclasses parse engine JSON in ssoundCallBack, and
 * errors reach listeners through notifyEnd.
 */
package com.mivezo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quanozo.SSound;
import com.mivezo.dynvisit.HttpDNS2;
import com.mivezo.impl.OnEndCallback;
import com.mivezo.record.StreamAudioPlayer;
import com.mivezo.record.StreamAudioRecorder;
import com.mivezo.record.XSAudioRecorder;
import com.mivezo.res.NativeResource;
import com.mivezo.utils.AiUtil;
import com.mivezo.utils.AuthorityUtils;
import com.mivezo.utils.LocalLog;
import com.mivezo.utils.LogUtil;
import com.mivezo.utils.MD5Utils;
import com.mivezo.utils.NetWorkUtil;
import com.mivezo.utils.UploadLogUtil;
import com.lorvivio.AudioTypeEnum;
import com.lorvivio.ErrorCode;
import com.lorvivio.AudioTypeForEvaEnum;
import com.lorvivio.CoreProvideTypeEnum;
import com.lorvivio.OffLineSourceEnum;
import com.lorvivio.QuestionTypeEnum;
import com.lorvivio.ResultBody;
import com.alleza.HttpDnsListener;
import com.alleza.sp.PreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:声音评测引擎基类
 */
public abstract class BaseSingEngine implements HttpDnsListener {

    /**
     * Written into each error line that notifyEnd logs locally and returned by getVersionName;
     * getUid builds its prefix from its own literal rather than from this field.
     */
    private final String VERSIONNAME = "2.0.3";

    protected static final String TAG = "BaseSingEngine";

    protected Context mContext;

    protected HttpDNS2 mHttpDNS;

    protected EvalReturnTokenIdCallback mEvalReturnTokenId;

    protected SEIpCallback mSEIpCallback;

    protected OnEndCallback mOnEndCallback;

    /**
     * Decides which sections buildEngineJson writes into mNewCfg and how selectServerTypeWhenAuto
     * sets mResultTag at each start; CLOUD unless changed by setServerType.
     */
    protected CoreProvideTypeEnum mCoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD;

    private static final long SD_AVAILABLE_SIZE = 30L;

    protected String mZipResourceName;

    protected String mUserNativeZipPath;

    /**
     * Format of the recorded file: mapped to the recorder's integer type by getAudioType and used
     * as the file extension by getLastRecordFilePath.
     */
    protected AudioTypeEnum mAudioType = AudioTypeEnum.WAV;

    /**
     * Format declared to the engine in the start config's audio section; it is set independently
     * of mAudioType, so the two can differ.
     */
    protected AudioTypeForEvaEnum mAudioTypeForEva = AudioTypeForEvaEnum.WAV;

    protected OffLineSourceEnum mOffLineEnum = OffLineSourceEnum.SOURCE_EN;

    /**
     * Either a directory, in which case each recording is named after its session id, or a full
     * file path ending in the wav, pcm or ".m" extension, in which case every recording reuses
     * that file; getRecordFilePathV1 may append a separator to it in place.
     */
    protected String mAudioPath;

    /**
     * A single worker thread, so ssound_new, each start() task and each flagged feed run one at a
     * time in the order they were submitted.
     */
    protected ExecutorService mExecutorService;

    protected String mAppKey;
    protected String mSecretKey;
    protected String mAccountId;

    protected StreamAudioRecorder mStreamAudioRecorder = null;

    protected StreamAudioPlayer mStreamAudioPlayer = null;

    protected ResultListener mResultListener = null;

    /**
     * Must be supplied through setNewCfg before the engine is built: buildEngineJson and
     * buildAvdInitJson put their cloud, native and vad sections into this same object, and its
     * string form is what ssound_new receives.
     */
    protected JSONObject mNewCfg = null;

    /**
     * Passed as a string to ssound_start; buildAvdStartJson and selectServerTypeWhenAuto add keys
     * to this object in place at each start, so it must be non-null before any start method runs.
     */
    protected JSONObject mStartCfg = null;

    /**
     * Used when HTTP DNS fails and for the NATIVE route of createEngine.
     */
    protected String mServerAPI = "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[0];

    /**
     * Used only for app keys that start with "t", which skip the HTTP DNS lookup.
     */
    protected String mTestServerAPI = "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[6];

    protected String mLocalResourcePath = null;
    protected String mAvdLocalPath = null;
    protected boolean mIsWriteLog = false;
    protected boolean mUseVad = false;
    protected boolean mNeedCheckResource = false;//开启即判断资源包目录不在就拷贝

    /**
     * True only when the engine was built from an HTTP DNS address; updateWssUrl does nothing
     * otherwise.
     */
    protected boolean mIsUseNewEngine = false;
    /**
     * Set only after ssound_new returns a non-zero handle and cleared by updateWssUrl; start and
     * startWithCustomAudio refuse to run while it is false.
     */
    protected boolean mIsEngineInitSuccess = false;
    protected long mEngineHandle = 0;

    /**
     * Both default to 2000 and are turned into frame counts by buildAvdInitJson when VAD is on.
     */
    protected long mFrontVadTime = 2000;
    protected long mBackVadTime = 2000;
    protected long mLogEnable = 1;
    protected long mLogLevel = 3;

    protected int mAudioSource = 1;
    protected long mSampleRate = 16000;
    protected int mSampleBytes = 2;
    protected int mChannel = 1;

    /**
     * Both are copied into the cloud section when the engine is built, so changes after
     * createEngine have no effect on the current engine; setConnectTimeout keeps the connect value
     * at 5 or above.
     */
    protected long mDefaultConnectTimeout = 20;
    protected long mDefaultServerTimeout = 60;

    protected int enableAsync = 0;
    protected int enableContonative = 0;

    //////////////////////
    /////// 状态 实现监听器
    /////////////////////
    protected volatile boolean mIsRecording = false;
    /**
     * Cloud or native value chosen by selectServerTypeWhenAuto at each start; feedAudio applies
     * recording-length limits only when it holds the cloud value.
     */
    protected String mResultTag;
    /**
     * Set when recording begins; feedAudio subtracts it from the current time to get the elapsed
     * recording length in milliseconds.
     */
    protected long mStartRecordTimeStamp;
    protected long mStopRecordTimeStamp;
    protected ZipMD5Manager mZipMD5Manager;
    /**
     * Path of the most recent recorder-based session, always ending in an audio extension, so
     * playback() and playWithInterrupt() can replay it.
     */
    protected String mLastRecordPath;
    protected AudioErrorCallback mAudioErrorCallback;
    /**
     * Copied into soundIntensityEnable by buildStartJson, so enableVolume and disableVolume only
     * affect start configs built afterwards.
     */
    protected int mVolume = 1;//开启后开启音量包络线用法在result

    /////////////////////
    ////////方法
    /////////////////////
    protected BaseSingEngine(Context context) {
        LogUtil.w(TAG, "BaseSingEngine Structure");
        // Keeps only the application context so the engine does not hold a short-lived Activity.
        mContext = context.getApplicationContext();
        initLocalLog(context);
        setWavPath(getWavDefaultPath(context));
        // Creates the crash file at the same path that buildInitJson later writes as the prof
        // output.
        AiUtil.createFile(new StringBuilder().append(AiUtil.getFilesDir(context.getApplicationContext()).getPath()).append("/crash.txt").toString());
        mZipMD5Manager = new ZipMD5Manager(mContext);
        // Any unzip failure reported by the resource manager reaches listeners as
        // SS_SPACE_NOT_ENOUGH through notifyEnd.
        mZipMD5Manager.setOnUzipErrorListener(new ZipMD5Manager.OnUnzipError() {
            @Override
            public void unZipError() {
                buildEndResult(ErrorCode.SS_SPACE_NOT_ENOUGH, "space is not enough");
            }
        });
        // One thread for the engine's lifetime, so engine creation queued by newEngine always runs
        // before a start() submitted later.
        mExecutorService = Executors.newSingleThreadExecutor(); //线程池
    }

    public static String getWavDefaultPath(Context context) {
        // Ends with "/record/", so getRecordFilePathV1 treats it as a directory and appends the
        // session id directly.
        return new StringBuilder().append(AiUtil.getFilesDir(context.getApplicationContext()).getPath()).append("/record/").toString();
    }

    /**
     * 设置日志路径
     */
    protected void initLocalLog(Context context) {
        LogUtil.w(TAG, "initLocalLog");
        LocalLog.setDefalutTag("singsound");
        LocalLog.setFileName("SSError");
        LocalLog.switchLog(false, true);
        LocalLog.setLogPath(AiUtil.getFilesDir(context.getApplicationContext()).getPath());
    }

    public void setListener(ResultListener listenner) {
        this.mResultListener = listenner;
    }

    public void setOnEndCallback(OnEndCallback callback) {
        this.mOnEndCallback = callback;
    }

    /**
     * 录音错误监听
     */
    public void setAudioErrorCallback(AudioErrorCallback callback) {
        this.mAudioErrorCallback = callback;
    }

    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        this.mEvalReturnTokenId = callback;
    }

    public void setSEIpCallback(SEIpCallback callback) {
        this.mSEIpCallback = callback;
    }


    //设置使用native还是cloud 默认cloud
    @Deprecated
    public void setServerType(String type) {
        // Matches the string against the enum values; any string other than the AUTO or NATIVE
        // value selects CLOUD.
        if (type.equals(CoreProvideTypeEnum.AUTO.getValue())) {
            this.mCoreProvideTypeEnum = CoreProvideTypeEnum.AUTO;
        } else if (type.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            this.mCoreProvideTypeEnum = CoreProvideTypeEnum.NATIVE;
        } else {
            this.mCoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD;
        }
    }

    /**
     * 设置使用native还是cloud 默认cloud
     *
     * @param type
     */
    public void setServerType(CoreProvideTypeEnum type) {
        LogUtil.w(TAG, "setServerType: " + type.getValue());
        this.mCoreProvideTypeEnum = type;
    }

    /**
     * 设置音频输入源
     *
     * @param audioSource
     */
    public void setAudioSource(int audioSource) {
        LogUtil.w(TAG, "setAudioSource: " + audioSource);
        this.mAudioSource = audioSource;
    }

    /**
     * 设置是否开启vad，开启后评测结束后自动结束录音
     *
     * @param isOpenVAD
     * @param resourceName
     */
    public void setOpenVad(boolean isOpenVAD, String resourceName) {
        LogUtil.w(TAG, "setOpenVad isOpenVAD: " + isOpenVAD + "  resourceName: " + resourceName);
        this.mUseVad = isOpenVAD;
        // The VAD resource name is stored in a static field shared by all engine instances, and it
        // is only replaced when VAD is being enabled; disabling keeps the previous name.
        if (isOpenVAD) {
            NativeResource.vadResourceName = resourceName;
        }
    }

    /**
     * 设置前置录音的拒绝时长
     *
     * @param time
     */
    public void setFrontVadTime(long time) {
        LogUtil.w(TAG, "setFrontVadTime: " + time);
        this.mFrontVadTime = time;
    }

    /**
     * 设置后置录音的拒绝时长
     *
     * @param time
     */
    public void setBackVadTime(long time) {
        LogUtil.w(TAG, "setBackVadTime: " + time);
        this.mBackVadTime = time;
    }

    /**
     * 离线资源包 zipName
     *
     * @param zipName
     */
    public void setNativeZip(String zipName) {
        LogUtil.w(TAG, "setNativeZip: " + zipName);
        // A name set here wins over the language-based default in getResourceName.
        this.mZipResourceName = zipName;
    }

    /**
     * 离线资源包 zipPath
     *
     * @param zipPath
     */
    public void setUserNativeZipPath(String zipPath) {
        LogUtil.w(TAG, "setUserNativeZipPath: " + zipPath);
        // Takes priority over the default extraction directory in makeSureResourcePathNotNull;
        // buildNativePath clears it to "" if the first unzip attempt fails.
        this.mUserNativeZipPath = zipPath;
    }

    public void setSampleRate(long sampleRate) {
        LogUtil.w(TAG, "setSampleRate: " + sampleRate);
        this.mSampleRate = sampleRate;
    }

    public void setSampleBytes(int sampleBytes) {
        LogUtil.w(TAG, "setSampleBytes: " + sampleBytes);
        this.mSampleBytes = sampleBytes;
    }

    public void setChannel(int channel) {
        LogUtil.w(TAG, "setChannel: " + channel);
        this.mChannel = channel;
    }

    public void setOpenCheckResource(boolean checkResource) {
        LogUtil.w(TAG, "setOpenCheckResource: " + checkResource);
        this.mNeedCheckResource = checkResource;
    }

    public void setOpenWriteLog(boolean openWriteLog) {
        // When true, notifyEnd writes each non-zero error, together with both configs and device
        // details, to the local log file.
        this.mIsWriteLog = openWriteLog;
    }

    public void setLogEnable(long logEnable) {
        LogUtil.w(TAG, "setLogEnable: " + logEnable);
        this.mLogEnable = logEnable;
    }

    public void setLogLevel(long logLevel) {
        LogUtil.w(TAG, "setLogLevel: " + logLevel);
        this.mLogLevel = logLevel;
    }

    public void setOutputLog(boolean isOutputLog) {
        LogUtil.setOutputLog(isOutputLog);
    }

    public void setServerTimeout(long serverTimeout) {
        LogUtil.w(TAG, "setServerTimeout: " + serverTimeout);
        this.mDefaultServerTimeout = serverTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        LogUtil.w(TAG, "setConnectTimeout: " + connectTimeout);
        // Values below 5 are raised to 5, for example 3 becomes 5 while 10 stays 10.
        connectTimeout = (connectTimeout < 5) ? 5 : connectTimeout;
        this.mDefaultConnectTimeout = connectTimeout;
    }

    public void setEnableAsync(int enableAsync) {
        LogUtil.w(TAG, "setEnableAsync: " + enableAsync);
        // Copied into the cloud section at engine build time, so it must be set before
        // createEngine.
        this.enableAsync = enableAsync;
    }

    public void setEnableContonative(int enableContonative) {
        LogUtil.w(TAG, "setEnableContonative: " + enableContonative);
        // Copied into each start config by buildStartJson.
        this.enableContonative = enableContonative;
    }

    public void setServerAPI(String serverAPI) {
        LogUtil.w(TAG, "setServerAPI: " + serverAPI);
        this.mServerAPI = serverAPI;
    }

    public void setTestServerAPI(String serverAPI) {
        LogUtil.w(TAG, "setTestServerAPI: " + serverAPI);
        this.mTestServerAPI = serverAPI;
    }

    @Deprecated
    public void setAudioType(String audioType) {
        LogUtil.w(TAG, "setAudioType: " + audioType);
        // Accepts only "pcm" or "wav"; any other string throws a RuntimeException and leaves
        // mAudioType unchanged.
        if ("pcm".equals(audioType)) {
            this.mAudioType = AudioTypeEnum.PCM;
        } else if ("wav".equals(audioType)) {
            this.mAudioType = AudioTypeEnum.WAV;
        } else {
            throw new RuntimeException("audioType is invalid");
        }
    }

    /**
     * 设置离线包提供的具体类型
     *
     * @param offLineEnum
     */
    public void setOffLineSource(OffLineSourceEnum offLineEnum) {
        LogUtil.w(TAG, "setShareType: " + offLineEnum.getValue());
        this.mOffLineEnum = offLineEnum;
    }

    public String getWavPath() {
        // Returns the path saved by the last start(); it stays null before the first recording and
        // is not updated by startWithCustomAudio or startWithPCM.
        return mLastRecordPath;
    }

    /**
     * 设置wav存储地址
     *
     * @param audioPath
     */
    public void setWavPath(String audioPath) {
        LogUtil.w(TAG, "setWavPath: " + audioPath);
        this.mAudioPath = audioPath;
    }

    /**
     * 构建初始化JSONObject
     *
     * @param appKey
     * @param secretKey
     * @return
     * @throws JSONException
     */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        LogUtil.w(TAG, "buildInitJson appKey: " + appKey);
        // Reports error 60000 through notifyEnd but does not return, so the config is still built
        // from the given values.
        if (appKey == null || secretKey == null) {
            buildEndResult(60000, "please check your appKey,secretKey");
        }
        mAppKey = appKey;
        mSecretKey = secretKey;
        String crashPath = new StringBuilder().append(AiUtil.getFilesDir(mContext.getApplicationContext()).getPath()).append("/crash.txt").toString();
        JSONObject prof = new JSONObject();
        // Points the native profiling output at the crash file created in the constructor.
        prof.put("enable", 1).put("output", crashPath);
        JSONObject cfg = new JSONObject();
        // Log settings are read when this runs, so setLogEnable and setLogLevel must be called
        // first to take effect.
        cfg.put("appKey", appKey)
                .put("secretKey", secretKey)
                .put("logEnable", mLogEnable)
                .put("logLevel", mLogLevel)
                .put("prof", prof);
        return cfg;
    }


    /**
     * 实时传输音频数据，需要开启流传输模式
     */
    public void enableRealTimeMode() {
        // Acts as a toggle on the request object: the first call adds feedback=1 and a second call
        // removes it again; nothing changes when there is no start config or no request section.
        if (mStartCfg != null) {
            try {
                if (mStartCfg.has("request")) {
                    JSONObject jsonObject = mStartCfg.getJSONObject("request");
                    if (!jsonObject.has("feedback")) {
                        jsonObject.put("feedback", 1);
                    } else {
                        jsonObject.remove("feedback");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消流传输模式
     */
    public void disableRealTimeMode() {
        // Removes feedback regardless of its current state, so calling it twice has the same
        // effect as calling it once.
        if (mStartCfg != null) {
            if (mStartCfg.has("request")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = mStartCfg.getJSONObject("request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonObject.remove("feedback");
            }
        }
    }


    /**
     * 参数配置
     *
     * @param newCfg
     */
    public void setNewCfg(JSONObject newCfg) {
        LogUtil.w(TAG, "setNewCfg: " + newCfg);
        this.mNewCfg = newCfg;
    }

    /**
     * 这里有坑，引擎初始化耗时操作，已放在异步回调；start等方法需要引擎初始好之后方可调用
     */
    @Override
    public void httpDNSDataSuccess(final String ip) {
        LogUtil.w(TAG, "httpDNSDataSuccess ip: " + ip);
        try {
            // The resolved IP becomes a wss address, and mIsUseNewEngine is set true so that
            // updateWssUrl may later trigger a fresh lookup.
            newEngine(true, "wss://" + ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpDNSDataFail() {
        LogUtil.w(TAG, "httpDNSDataFail");
        try {
            // Falls back to the configured server with mIsUseNewEngine false, so updateWssUrl
            // ignores errors from this engine.
            newEngine(false, mServerAPI);
        } catch (   JSONException e) {
        }
    }

    private boolean isTestAccount() {
        // Relies on mAppKey being non-null; createEngine replaces a null or empty key with ""
        // before calling this.
        return mAppKey.startsWith("t");
    }

    public void createEngine() {
        try {
            // An empty key is normalised to "", so it is not treated as a test key and routing
            // continues by provide type.
            if (TextUtils.isEmpty(mAppKey)) {
                mAppKey = "";
            }
            // Keys starting with "t" go straight to the test server without any DNS lookup.
            if (isTestAccount()) {
                newEngine(false, mTestServerAPI);
            } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO ||
                    mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {
                // The lookup runs asynchronously; this object is the listener, so the engine is
                // built later from httpDNSDataSuccess or httpDNSDataFail rather than here.
                mHttpDNS = new HttpDNS2(mContext, mAppKey, "187654");
                mHttpDNS.setHttpDnsListener(this);
                if (mHttpDNS != null){
                    mHttpDNS.getCurrentUsableIp();
                }

            } else {
                // The NATIVE route builds directly; buildEngineJson then writes only the native
                // section, so the server address is not written into mNewCfg.
                newEngine(false, mServerAPI);
            }
        } catch (JSONException e) {
        }
    }

    private void newEngine(final boolean mIsUseNewEngine, final String ip) throws JSONException {
        this.mIsUseNewEngine = mIsUseNewEngine;
        // The callback receives the address before the environment check, so it fires even when
        // the engine is then rejected.
        if (mSEIpCallback != null) {
            mSEIpCallback.onSEIp(ip);
        }
        LogUtil.w(TAG, "newEngine");
        // After shutdown nothing is built and onReady never fires.
        if (mExecutorService.isShutdown()) {
            return;
        }
        if (!checkAccountAndEnvironment(ip)) return;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log("before buildEngine");
                    // The cloud or native sections must go into mNewCfg before the vad section and
                    // before ssound_new reads the whole object.
                    buildEngineJson(ip);
                    log("after buildEngine and before buildAvd");
                    buildAvdInitJson();
                    log("after buildAvd and before ssound_new");
                    log("NewCfg" + mNewCfg.toString());
                    // Runs on the single worker thread created in the constructor, so this native
                    // init is queued before any later start() work submitted to the same executor.
                    // A return value of 0 means the native engine was not created; every later
                    // SSound call takes mEngineHandle as its handle.
                    mEngineHandle = SSound.ssound_new(mNewCfg.toString(), mContext);
                    log("after ssound_new");

                    // On failure it reports 60001 and leaves mIsEngineInitSuccess false, so later
                    // start calls report SS_ENGINE_REINITINT.
                    if (mEngineHandle == 0) {
                        buildEndResult(60001, " init fail, please check param");
                        return;
                    }
                    // The player is obtained only here, so the playback methods depend on a
                    // successful engine build.
                    mStreamAudioPlayer = StreamAudioPlayer.getInstance();
                    mIsEngineInitSuccess = true;
                    // Called after the ready flag is set, so a listener may call start directly
                    // from onReady.
                    notifyReady();
                    log_thread("ssound_new", Thread.currentThread().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean checkAccountAndEnvironment(String ip) {

        // Offline engines do not talk to a server, so no account check applies.
        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {
            return true;
        }

        // A formal key must not use an address containing "trial", and a test key must use one;
        // for example appKey "t123" with a server address lacking "trial" is rejected with 70016.
        // An empty key passes both checks.
        if (!TextUtils.isEmpty(mAppKey) && !isTestAccount()) {
            if (ip.contains("trial")) {
                buildEndResult(70016, " The account does not match the environment");
                return false;
            }
        } else if (!TextUtils.isEmpty(mAppKey) && isTestAccount()) {
            if (!ip.contains("trial")) {
                buildEndResult(70016, " The account does not match the environment");
                return false;
            }
        }
        return true;
    }

    /**
     * #评测参数配置
     *
     * @param UserId
     * @param request
     * @return
     * @throws JSONException
     */
    public JSONObject buildStartJson(String UserId, JSONObject request) throws JSONException {
        LogUtil.w(TAG, "buildStartJson UserId: " + UserId
                + "  request: " + request);
        // 0.设置参数
        if (UserId == null) {
            // A null user id becomes "guest"; other ids are trimmed before use.
            UserId = "guest";
        }
        // 1.设置输入参数
        JSONObject cfg = new JSONObject();
        JSONObject audio = new JSONObject();
        JSONObject app = new JSONObject();
        // The uuid comes from getUid, so it is stable across sessions once stored in preferences.
        app.put("userId", UserId.trim()).put("uuid", getUid());

        if (request != null) {
            // Modifies the caller's request object. A null request is put as null, which org.json
            // treats as removing the key, so the config then has no request section.
            request.put("attachAudioUrl", 1);
        }
        audio.put("audioType", mAudioTypeForEva.getValue())
                .put("sampleRate", mSampleRate)
                .put("sampleBytes", mSampleBytes)
                .put("channel", mChannel);
        // The built config is only returned, not stored; the caller must pass it to setStartCfg
        // before starting.
        cfg.put("coreProvideType", mCoreProvideTypeEnum.getValue())
                .put("soundIntensityEnable", mVolume)
                .put("enableRetry", 1) //同一个请求重连，默认设置1
                .put("enableContonative", enableContonative)
                .put("app", app)
                .put("audio", audio)
                .put("request", request);

        return cfg;
    }

    private String getUid() {
        // Returns the stored id when one exists; otherwise a new id is generated and persisted, so
        // the random part is drawn at most once per stored id.
        String uid = PreferencesManager.getInstance(mContext).readUid();
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }

        final String Android_Version = "Android2.0.3";
        Random random = new Random();
        // nextInt(990000) yields 0..989999, so adding 10000 gives a number from 10000 to 999999.
        int randomNum = random.nextInt(990000) + 10000;
        uid = Android_Version + mAppKey + System.currentTimeMillis() + randomNum;
        LogUtil.e(TAG, uid);
        // Only the MD5 of the combined string is stored and returned; the raw string appears just
        // in the log line above.
        String strMD5 = MD5Utils.getStrMD5(uid);
        PreferencesManager.getInstance(mContext).writeUid(strMD5);
        return strMD5;
    }

    /**
     * 如果UI需要绘制音量包络波开启
     */
    public void enableVolume() {
        // Takes effect in the next buildStartJson, not in a config that has already been built.
        mVolume = 1;
    }

    /**
     * 如果UI需要绘制音量包络波关闭
     */
    public void disableVolume() {
        mVolume = 0;
    }

    /**
     * 设置静态参数
     *
     * @param cfg
     */
    public void setStartCfg(JSONObject cfg) {
        LogUtil.w(TAG, "setStartCfg: " + cfg);
        // Stored by reference, so the in-place edits made at each start also change the caller's
        // object.
        this.mStartCfg = cfg;
    }

    //开始录音
    public void start() {
        LogUtil.w(TAG, "start");
        // Rejected until newEngine has finished building, or again after updateWssUrl has marked
        // the engine for refresh.
        if (!mIsEngineInitSuccess) {
            buildEndResult(ErrorCode.SS_ENGINE_REINITINT, "Engine is reIniting.");
            return;
        }

        // mIsRecording is true while a recording is active. It is set in onBeginRecorder and
        // cleared by stop, cancel, onRecordStop and onError. A second start during an active
        // recording is rejected with 70012.
        if (mIsRecording) {
            buildEndResult(ErrorCode.SS_RECORD_AGAIN_LATER, "Please try again later.");
            return;
        }

        // The error is only reported when a result listener is set, so an OnEndCallback alone is
        // not told about missing permission.
        if (!AuthorityUtils.permissionChecks(mContext, "android.permission.RECORD_AUDIO")) {
            if (mResultListener != null) {
                buildEndResult(ErrorCode.SS_NO_RECORD_AUTHORITY, "no record authority");
            }
            return;
        }
        // Runs on the engine's worker thread, after any queued engine build.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log_thread("start", Thread.currentThread().getId());
                    // VAD and provide-type keys are added to mStartCfg before it is serialised for
                    // ssound_start.
                    buildAvdStartJson(); //判断vad是否启用并拼接
                    selectServerTypeWhenAuto();
                    log(" " + mStartCfg.toString());

                    // ssound_start writes the session id into this 64-byte buffer; trim also
                    // strips the trailing NUL bytes because they are below the space character.
                    byte[] rid = new byte[64];
                    int r = SSoundStart(rid);
                    // A non-zero result has already made SSoundStart call stop(), so recording is
                    // simply not started.
                    if (r != 0) {
                        return;
                    }
                    notifyEvalTokenId(new String(rid).trim());
                    // The session id is used as the file name unless mAudioPath already names a
                    // file.
                    String recordPath = getRecordFilePathV1(new String(rid).trim());

                    // Computed before the recorder starts, so it points at the file that this
                    // session writes.
                    mLastRecordPath = getLastRecordFilePath(recordPath);
                    boolean recordFlag = XSAudioRecorder.getInstance()
                            .start(recordPath, mAudioSource, getAudioType(),
                                    new XSAudioRecorder.OnAudioDataCallback() {
                                        @Override
                                        public void onBeginRecorder() {
                                            LogUtil.w(TAG, "onBeginRecorder: ");
                                            // Listeners get onBegin just before mIsRecording
                                            // becomes true and the start time is captured.
                                            notifyBegin();
                                            mIsRecording = true;
                                            mStartRecordTimeStamp = System.currentTimeMillis();
                                        }

                                        @Override
                                        public void onRecordStop() {
                                            LogUtil.w(TAG, "onRecordStop() called");
                                            LogUtil.e(TAG, "pcmToWav:   onRecordStop  start  ");
                                            // stopNative runs before mIsRecording is cleared, so
                                            // a new start() stays blocked until the native stop
                                            // has returned.
                                            stopNative();
                                            LogUtil.e(TAG, "pcmToWav:   onRecordStop  stop   ");
                                            // Cleared only after stopNative has returned, and
                                            // onRecordStop is sent after that.
                                            mIsRecording = false;
                                            notifyRecordStop();
                                        }

                                        @Override
                                        public void onCancel() {
                                            LogUtil.w(TAG, "onCancel: ");
                                            // Unlike onRecordStop, the flag is cleared before the
                                            // native cancel runs.
                                            mIsRecording = false;
                                            cancelNative();
                                            notifyRecordStop();
                                        }

                                        @Override
                                        public void onCancelQuiet() {
                                            LogUtil.w(TAG, "onCancelQuiet() called");
                                            // Releases the native engine and clears the listeners
                                            // through delete(), so no onRecordStop is sent.
                                            delete();
                                        }

                                        @Override
                                        public void onAudioData(byte[] data, int size) {
                                            LogUtil.w(TAG, "onAudioData() called with: data = [" + data + "], size = [" + size + "]");
                                            // Each recorder chunk is passed on synchronously on
                                            // the recorder's callback thread.
                                            feedAudio(data, size);
                                        }

                                        @Override
                                        public void onError(int errorCode, String error) {
                                            LogUtil.w(TAG, "onError 权限错误: " + error);
                                            // Only the flag is cleared and the audio error
                                            // callback is told; no native stop or cancel is issued
                                            // here.
                                            mIsRecording = false;
                                            if (mAudioErrorCallback != null) {
                                                mAudioErrorCallback.onAudioError(errorCode);
                                            }
                                        }
                                    });
                    // A false return from the recorder is reported as SS_RECORDER_START_FAIL,
                    // while the native session started above stays open.
                    if (!recordFlag) {
                        buildEndResult(ErrorCode.SS_RECORDER_START_FAIL, "StreamAudioRecorder start error");
                    } else {
                        log("success ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getLastRecordFilePath(String recordPath) {
        // Keeps a path that already ends in an audio extension; otherwise the extension of
        // mAudioType is appended, for example "<dir>/abc" becomes "<dir>/abc." plus that value.
        if (recordPath.endsWith("." + AudioTypeEnum.WAV.getValue()) ||
                recordPath.endsWith("." + AudioTypeEnum.PCM.getValue()) ||
                recordPath.endsWith(".m")) {
            return recordPath;
        }
        return recordPath + "." + mAudioType.getValue();
    }

    private int getAudioType() {
        // Maps PCM to 0 and WAV to 1 for the recorder; any other enum value keeps the initial 0.
        int audioType = 0;
        switch (mAudioType) {
            case PCM:
                audioType = 0;
                break;
            case WAV:
                audioType = 1;
                break;
        }
        return audioType;
    }

    /**
     * 设置音频录制的类型
     *
     * @param audioType
     */
    public void setAudioType(AudioTypeEnum audioType) {
        LogUtil.w(TAG, "setAudioType: " + audioType.getValue());
        this.mAudioType = audioType;
    }

    /**
     * 设置评测音频的类型
     *
     * @param audioType
     */
    public void setAudioTypeForEva(AudioTypeForEvaEnum audioType) {
        LogUtil.w(TAG, "setAudioTypeForEva: " + audioType.getValue());
        this.mAudioTypeForEva = audioType;
    }

    private void feedAudio(byte[] data, int readSize) {
        LogUtil.w(TAG, "feedAudio");
        // Length limits apply only to cloud sessions; native sessions always go straight to
        // ssoundFeed.
        if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.CLOUD.getValue())) {
            // The question type is read from the request section of the start config for each
            // chunk.
            String coreTypeString = mStartCfg.optJSONObject("request").optString("coreType");
            mStopRecordTimeStamp = System.currentTimeMillis();
            // Elapsed milliseconds since onBeginRecorder; for example a chunk arriving 18000 ms
            // after the start of a word question is fed and then triggers onRecordLengthOut.
            long recordTime = mStopRecordTimeStamp - mStartRecordTimeStamp;
            if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                // The chunk is fed before the check, and the notice repeats for every later chunk,
                // since nothing stops recording here.
                if (recordTime >= 18000) {
                    log("record timeout : en word");
                    notifyRecordLengthOut();
                }
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                if (recordTime >= 38000) {
                    log("record timeout : en sent");
                    notifyRecordLengthOut();
                }
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                if (recordTime >= 295000) {
                    log("record timeout : en pred");
                    notifyRecordLengthOut();
                }
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.CN_WORD_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                if (recordTime >= 18000) {
                    log("record timeout : cn word");
                    notifyRecordLengthOut();
                }
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.CN_SENT_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                if (recordTime >= 295000) {
                    log("record timeout : cn sent");
                    notifyRecordLengthOut();
                }
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.CN_PRED_SCORE.getValue())) {
                ssoundFeed(data, readSize);
                if (recordTime >= 295000) {
                    log("record timeout : cn pred");
                    notifyRecordLengthOut();
                }
            } else {
                // Question types outside the listed six have no length limit.
                ssoundFeed(data, readSize);
            }
        } else {
            ssoundFeed(data, readSize);
        }
    }

    @Deprecated
    private void feedAudio(byte[] data, int readSize, AtomicBoolean isFeed, int endFlg) {
        LogUtil.w(TAG, "feedAudio");
        // With no stream recorder the feed flag is reset, the native session is stopped and the
        // chunk is dropped.
        if (mStreamAudioRecorder == null) {
            if (isFeed != null) {
                isFeed.compareAndSet(true, false);
            }
            stopNative();
            return;
        }
        if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.CLOUD.getValue())) {

            String coreTypeString = mStartCfg.optJSONObject("request").optString("coreType");
            mStopRecordTimeStamp = System.currentTimeMillis();
            long recordTime = mStopRecordTimeStamp - mStartRecordTimeStamp;

            if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {
                // Unlike the current overload, the limit is checked before feeding, and feeding is
                // queued on the executor with the end flag.
                if (recordTime >= 18000) {

                    log("record timeout : word");
                    notifyRecordLengthOut();
                }
                ssoundFeed(data, readSize, endFlg);
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {
                if (recordTime >= 38000) {
                    log("record timeout : sent");
                    notifyRecordLengthOut();
                }
                ssoundFeed(data, readSize, endFlg);
            } else if (coreTypeString != null && coreTypeString.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {
                if (recordTime >= 295000) {
                    log("record timeout : pred");
                    notifyRecordLengthOut();
                }
                ssoundFeed(data, readSize, endFlg);
            } else {
                ssoundFeed(data, readSize, endFlg);
            }
        } else {
            ssoundFeed(data, readSize, endFlg);
        }
    }

    //录音停止
    public void stop() {
        LogUtil.w(TAG, "stop");
        LogUtil.e(TAG, "stop:  run  ");
        // Only the recorder is told to stop; the native stop happens afterwards in the
        // onRecordStop callback.
        mIsRecording = false;
        XSAudioRecorder.getInstance().stop();
    }

    private void stopNative() {
        LogUtil.w(TAG, "stopNative");
        long start = System.currentTimeMillis();
        LogUtil.e(TAG, "stopNative: start   : " + start);
        // A non-zero return is reported as SS_ENGINE_STOP_FAIL; the elapsed time of the native
        // call is logged either way.
        int stopSS = SSound.ssound_stop(mEngineHandle);
        LogUtil.e(TAG, "stopNative:  end    : " + (System.currentTimeMillis() - start));
        if (stopSS != 0) {
            buildEndResult(ErrorCode.SS_ENGINE_STOP_FAIL, "engine stop error");
        }
        log_thread("ssound_stop", Thread.currentThread().getId());
    }

    //录音取消
    public void cancel() {
        LogUtil.w(TAG, "cancel");
        // The flag is cleared only when the recorder reports that a cancel happened.
        if (XSAudioRecorder.getInstance().cancel()) mIsRecording = false;
    }

    private void cancelNative() {
        LogUtil.w(TAG, "cancelNative");
        if (SSound.ssound_cancel(mEngineHandle) != 0) {
            buildEndResult(ErrorCode.SS_ENGINE_CANCEL_FAIL, "cancel error");
        }
        log_thread("ssound_cancel", Thread.currentThread().getId());
    }

    //录音取消 并静默
    public void cancelQuiet() {
        LogUtil.w(TAG, "cancelQuiet");
        // Makes the same recorder call as cancel(); which recorder callback follows is decided by
        // the recorder.
        if (XSAudioRecorder.getInstance().cancel()) mIsRecording = false;
    }


    //录音销毁
    public void deleteSafe() {
        // While recording, teardown is handed to the recorder; otherwise the engine is released at
        // once.
        if (XSAudioRecorder.getInstance().isRecording()) {
            XSAudioRecorder.getInstance().deleteSafe();
        } else {
            delete();
        }
    }

    public void delete() {
        LogUtil.w(TAG, "delete");
        // The same handle is released even if it is 0 or was already deleted; mEngineHandle is not
        // reset here.
        int r = SSound.ssound_delete(mEngineHandle);
        if (r != 0) {
            buildEndResult(ErrorCode.SS_ENGINE_DELETE_FAIL, "delete error");
        }
        log_thread("ssound_delete", Thread.currentThread().getId());
        // Detaching the listener stops a pending or later DNS result from building a new engine
        // through this object.
        if (mHttpDNS != null){
            mHttpDNS.setHttpDnsListener(null);
        }
        // After this, notify calls reach nobody through these listeners, while mOnEndCallback and
        // mEvalReturnTokenId stay registered.
        mResultListener = null;
        mAudioErrorCallback = null;
        mSEIpCallback = null;
    }

    /**
     * 播放录音
     */
    public void playback(String Path) {
        LogUtil.w(TAG, "playback: " + Path);
        if (Path != null) {
            try {
                // These are substring tests, so a path containing ".m" anywhere passes.
                // Exceptions, including the one raised when called before engine init has set the
                // player, are caught and printed.
                if (Path.contains(".wav") || Path.contains(".pcm") || Path.contains(".m")) {
                    mStreamAudioPlayer.play(Path, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                        @Override
                        public void onAudioPlayCompeleted() {
                            notifyPlayComplected();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playWithInterrupt(String Path) {
        LogUtil.w(TAG, "playWithInterrupt: " + Path);
        if (Path != null) {
            try {
                if (Path.contains(".wav") || Path.contains(".pcm") || Path.contains(".m")) {
                    // Passes the play-complete notice to onPlayCompeleted in the same way as
                    // playback.
                    mStreamAudioPlayer.playWithInterrupt(Path, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                        @Override
                        public void onAudioPlayCompeleted() {
                            notifyPlayComplected();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playWithInterrupt() {
        LogUtil.w(TAG, "playWithInterrupt: " + mLastRecordPath);
        if (!TextUtils.isEmpty(mLastRecordPath)) {
            // The same extension test is repeated by the overload this delegates to.
            if (mLastRecordPath.contains(".wav") || mLastRecordPath.contains(".pcm") || mLastRecordPath.contains(".m")) {
                playWithInterrupt(mLastRecordPath);
            }
        }
    }

    /**
     * 播放内置的路径录音
     */
    public void playback() {
        LogUtil.w(TAG, "playback");
        try {
            // Plays the file from the last start(); nothing happens before the first recording.
            if (mLastRecordPath != null && (mLastRecordPath.contains(".wav") || mLastRecordPath.contains(".pcm") || mLastRecordPath.contains(".m"))) {
                mStreamAudioPlayer.play(mLastRecordPath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayComplected();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止播放
     */
    public void stopPlayBack() {
        LogUtil.w(TAG, "stopPlayBack");
        // Needs a successful engine build first, because the player is only assigned in newEngine.
        mStreamAudioPlayer.stopPlay();
    }

    private void ssoundFeed(final byte[] data, final int size) {
        // Logs the whole buffer on every chunk.
        LogUtil.w("ssoundFeed", "end flag:   data: " + Arrays.toString(data));
        // Listeners see the buffer before it reaches the engine, even if the native feed then
        // fails.
        notifyRecordingBuffer(data, size);
        int rr = SSound.ssound_feed(mEngineHandle, data, size);
        // A failed feed stops the recorder, and its onRecordStop callback then stops the native
        // session.
        if (rr != 0) {
            stop();
        }
        log_thread("ssound_feed", Thread.currentThread().getId());
    }

    private void ssoundFeed(final byte[] data, final int size, final int flag) {
        LogUtil.w("ssoundFeed", "end flag: " + flag + "  data: " + Arrays.toString(data));
        // Skips the chunk silently when the executor has been shut down.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                notifyRecordingBuffer(data, size);
                int rr = SSound.ssound_feed(mEngineHandle, data, size);
                if (rr != 0) {
                    stop();
                }
                log_thread("ssound_feed", Thread.currentThread().getId());
                // After feeding, flag 101 stops the native session and 102 cancels it; any other
                // value only feeds.
                switch (flag) {
                    case 101:
                        stopNative();
                        break;
                    case 102:
                        cancelNative();
                        break;
                }
            }
        });
    }

    private int SSoundStart(final byte[] rid) {
        LogUtil.w(TAG, "SSoundStart");
        int r = 0;
        try {
            log_thread("ssound_ssound_start_test", Thread.currentThread().getId());
            // The rid buffer receives the session id, and the callback is how all later engine
            // results come back.
            r = SSound.ssound_start(mEngineHandle, mStartCfg.toString(), rid, new SSound.ssound_callback() {
                @Override
                public int run(byte[] id, int type, byte[] data, int size) {
                    log_thread("ssound_ssound_start", Thread.currentThread().getId());
                    // Only JSON messages are forwarded to ssoundCallBack; other message types are
                    // ignored, and the callback always returns 0.
                    if (type == SSound.SSOUND_MESSAGE_TYPE_JSON) {
                        String result = new String(data, 0, size).trim();

                        if (result.isEmpty()) {
                            // An empty result is noted in the native log but is still forwarded.
                            SSound.ssound_log(mEngineHandle, " empty result：" + result);
                        }

                        ssoundCallBack(result);
                    }
                    return 0;
                }
            }, mContext);

            // A failed start stops the recorder so that no audio is captured for a session that
            // does not exist.
            if (r != 0) {
                stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as a failed start, so callers see -1 and abort.
            return -1;
        }
        return r;
    }

    /**
     * 评测回调处理
     *
     * @param result
     */
    protected abstract void ssoundCallBack(String result);

    private void buildEngineJson(String ip) throws JSONException {
        LogUtil.w(TAG, "buildEngineJson");
        // AUTO writes both sections so that each start can later pick cloud or native through
        // selectServerTypeWhenAuto.
        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO) {
            addCloudInitJson(ip);
            addNativeInitJson();
        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {
            addCloudInitJson(ip);
        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {
            addNativeInitJson();
        }
    }

    private void addNativeInitJson() throws JSONException {
        LogUtil.w(TAG, "addNativeInitJson");
        JSONObject nativeJson = buildNativePath();
        // Adds the native section in place, replacing one left by a previous build.
        mNewCfg.put("native", nativeJson);
    }

    private void addCloudInitJson(String ip) throws JSONException {
        LogUtil.w(TAG, "addCloudInitJson");
        JSONObject cloudJson = new JSONObject();
        // Server address, timeouts and async flag are fixed into the engine here; later setter
        // calls need a new engine.
        cloudJson.put("enable", 1)
                .put("server", ip)
                .put("connectTimeout", mDefaultConnectTimeout)
                .put("serverTimeout", mDefaultServerTimeout)//设置超时
                .put("enableAsync", enableAsync);
        mNewCfg.put("cloud", cloudJson);
    }

    private JSONObject buildNativePath() {
        LogUtil.w(TAG, "buildNativePath");
        String resourcePath = makeSureResourcePathNotNull();
        // First tries the user or default directory; on failure the user path is cleared and a
        // second extraction without a target path is tried. If that also fails, an existing engine
        // is deleted and SS_RESOURCE_UN_ZIP_ERROR is reported.
        mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(), resourcePath, mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
            @Override
            public void decErrorCallback(Exception e) {
                mUserNativeZipPath = "";
                LogUtil.e(TAG, "第一次解析zip资源失败 ：" + " error_msg = " + e.getMessage() + " cause = " + e.getCause() + " LocalizedMessag = " + e.getLocalizedMessage());
                mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(), mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
                    @Override
                    public void decErrorCallback(Exception e) {
                        String error_msg = e.getMessage();
                        LogUtil.e(TAG, "第二次解析zip资源失败 ：" + " error_msg = " + error_msg + " cause = " + e.getCause() + " LocalizedMessag = " + e.getLocalizedMessage());
                        if (mEngineHandle != 0) {
                            delete();
                        }
                        buildEndResult(ErrorCode.SS_RESOURCE_UN_ZIP_ERROR, error_msg);
                    }
                }).toString();
            }
        }).toString();

        // The extracted directory is scanned for per-language model files to build the native
        // section.
        JSONObject nativeZipJson = getNativeZipResPath(mLocalResourcePath);
        LogUtil.e(TAG, "buildNativePath: " + nativeZipJson.toString());
        return nativeZipJson;
    }

    //优先级用户资源路径 > resource.zip
    private String makeSureResourcePathNotNull() {
        String path;
        // A user path wins; otherwise the zip is extracted under the app's external files
        // directory.
        if (!TextUtils.isEmpty(mUserNativeZipPath)) {
            path = mUserNativeZipPath;
        } else {
            // The regex drops the last extension, so "resource_en.zip" becomes the directory name
            // "resource_en".
            File resourceFile = new File(AiUtil.externalFilesDir(mContext), getResourceName().replaceAll("\\.[^.]*$", ""));
            path = resourceFile.getPath();
        }
        return path;
    }

    public String getResourceName() {
        String resourceName;
        // An explicit name from setNativeZip wins; otherwise SOURCE_EN gives "resource_en.zip",
        // SOURCE_CH gives "resource_cn.zip" and any other source gives "resource.zip".
        if (!TextUtils.isEmpty(mZipResourceName)) {
            resourceName = mZipResourceName;
        } else {
            if (mOffLineEnum == OffLineSourceEnum.SOURCE_EN) {
                resourceName = "resource_en.zip";
            } else if (mOffLineEnum == OffLineSourceEnum.SOURCE_CH) {
                resourceName = "resource_cn.zip";
            } else {
                resourceName = "resource.zip";
            }
        }
        return resourceName;
    }

    private JSONObject getNativeZipResPath(String localResourcePath) {
        JSONObject nativeZipJson = new JSONObject();
        try {
            // shareType is always written; the per-question keys depend on the source, with
            // unknown sources treated as English.
            nativeZipJson.put("shareType", mOffLineEnum.getValue());
            switch (mOffLineEnum) {
                case SOURCE_EN:
                    addResourcePathForENG(nativeZipJson, localResourcePath);
                    break;
                case SOURCE_CH:
                    addResourcePathForCHN(nativeZipJson, localResourcePath);
                    break;
                // Both languages share one directory, so both scans read the same eval/bin folder.
                case SOURCE_BOTN:
                    addResourcePathForCHN(nativeZipJson, localResourcePath);
                    addResourcePathForENG(nativeZipJson, localResourcePath);
                    break;
                default:
                    addResourcePathForENG(nativeZipJson, localResourcePath);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.w(TAG, "nativeZipJson: " + nativeZipJson);
        return nativeZipJson;
    }

    private void addResourcePathForCHN(JSONObject nativeZipJson, String localResourcePath) {
        try {
            File file = new File(localResourcePath + "/eval/bin");
            // A missing or unreadable directory gives null and leaves the JSON without Chinese
            // keys.
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                File f = childFiles[i];
                String fileName = f.getName();
                if (fileName.startsWith("chn")) {
                    String[] arr = fileName.split("\\.");
                    // Names without a dot are skipped; the second dot-separated part picks the
                    // key, for example "chn.snt.bin" maps to "cn.sent.score".
                    if (arr.length >= 2) {
                        String type = arr[1];
                        String key;
                        if (TextUtils.equals("wrd", type)) {
                            key = "cn.word.score";
                        } else if (TextUtils.equals("snt", type)) {
                            key = "cn.sent.score";
                        } else {
                            key = "cn." + type + ".score";
                        }
                        // Two files with the same second part map to one key, and the one listed
                        // later replaces the earlier, in whatever order listFiles returns.
                        nativeZipJson.put(key, buildJsonObject(localResourcePath + "/eval/bin" + "/" + fileName));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans eval/bin for names starting "eng"; for example "eng.wrd.bin" becomes key
     * "en.word.score" with {"res": "<path>/eval/bin/eng.wrd.bin"}, and "eng.pred.bin" becomes
     * "en.pred.score".
     */
    private void addResourcePathForENG(JSONObject nativeZipJson, String localResourcePath) {
        try {
            File file = new File(localResourcePath + "/eval/bin");
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                File f = childFiles[i];
                String fileName = f.getName();
                if (fileName.startsWith("eng")) {
                    String[] arr = fileName.split("\\.");
                    if (arr.length >= 2) {
                        String type = arr[1];
                        String key;
                        if (TextUtils.equals("wrd", type)) {
                            key = "en.word.score";
                        } else if (TextUtils.equals("snt", type)) {
                            key = "en.sent.score";
                        } else {
                            key = "en." + type + ".score";
                        }
                        nativeZipJson.put(key, buildJsonObject(localResourcePath + "/eval/bin" + "/" + fileName));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a model path as a {"res": path} object, the form each per-question entry uses.
     */
    private JSONObject buildJsonObject(String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("res", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * vad路径等参数配置
     *
     * @throws JSONException
     */
    private void buildAvdInitJson() throws JSONException {
        LogUtil.w(TAG, "buildAvdInitJson");
        if (mUseVad) {
            JSONObject vadJson = new JSONObject();
            vadJson.put("enable", 1);
            vadJson.put("res", buildAvdPath());
            // Integer division on the millisecond settings: the default 2000 gives maxBeginSil 66
            // and rightMargin 40.
            vadJson.put("maxBeginSil", mFrontVadTime / 30);//帧大小0.03s，2s
            vadJson.put("rightMargin", mBackVadTime / 50);//小尾巴
            mNewCfg.put("vad", vadJson);
        }
    }

    private String buildAvdPath() throws JSONException {
        LogUtil.w(TAG, "buildAvdPath");
        // With resource checking on, the VAD file is resolved from assets on every engine build;
        // otherwise the first resolved path is cached and reused.
        if (mNeedCheckResource) {
            mAvdLocalPath = AiUtil.getFilePathFromAssets(mContext, NativeResource.vadResourceName);
        } else {
            if (mAvdLocalPath == null) {
                mAvdLocalPath = AiUtil.getFilePathFromAssets(mContext, NativeResource.vadResourceName);
            }
        }
        return mAvdLocalPath;
    }

    private void buildAvdStartJson() {
        LogUtil.w(TAG, "buildAvdStartJson");
        try {
            if (mUseVad) {
                JSONObject vadJson = new JSONObject();
                // Re-adding on each start overwrites the same vad key, so repeated starts do not
                // pile up entries.
                vadJson.put("vadEnable", 1);
                mStartCfg.put("vad", vadJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectServerTypeWhenAuto() {
        LogUtil.w(TAG, "selectServerTypeWhenAuto");
        try {
            // Fixed CLOUD or NATIVE modes only set the tag; AUTO also writes the chosen type into
            // the start config.
            if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {
                mResultTag = CoreProvideTypeEnum.CLOUD.getValue();
            } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {
                mResultTag = CoreProvideTypeEnum.NATIVE.getValue();
            } else if (!NetWorkUtil.getInstance().isConnected(mContext)) {
                mStartCfg.put("coreProvideType", CoreProvideTypeEnum.NATIVE.getValue());
                mResultTag = CoreProvideTypeEnum.NATIVE.getValue();
            } else {
                //只能是auto了
                mStartCfg.put("coreProvideType", CoreProvideTypeEnum.CLOUD.getValue());
                mResultTag = CoreProvideTypeEnum.CLOUD.getValue();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getRecordFilePath(String id) {
        LogUtil.w(TAG, "getRecordFilePath: " + id);
        // Appends "/" to mAudioPath itself, so the stored path changes, and then builds directory
        // plus id plus the mAudioType extension.
        if (!mAudioPath.endsWith("/")) {
            mAudioPath += "/";
        }
        return mAudioPath + id + "." + mAudioType.getValue();
    }

    private String getRecordFilePathV1(String id) {
        // A path that already names an audio file is returned as is, so every session writes to
        // that one file.
        if (mAudioPath.endsWith("." + AudioTypeEnum.WAV.getValue()) ||
                mAudioPath.endsWith("." + AudioTypeEnum.PCM.getValue()) ||
                mAudioPath.endsWith(".m")) {
            return mAudioPath;
        }
        // A directory path gets a separator appended in place; the id is then added without an
        // extension, which getLastRecordFilePath supplies for the saved path.
        if (!mAudioPath.endsWith(File.separator)) {
            mAudioPath += File.separator;
        }
        return mAudioPath + id;
    }

    //<editor-fold desc="动态音频评测">
    public void startWithCustomAudio() {
        // Same readiness and busy checks as start(), but the native session is opened
        // synchronously on the caller's thread instead of the executor, and no recorder is used.
        LogUtil.w(TAG, "startWithCustomAudio");
        if (!mIsEngineInitSuccess) {
            buildEndResult(ErrorCode.SS_ENGINE_REINITINT, "Engine is reIniting.");
            return;
        }

        if (mIsRecording) {
            buildEndResult(ErrorCode.SS_RECORD_AGAIN_LATER, "Please try again later.");
            return;
        }
        buildAvdStartJson(); //判断vad是否启用并拼接
        selectServerTypeWhenAuto();
        log("StartCfg" + mStartCfg.toString());

        byte[] rid = new byte[64];
        int r = SSoundStart(rid);
        if (r != 0) {
            return;
        }
        notifyEvalTokenId(new String(rid).trim());
        mStartRecordTimeStamp = System.currentTimeMillis();
        // The caller now owns the session: feed it through ssoundFeedWithCustomAudio and end it
        // with stopWithCustomAudio or cancelWithCustomAudio.
        mIsRecording = true;
        notifyBegin();
    }

    public void ssoundFeedWithCustomAudio(byte[] datas, int size) {
        // Goes through the same cloud length limits as recorder audio.
        feedAudio(datas, size);
    }

    public void stopWithCustomAudio() {
        // Clears the busy flag, stops the native session, then tells listeners recording ended.
        mIsRecording = false;
        stopNative();
        notifyRecordStop();
    }

    public void cancelWithCustomAudio() {
        // Same order as stopWithCustomAudio but cancels the native session instead.
        mIsRecording = false;
        cancelNative();
        notifyRecordStop();
    }
    //</editor-fold>

    public void startWithPCM(String filepath) {
        // Evaluates an audio file synchronously on the caller's thread; unlike the other start
        // methods it does not check engine readiness or the busy flag, and it does not apply VAD
        // settings.
        LogUtil.w(TAG, "startWithPCM: " + filepath);
        try {
            if (TextUtils.isEmpty(filepath)) {
                return;
            }
            selectServerTypeWhenAuto();
            log("StartCfg" + mStartCfg.toString());

            byte[] rid = new byte[64];
            int r = SSoundStart(rid);
            if (r != 0) {
                return;
            }
            notifyEvalTokenId(new String(rid).trim());
            byte[] buffer = new byte[4096];
            try {
                InputStream ins = new FileInputStream(filepath);
                int bytes;
                // Reads at most 1024 bytes per pass into the larger buffer; a 3000-byte file is
                // fed as 1024, 1024 and 952 bytes, and a non-zero feed result ends the loop early.
                while ((bytes = ins.read(buffer, 0, 1024)) > 0) {
                    if (SSound.ssound_feed(mEngineHandle, buffer, bytes) != 0) {
                        break;
                    }
                }
                ins.close();
            } catch (IOException e) {
                // A read failure is reported, but execution still falls through to stopNative.
                buildEndResult(ErrorCode.SS_FEED_AUDIO_DATA_FAIL, "feed audio data fail");

            }
            // Always closes the native session once the file has been fed or has failed.
            stopNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives the outcome of uploadLog.
     */
    public interface UploadLogListener{
        void uploadLogCallback(int error_code, String erro_message);
    }
    public static void uploadLog(Context context,String AppKey,String uid,UploadLogListener callback) {
        // Static, so logs can be uploaded without an engine instance; the work is done by the
        // upload utility.
        UploadLogUtil.getInstance().uploadLog(context,AppKey,uid,callback);
    }

    //构建回调体，含错误信息
    protected void buildEndResult(int code, String message) {
        // Every error report in this class goes through here to notifyEnd.
        notifyEnd(code, message);
    }

    protected void buildEndResult(String result) {
        // The code and message come from parsing the engine's result JSON.
        ResultBody resultBody = preaseResultJson(result);
        notifyEnd(resultBody.getCode(), resultBody.getMessage());
    }

    //解析result
    protected ResultBody preaseResultJson(String result) {
        // Fields missing from valid JSON become "" or 0; for input that is not JSON at all,
        // parsing throws, the exception is swallowed, and the body keeps code -1 with an empty
        // message.
        String token_id = "";
        String app_id = "";
        String record_id = "";
        int errId = -1;
        String errMsg = "";
        String request_id = "";
        try {
            JSONObject jsonER = new JSONObject(result);
            token_id = jsonER.optString("tokenId");
            app_id = jsonER.optString("applicationId");
            record_id = jsonER.optString("recordId");
            // optInt yields 0 when errId is absent, so a well-formed result without an error
            // parses as code 0.
            errId = jsonER.optInt("errId");
            errMsg = jsonER.optString("error");
            JSONObject params = jsonER.optJSONObject("params");
            if (params != null) {
                JSONObject request = params.optJSONObject("request");
                if (request != null) {
                    // The request id is read from params.request and stays "" when either level is
                    // missing.
                    request_id = request.optString("request_id");
                }
            }
        } catch (Exception e) {
        }
        ResultBody resultBody = new ResultBody();
        resultBody.setTokenId(token_id);
        resultBody.setApplicationId(app_id);
        resultBody.setRecordId(record_id);
        resultBody.setCode(errId);
        resultBody.setMessage(errMsg);
        resultBody.setRequestId(request_id);
        resultBody.setJson(result);
        return resultBody;
    }

    /**
     * 获取当前SDK版本号
     *
     * @return
     */
    public String getVersionName() {
        return VERSIONNAME;
    }

    private void log(String s) {
        LogUtil.e(TAG, s);
    }

    private void log_thread(String method, long id) {
        LogUtil.e(method, "线程ID：" + id);
    }

    private void notifyEvalTokenId(String tokenId) {
        if (mEvalReturnTokenId != null) {
            mEvalReturnTokenId.onGetEvalTokenId(tokenId);
        }
    }

    protected void notifyBegin() {
        if (mResultListener != null) {
            mResultListener.onBegin();
        }
    }

    protected void notifyResult(JSONObject result) {
        if (mResultListener != null) {
            LogUtil.e(TAG, "notifyResult: ");
            mResultListener.onResult(result);
        }
    }

    protected void notifyRealTimeEval(JSONObject eval) {
        if (mResultListener != null) {
            // Real-time results reach only listeners that implement OnRealTimeResultListener;
            // plain listeners are skipped.
            if (mResultListener instanceof OnRealTimeResultListener) {
                ((OnRealTimeResultListener) mResultListener).onRealTimeEval(eval);
            }
        }
    }

    protected void notifyEnd(int errid, String errmsg) {
        // Only non-zero codes are written to the local log, and only when setOpenWriteLog(true)
        // was called.
        if (mIsWriteLog && errid != 0) {
            String error = "version:%s;\terrorCode:%d;\terrorMsg:%s;\tinitCfg:%s;\tstartCfg:%s;\tsystem:%s;\tmodel:%s";
            error = String.format(error, VERSIONNAME, errid, errmsg, mNewCfg, mStartCfg, Build.VERSION.RELEASE, Build.MODEL);
            LocalLog.e(TAG, error);
        }
        if (mResultListener != null) {
            mResultListener.onEnd(errid, errmsg);
        }
        // The OnEndCallback gets its own ResultBody holding just code and message, alongside the
        // result listener.
        if (mOnEndCallback != null) {
            ResultBody resultBody = new ResultBody();
            resultBody.setCode(errid);
            resultBody.setMessage(errmsg);
            mOnEndCallback.onEnd(resultBody);
        }
    }

    protected void notifyUpdateVolume(int volume) {
        if (mResultListener != null) {
            mResultListener.onUpdateVolume(volume);
        }
    }

    protected void notifyFrontVadTimeOut() {
        if (mResultListener != null) {
            mResultListener.onFrontVadTimeOut();
        }
    }

    protected void notifyBackVadTimeOut() {
        if (mResultListener != null) {
            mResultListener.onBackVadTimeOut();
        }
    }

    //录音buffer
    protected void notifyRecordingBuffer(byte[] buffer, int size) {
        if (mResultListener != null) {
            mResultListener.onRecordingBuffer(buffer, size);
        }
    }

    //录音超时
    protected void notifyRecordLengthOut() {
        if (mResultListener != null) {
            mResultListener.onRecordLengthOut();
        }
    }

    //引擎初始化完成
    protected void notifyReady() {
        if (mResultListener != null) {
            mResultListener.onReady();
        }
    }

    protected void notifyPlayComplected() {
        if (mResultListener != null) {
            mResultListener.onPlayCompeleted();
        }
    }

    //对外暴露录音停止回调
    protected void notifyRecordStop() {
        if (mResultListener != null) {
            mResultListener.onRecordStop();
        }
    }

    protected void updateWssUrl(String result) {
        // Only engines built from an HTTP DNS address take part in address refresh.
        if (!mIsUseNewEngine) {
            return;
        }
        ResultBody resultBody = preaseResultJson(result);
        // The five codes 16385 to 16389 trigger a refresh; any other code is ignored here.
        if (resultBody.getCode() == 16385 || resultBody.getCode() == 16386 ||
                resultBody.getCode() == 16387 || resultBody.getCode() == 16388
                || resultBody.getCode() == 16389) {
                if (mHttpDNS != null) {
                    mHttpDNS.updateWssUrlWithTimer();
                    // Marking the engine not ready makes start and startWithCustomAudio report
                    // SS_ENGINE_REINITINT until newEngine completes again.
                    mIsEngineInitSuccess = false;
                }
        }
    }

    /**
     * 引擎初始化返回状态结果
     */
    public interface ResultListener {
        /**
         * 录音开始
         */
        void onBegin();

        /**
         * 评测结果
         *
         * @param result
         */
        void onResult(JSONObject result);

        /**
         * 音频数据buffer
         *
         * @param buffer
         * @param bufferszie
         */
        void onRecordingBuffer(byte[] buffer, int bufferszie);

        /**
         * 录音结束
         */
        void onRecordStop();

        /**
         * 本次评测完成，录音结束
         */
        @Deprecated
        void onEnd(int errid, String result);

        /**
         * 开启后端放回后音量实时回调，增加音量包络
         */
        void onUpdateVolume(int volume);

        /**
         * 开启前置录音的拒绝时长回调
         */
        void onFrontVadTimeOut();

        /**
         * 开启后置录音的拒绝时长回调，本地录音结束,正常请等待服务端返回
         */
        void onBackVadTimeOut();

        /**
         * 录音超过录音限制时长
         */
        void onRecordLengthOut();

        /**
         * 引擎初始化完成回调
         */
        void onReady();

        /**
         * 播放完成
         */
        void onPlayCompeleted();
    }

    /**
     * Listener variant that also receives the intermediate results passed to notifyRealTimeEval.
     */
    public interface OnRealTimeResultListener extends ResultListener {
        void onRealTimeEval(JSONObject result);
    }

    /**
     * Receives the trimmed session id after each successful native start.
     */
    public interface EvalReturnTokenIdCallback {
        void onGetEvalTokenId(String token_id);

    }

    /**
     * Receives the recorder's error code from onError; no native stop is issued alongside it.
     */
    public interface AudioErrorCallback {
        void onAudioError(int errorCode);
    }

    /**
     * Receives the full server address, test, resolved or configured, before each engine build is
     * checked.
     */
    public interface SEIpCallback {
        void onSEIp(String ip);
    }

    /**
     * Pairs enum constants with core-type strings; setValue can change a constant's string, and
     * the change is shared by all users of that constant.
     */
    public enum coreType {
        enWord("en.word.score"),
        enSent("en.sent.score");

        private String value;

        coreType(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds the same three provide-type strings used in the configs; its values are mutable
     * through setValue in the same way as coreType.
     */
    public enum coreProvideType {
        CLOUD("cloud"),
        NATIVE("native"),
        AUTO("auto");

        private String value;

        coreProvideType(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
