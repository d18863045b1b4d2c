package cn.quanozo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Static entry point of the viewer. State lives in static fields and in the native library, so
 * there is one viewer per process.
 */
public final class QuanoZoViewer {
    /*
    * 设置播放模式
    * */
    public static final byte PLAY_MODE_READ = NativeCpp.PLAY_MODE_READ;
    public static final byte PLAY_MODE_AUTO_PLAY = NativeCpp.PLAY_MODE_AUTO_PLAY;
    public static final byte PLAY_MODE_LISTEN = NativeCpp.PLAY_MODE_LISTEN;
    public static final byte PLAY_MODE_EDUCATION = NativeCpp.PLAY_MODE_EDUCATION;
    /**
     * LEARN and CLASS exist only here. Values 0 to 3 must stay equal to NativeCpp's PLAY_MODE
     * constants, because setBookPlayMode passes the byte straight through.
     */
    public static final byte PLAY_MODE_LEARN = 4;
    public static final byte PLAY_MODE_CLASS = 5;
    /*
    * 分辨率策略
    * */
    public static final String RESOLUTION_POLICY_WIDTH = "FIXED_WIDTH";
    public static final String RESOLUTION_POLICY_HEIGHT = "FIXED_HEIGHT";
    /*
    *电子书包解包模式：全解包、部分解包
     * */
    public static final byte ALL_ZIP = 1; // 全解包
    public static final byte SUB_ZIP = 0; // 部分解包
    /**
     * QuanoZoViewerActivity.destroyData clears this after it sends NOTICE_END_SUCCESS, so it must
     * be set again before each viewer session.
     */
    private static BookViewerCallback mBookViewerCallback = null;
    /**
     * The activity never clears this. It is replaced on each startVoiceEvaluation.
     */
    private static XSVoiceEvaluationCallback mXSVoiceEvaluationCallback;

    public static BookViewerCallback getBookViewerCallback() {
        return mBookViewerCallback;
    }

    public static void setBookViewerCallback(BookViewerCallback delegate) {
        QuanoZoViewer.mBookViewerCallback = delegate;
    }

    public static void setXSVoiceEvaluationCallback(XSVoiceEvaluationCallback delegate) {
        mXSVoiceEvaluationCallback = delegate;
    }

    public static XSVoiceEvaluationCallback getXSVoiceEvaluationCallback() {
        return QuanoZoViewer.mXSVoiceEvaluationCallback;
    }

    /**
     * Returns null when no Cocos2dx activity is set, or when that activity is not an
     * QuanoZoViewerActivity.
     */
    public static QuanoZoViewerActivity getActivity() {
        if (Cocos2dxHelper.getActivity() == null) {
            return null;
        }

        QuanoZoViewerActivity bookActivity = null;
        if (Cocos2dxHelper.getActivity() instanceof QuanoZoViewerActivity) {
            bookActivity = (QuanoZoViewerActivity) Cocos2dxHelper.getActivity();
        }

        return bookActivity;
    }

