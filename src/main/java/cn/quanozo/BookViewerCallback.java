package cn.quanozo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Implemented by the host. NativeCpp forwards native events to this interface, and every forwarder
 * drops the event when no callback is set.
 */
public interface BookViewerCallback {

    int NOTICE_START_SUCCESS = 0;
    int NOTICE_START_PARSER_FAIL = 1;
    int GAME_PASS = 2;
    int GAME_FAIL = 3;
    /**
     * PAGE_INIT and PAGE_FINISH reuse 0 and 1, the same values as NOTICE_START_SUCCESS and
     * NOTICE_START_PARSER_FAIL, so read an int by the method that delivered it.
     */
    int PAGE_INIT = 0;
    int PAGE_FINISH = 1;
    /**
     * NOTICE_PAUSE, NOTICE_RESUME, NOTICE_SAVE_INSTANCE and NOTICE_END_SUCCESS are sent through
     * onViewerNotice by QuanoZoViewerActivity.
     */
    int NOTICE_PAUSE = 5;
    int NOTICE_RESUME = 6;
    int NOTICE_SAVE_INSTANCE = 7;
    int NOTICE_END_SUCCESS = 10;

    /**
     * These are passed as the tag of onViewerReadPermissionNotice. On the failure tag, NativeCpp
     * clears Cocos2dxHelper.sActivity before calling it.
     */
    int NOTIVE_READ_PERMISSION_SUCCESS = 11;
    int NOTIVE_READ_PERMISSION_FAILURE = 12;

    /*
     * 显示电子书viewer
     * */
    void isViewerReady(boolean isReady);

    /*
     * 初始化
     **/
    View getHudView(ViewGroup parent);

    /*
     * 是否启用提示动画按钮
     * */
    void onTipsEnable(boolean isVisible);

    /*
     * 提示动画显示
     * */
    void onTipsShow(boolean isVisible);

    /*
     * 上下页按钮可见性控制
     * */
    void bookPageButtonVisible(boolean isVisible);

    /*
     * 电子书状态回调
     * */
    void onPageStateNotice(int pageIndex, int event);

    /*
     * Viewer使用权限回调
     * */
    void onViewerReadPermissionNotice(int tag, String hint);

    /*
     * 状态码回调
     * */
    void onStateCodeNotice(int statusCode);

    /*
     * 电子书下载进度回调
     * */
    void onBookDownloadProgress(float progress);

    /*
     * 电子书下载完成
     * */
    void onBookDownloadFinish();

    /*
     * 页面生命周期通知
     * */
    void onViewerNotice(int event);

    /*
     * 电子书点读模式，返回点读结果（自由点读模式）
     * */
    void onClassModeResult(String[] results);

    /*
     * 电子书点读模式，作业考试结束。
     * */
    void onClassModeEnd();

    /*
     * 电子书结束
     * */
    void onBookEnd();

    /**
     * 电子书内存警告
     */
    void onMemoryOverflow();

    /*
     * 评测动态字幕开始切分
     * */
    void onSubtitleSplit(int segmentType, int segmentId, Object[] result, String recordID);

    /*
     * 评测动态字幕开始展示
     * */
    void onSubtitleSelect(Object[] result);

    /*
     * 要求处理deacon字段信息
     * */
    void onSubtitleDeacon(String soundName);

    /*
     * 控制deacon播放
     * */
    void onControllDeaconPlay();
}
