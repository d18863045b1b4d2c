/*
 * Relays download events from the QuanoZoViewer engine to one bound IDownloadListener, delivering
 * every listener call on the main thread through a single Handler. bindListener stores the book id
 * and listener. Progress and start notices are posted at once. Finish, error and pause first
 * schedule resetDownloadState at 400 ms and then notify at 500 ms, so the flags here and in
 * EllaReaderApi are already cleared when the listener hears the outcome. After a finish, error or
 * stop notice, release drops the listener and book id. cancelDownload, which EllaNet calls before
 * each request, chooses between a real stop and a plain paused notice depending on isDownloading.
 */
package com.quanozo.saassdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

class BookDownloader implements BookViewerCallback {
    /**
     * Set true by each progress callback and cleared only by resetDownloadState; cancelDownload
     * reads it to decide whether the engine has a download to stop.
     */
    private static volatile boolean isDownloading = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    IDownloadListener listener;
    String bookId;

    private BookDownloader() {
    }

    static BookDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The delayed runnables read listener and bookId when they run, not when posted. A bind made
     * inside the 500 ms window therefore receives the pending outcome of the previous download
     * under the new book id.
     */
    void bindListener(String bookId, IDownloadListener listener) {
        this.bookId = bookId;
        this.listener = listener;
    }

    /**
     * Reports a failure code 500 ms later, after the 400 ms state reset, then releases with false
     * so the Cocos activity is cleared unless it is EllaReaderActivity.
     */
    private void notifyError(final int code, final String msg) {
        scheduleStateReset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(bookId, code, msg);
                }
                release(false);
            }
        }, 500L);

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final BookDownloader INSTANCE = new BookDownloader();
    }

    /**
     * Sends code 1022 with the paused message and is always followed by release(false), unlike
     * notifyPausedAndClear.
     */
    private void notifyPaused() {
        if (listener != null) {
            listener.onError(BookDownloader.getInstance().bookId, 1022, "下载已暂停");
        }
        release(false);
    }

    private static void resetDownloadState() {
        isDownloading = false;
        EllaReaderApi.getInstance().setDownloading(false);
        EllaReaderApi.getInstance().setRequestInProgress(false);
    }

    /**
     * Sends the same 1022 paused notice, but it neither resets the download state nor clears the
     * Cocos activity.
     */
    private void notifyPausedAndClear() {
        if (listener != null) {
            listener.onError(BookDownloader.getInstance().bookId, 1022, "下载已暂停");
        }
        // bookId is kept, only the listener is dropped
        listener = null;
    }

    /**
     * Used after the engine has been told to stop: the state reset runs at 400 ms and the paused
     * notice at 500 ms.
     */
    void scheduleCancel() {
        scheduleStateReset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyPaused();
            }
        }, 500L);
    }

    @Override
    public void isViewerReady(boolean b) {

    }


    @Override
    public void onBookEnd() {

    }

    @Override
    public void onViewerNotice(int i) {

    }

    @Override
    public void onViewerReadPermissionNotice(int type, final String message) {
        SdkUtils.logInfo("MainActivity", "type=" + type + " onViewerReadPermissionNotice: " + message);
        // Type 11 posts onStart to the main thread and then calls startDownload directly on the
        // calling thread, without waiting for onStart to be delivered.
        if (type == 11) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart(bookId);
                    }
                }
            });
            QuanoZoViewer.startDownload();
        } else if (type == 12) {
            scheduleStateReset();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        final String remark = SdkUtils.parseRemark(message);
                        if (TextUtils.equals(message, "联网超时")) {
                            listener.onError(bookId, 1020, message);
                        } else {
                            int errorCode = 1021;
                            listener.onError(bookId, errorCode, TextUtils.isEmpty(remark) ? message : remark);
                        }
                    }
                    release(false);
                }
            }, 500L);
        }
    }

    @Override
    public void onSubtitleSelect(Object[] objects) {

    }

    @Override
    public void onSubtitleSplit(int i, int i1, Object[] objects, String s) {

    }

    @Override
    public void onClassModeEnd() {

    }

    @Override
    public void onSubtitleDeacon(String s) {

    }

    @Override
    public View getHudView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onPageStateNotice(int i, int i1) {

    }

    @Override
    public void onClassModeResult(String[] strings) {

    }

    @Override
    public void bookPageButtonVisible(boolean show) {

    }

    @Override
    public void onTipsEnable(boolean b) {

    }

    @Override
    public void onTipsShow(boolean b) {

    }

    @Override
    public void onControllDeaconPlay() {

    }

    /**
     * Only the finish path passes true, which leaves Cocos2dxHelper's activity in place; every
     * other caller passes false to clear it, though clearCocosActivity still keeps an
     * EllaReaderActivity.
     */
    void release(boolean isEllaActivity) {
        if (!isEllaActivity) {
            SdkUtils.clearCocosActivity();
        }
        listener = null;
        bookId = null;
    }

    /**
     * Resets the shared download state shortly before the delayed listener callbacks run.
     */
    void scheduleStateReset() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetDownloadState();
            }
        }, 400L);
    }

    /**
     * If no progress has been seen, nothing is stopped in the engine and the listener just gets
     * the paused notice on the main thread. If stopDownload throws, the listener is released
     * without any callback and the shared flags are not reset.
     */
    void cancelDownload() {
        if (isDownloading) {
            try {
                QuanoZoViewer.stopDownload();
                scheduleCancel();
            } catch (Throwable e) {
                release(false);
                SdkUtils.logError("stopDownload", e.getMessage());
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPausedAndClear();
                }
            });
        }
    }

    @Override
    public void onStateCodeNotice(int i) {
        SdkUtils.logInfo("EllaReaderDownload", "onStateCodeNotice, state=" + i);
        // Only states 8, 9 and 10 end the download with an error; all other states are only
        // logged.
        switch (i) {
            case 8:
                notifyError(1020, "书籍下载失败");
                break;
            case 9:
                notifyError(1024, "获取签名密钥失败");
                break;
            case 10:
                notifyError(1025, "流量订单失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBookDownloadFinish() {

        SdkUtils.logInfo("TAG", "download finish");
        // Success path: onFinish at 500 ms, then release(true).
        scheduleStateReset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(bookId);
                }
                release(true);
            }
        }, 500L);
    }

    @Override
    public void onBookDownloadProgress(final float progress) {
        SdkUtils.logInfo("TAG", "download progress:" + progress);
        // Marks a download as active before posting, so a cancelDownload arriving after this calls
        // stopDownload even if the progress post has not run yet.
        isDownloading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(bookId, progress);
                }
            }
        });
    }

    @Override
    public void onMemoryOverflow() {

    }
}