    /*
     * 加载工程
     * */
    public static void initLib(Context activity) {

        // The native library name comes from manifest meta-data. A null metaData or a null name
        // raises an exception that is only printed. An UnsatisfiedLinkError from loadLibrary is an
        // Error, so it is not caught here.
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String lib_name = ai.metaData.getString("android.app.quanozo.lib_name");
            System.loadLibrary(lib_name);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
     * 退出工程
     * */
    public static void finishLib() {
        Cocos2dxHelper.terminateProcess();
    }

    /*
     * 获取插件版本号
     * */
    public static String getVersion() {
        return NativeCpp.getVersion();
    }

    /*
     * 获取Json版本号
     * */
    public static String getBookJsonVersion() {
        return NativeCpp.getBookJsonVersion();
    }

    /*
     * 设置签名
     * */
    public static void setSign(String sign) {
        NativeCpp.setSign(sign);
    }

    /*
     * 配置分辨率
     * */
    public static void initResource(int index, int designWidth, float designHeight) {
        NativeCpp.initResource(index, designWidth, designHeight);
    }

    /*
     * 服务器更换线路
     * */
    public static void setServerMode(int server) {
        NativeCpp.setServerMode(server);
    }

    /*
     * 初始化分辨率策略
     * */
    public static void setResolutionPolicy(String policy) {
        NativeCpp.setResolutionPolicy(policy);
    }

    /*
     * 初始化播放模式
     * */
    public static void setBookPlayMode(byte playMode) {
        NativeCpp.setBookPlayMode(playMode);
    }

    public static byte getBookPlayMode() {
        // Native returns an int, and the byte cast keeps only its low 8 bits. This is lossless for
        // modes 0 to 5.
        return (byte) NativeCpp.getBookPlayMode();
    }

    public static void setDeviceMemorySize(float memorySize){
        NativeCpp.setDeviceMemorySize(memorySize);
    }

    /*
     * 初始化插件
     * */
    public static void initJNI(Context context, AssetManager assetManager) {
        // An already set activity is kept. When none is set, context must be an Activity or the
        // cast throws ClassCastException.
        if (Cocos2dxHelper.sActivity == null) {
            Cocos2dxHelper.sActivity = (Activity) context;
        }
        NativeCpp.initJNI(context,assetManager);
    }

    /*
     * 启动插件
     * */
    public static void start(String key) {
        NativeCpp.start(key);
    }

    /*
     * 初始化电子书路径
     * */
    public static void setBookPath(String filePath, int index) {
        NativeCpp.initBook(filePath, index);
    }

    /*
     * 退出电子书
     * */
    public static void endBookViewer() {
        NativeCpp.bookQuit();
    }

    public static void releaseBookData() {
        NativeCpp.releaseBookData();
    }

    /*
     * 暂停播放
     * */
    public static void pause(boolean isAutoPlay) {
        NativeCpp.pausePlay(isAutoPlay);
    }

    /*
     * 暂停播放
     * */
    public static void pause() {
        // The no-argument pause and resume both pass isAutoPlay as true.
        NativeCpp.pausePlay(true);
    }

    /*
     * 页面跳转播放
     * */
    public static void gotoPage(int page) {
        NativeCpp.gotoPage(page);
    }

    /*
     * 继续播放
     * */
    public static void resume(boolean isAutoPlay) {
        NativeCpp.resumePlay(isAutoPlay);
    }

    /*
     * 继续播放
     * */
    public static void resume() {
        NativeCpp.resumePlay(true);
    }

    /*
     * 重播当前页面
     * */
    public static void restartCurrentPage() {
        NativeCpp.restartCurrentPage();
    }

    /*
     * 书籍的翻页
     * */
    public static void pageDown() {
        NativeCpp.pageDown();
    }

    /*
     * 书籍的翻页
     * */
    public static void pageUp() {
        NativeCpp.pageUp();
    }

    /*
     * 当前电子书第几页
     * */
    public static int getCurrentPage() {
        return NativeCpp.getCurrentPage();
    }

    /*
     * 获取电子书总共页数
     * */
    public static int getBookPages() {
        return NativeCpp.getBookPages();
    }

    /*
     * 当前是否最后一页
     * */
    public static boolean isLastPage() {
        return NativeCpp.isLastPage();
    }

    /*
     * 当前页面加载完成
     * */
    public static boolean isMenuEnable() {
        // Reports whether the native page is ready.
        return NativeCpp.isPageReady();
    }

    /*
     * 关闭弹出视频窗口
     * */
    public static void popWebView() {
        NativeCpp.popWebView();
    }

    /*
     * 是否显示视频窗口
     * */
    public static void setWebViewVisible(boolean isVisible) {
        NativeCpp.setWebViewVisible(isVisible);
    }

    /*
     * 网络请求封装
     * */
    public static String onPostHttpsRequest(String url, String jsonBody, String query) {
        return NativeCpp.onPostHttpsRequest(url, jsonBody, query);
    }

    /*
     * 设置用户信息
     * */
    public static void setUserDataInfomation(String dataInformation) {
        NativeCpp.setUserDataInfomation(dataInformation);
    }

    /*
     * 设置解包类型
     * */
    public static void setReadBookZipType(byte zipType) {
        NativeCpp.setReadBookZipType(zipType);
    }

    /*
     * 更新使用权限结果
     * */
    public static void updateReadPermission() {
        NativeCpp.updateReadPermission();
    }

    /*
     * 开始语音评测
     * */
    public static void startVoiceEvaluation(String keyWord, XSOralType type, XSVoiceEvaluationCallback delegate) {
        // The callback is stored before the native start, so results arriving at once find it.
        setXSVoiceEvaluationCallback(delegate);
        NativeCpp.startVoiceEvaluation(keyWord, type.getValue());
    }

    public static void setEvaluatingType(int evaluatinMode) {
        NativeCpp.setEvaluatingType(evaluatinMode);
    }

    public static int getEvaluatingType() {
        return NativeCpp.getEvaluatingType();
    }

    public static void setEvaluatingParameter(long recordSampleRate, long chunkSize, long chunkSleep, String volumeWeights, boolean enabledRecordOnly, int recordType, int profile) {
        NativeCpp.setEvaluatingParameter(recordSampleRate, chunkSize, chunkSleep, volumeWeights, enabledRecordOnly, recordType, profile);
    }

    public static void setEvaluationTimeout(double spokeTime) {
        NativeCpp.setEvaluationTimeout(spokeTime);
    }
    /*
    * 获取测试卷题目数量
    * */
    public static Map<Integer,Integer> getQuestionQuantity(){
        // The native side must return a HashMap, or this cast throws ClassCastException. A null
        // return passes through as null.
        Object object = NativeCpp.getQuestionQuantity();
        @SuppressWarnings("unchecked")
        HashMap<Integer,Integer> mQuestionQuantity = (HashMap<Integer,Integer>)object;
        return mQuestionQuantity;
    }

    public static Map<Integer,Boolean> getExercisePages(){
        Object object = NativeCpp.getExercisePages();
        @SuppressWarnings("unchecked")
        HashMap<Integer,Boolean> mExercisePages = (HashMap<Integer,Boolean>)object;
        return mExercisePages;
    }
    /**
     * 播放背景音乐
     * */
    public static void playBackgroundMusic(String musicPath) {
        NativeCpp.playBackgroundMusic(musicPath);
    }

    /**
     * 设置音量
     * */
    public static void setVolume(int volume) {
        NativeCpp.setVolume(volume);
    }

    /**
     * 设置启动图片
     * */
    public static void setLaunchLogoPath(String logoPath,float startTime,float fadeinTime, float durationTime, float fadeoutTime) {
        NativeCpp.setLaunchLogoPath(logoPath,startTime,fadeinTime, durationTime,fadeoutTime);
    }

    /**
     * 设置logo图片
     * */
    public static void setLogoPath(String logoPath) {
        NativeCpp.setLogoPath(logoPath);
    }

    /*
     * 测试卷开始下载
     * */
    public static void startDownload() {
        NativeCpp.startDownload();
    }

    /*
     * 测试卷暂停下载
     * */
    public static void pauseDownload() {
        NativeCpp.pauseDownload();
    }
    /*
     * 测试卷继续下载
     * */
    public static void resumeDownload() {
        NativeCpp.resumeDownload();
    }

    /*
     * 测试卷结束下载
     * */
    public static void stopDownload() {
        NativeCpp.stopDownload();
    }

    public static void releaseReadPermissions() {
        // Clears the shared activity before the native release. getActivity returns null
        // afterwards until initJNI sets it again.
        Cocos2dxHelper.sActivity = null;
        NativeCpp.releaseReadPermissions();
    }
    /*测试卷解压
    * return 解压结果
     * */
    public static int decompressFile(String bookPath, String lang) {
        return NativeCpp.decompressFile(bookPath, lang);
    }

    public static void setDrawFilePath(String filePath) {
        NativeCpp.setDrawFilePath(filePath);
    }

    public static void setDownloadDomainUrl(String downloadDomainUrl) {
        NativeCpp.setDownloadDomainUrl(downloadDomainUrl);
    }

    /**
     * getValue is what reaches native startVoiceEvaluation, so the values 1 to 16 must match the
     * native side. setValue changes the constant for every user.
     */
    public enum XSOralType {
        TypeWord(1),             //单词
        TypeSentence(2),         //句子
        TypeParagraph(3),        //段落
        TypeChoose(4),           //选择题
        TypeEssayQuestion(5),    //问答题
        TypePicture(6),          //看图说话
        TypeChineseWord(7),      //汉语词语评测
        TypeChineseSentence(8),  //汉语句评测
        TypeChinesePcha(9),      //汉语跟述
        TypeChinesePred(10),     //汉语朗读
        TypeEnglishPcha(11),     //英语跟述
        TypeAlpha(12),           //字母
        TypeRec(13),             //单词、听写
        TypePcha(14),            //跟述
        TypeRetell(15),          //复述
        TypePche(16);            //英语听写
        private int value;

        XSOralType(int value) {
            setValue(value);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
