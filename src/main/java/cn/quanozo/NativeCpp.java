package cn.quanozo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Bridge to the native library. Native methods call into it, and the static Java methods are
 * called from it and forward to host callbacks. Renaming these methods or changing their
 * signatures breaks the JNI binding.
 */
class NativeCpp {
    /**
     * QuanoZoViewer exposes these as its PLAY_MODE byte constants.
     */
    static final int PLAY_MODE_READ = 0;
    static final int PLAY_MODE_AUTO_PLAY = 1;
    static final int PLAY_MODE_LISTEN = 2;
    static final int PLAY_MODE_EDUCATION = 3;


    static void isEducationEnable(boolean isEnable) {
        Log.i("NativeCpp", "Education enable : " + isEnable);
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onTipsEnable(isEnable);
        }
    }

    static void onTipsShow(boolean isVisible) {
        Log.i("NativeCpp", "onTipsShow : " + isVisible);
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onTipsShow(isVisible);
        }

    }

    native static void pauseDownload();

    native static void resumeDownload();

    native static void stopDownload();

    static void isViewerReady(boolean isReady) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().isViewerReady(isReady);
        }

    }

    static void bookPageButtonVisible(boolean isVisible) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().bookPageButtonVisible(isVisible);
        }

    }

    static void onPageStateNotice(int pageIndex, int event) {

        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onPageStateNotice(pageIndex, event);
        }
    }

    /**
     * Shows or hides the HUD view, and does nothing when no viewer activity is set. Any exception
     * is swallowed, including a null HUD when no callback supplied one at creation.
     */
    static void onMenuShow(boolean isVisible) {
        QuanoZoViewerActivity activity = QuanoZoViewer.getActivity();
        if (activity == null) {
            return;
        }
        try {
            if (isVisible) {
                activity.getHudView().setVisibility(View.VISIBLE);
            } else {
                activity.getHudView().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On NOTIVE_READ_PERMISSION_FAILURE, clears the shared activity before notifying, but only
     * when a callback is set. Without a callback nothing changes.
     */
    static void onReadPermissionNotice(int tag, String hint) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            if (tag == BookViewerCallback.NOTIVE_READ_PERMISSION_FAILURE) {
                Cocos2dxHelper.sActivity = null;
            }

            QuanoZoViewer.getBookViewerCallback().onViewerReadPermissionNotice(tag, hint);
        }

    }

    static void onStateCodeNotice(int statusCode) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onStateCodeNotice(statusCode);
        }
    }

    static void onBookDownloadProgress(float value) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onBookDownloadProgress(value);
        }
    }

    /**
     * Also clears the shared activity, again only when a callback is set.
     */
    static void onBookDownloadFinish() {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            Cocos2dxHelper.sActivity = null;
            QuanoZoViewer.getBookViewerCallback().onBookDownloadFinish();
        }
    }

    static void bookEndCallback() {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onBookEnd();
        }
    }

    static void bookMemoryOverflowCallback() {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onMemoryOverflow();
        }
    }

    static void classEndCallback() {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onClassModeEnd();
        }
    }

    /**
     * Evaluation events go to the separate evaluation callback, not to BookViewerCallback.
     */
    static void setVoiceEvaluationCallSuccess(String result) {
        if (QuanoZoViewer.getXSVoiceEvaluationCallback() != null) {
            QuanoZoViewer.getXSVoiceEvaluationCallback().success(result);
        }
    }

    static void setVoiceEvaluationCallFailure(int errorCode, String errorMessage) {
        if (QuanoZoViewer.getXSVoiceEvaluationCallback() != null) {
            QuanoZoViewer.getXSVoiceEvaluationCallback().failure(errorCode, errorMessage);
        }
    }

    static void setVoiceEvaluationCallVolumeChange(int value) {
        if (QuanoZoViewer.getXSVoiceEvaluationCallback() != null) {
            QuanoZoViewer.getXSVoiceEvaluationCallback().volumeChange(value);
        }
    }

    static void setVoiceEvaluationCallState(int state) {
        if (QuanoZoViewer.getXSVoiceEvaluationCallback() != null) {
            QuanoZoViewer.getXSVoiceEvaluationCallback().voiceEvaluationState(state);
        }
    }

    static void classModeResultCallback(String[] results) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onClassModeResult(results);
        }
    }

    static void subtitleSplit(int segmentType, int segmentId, Object[] result, String recordID) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onSubtitleSplit(segmentType, segmentId, result, recordID);
        }
    }

    static void subtitleSelect(Object[] result) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onSubtitleSelect(result);
        }
    }

    static void subtitleDeacon(String soundName) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onSubtitleDeacon(soundName);
        }
    }

    static void controllDeaconPlay() {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onControllDeaconPlay();
        }
    }

    native static boolean isPageReady();

    native static void enablePageCallback();

    native static void enableLogoLoading(boolean isEnable);

    native static boolean isFilePathExist(String path);

    native static boolean isLastPage();

    native static void popWebView();

    native static void setWebViewVisible(boolean isVisible);

    /**
     * QuanoZoViewer.onPostHttpsRequest calls this with url, JSON body and query, passed in that order.
     */
    native static String onPostHttpsRequest(String function, String params, String token);

    native static void initJNI(Context context, AssetManager assetManager);

    native static void start(String key);

    static native void initBook(String file, int index);

    static native void bookQuit();

    static native void releaseBookData();

    static native void pausePlay(boolean isAutoPlay);

    static native void gotoPage(int pageIndex);

    static native void resumePlay(boolean isAutoPlay);

    static native void restartCurrentPage();

    static native void pageDown();

    static native void pageUp();

    static native int getCurrentPage();

    static native int getBookPages();

    native static String getVersion();

    static native void setSign(String sign);

    native static void initResource(int index, int designWidth, float designHeight);

    native static void setServerMode(int server);

    /**
     * Takes an int. QuanoZoViewer passes a byte, which is sign-extended on widening.
     */
    native static void setBookPlayMode(int bookPlayMode);

    native static int getBookPlayMode();

    native static void setUserDataInfomation(String dataInformation);

    native static void setDeviceMemorySize(float memorySize);

    native static void setReadBookZipType(int type);

    native static void updateReadPermission();

    native static String getBookJsonVersion();

    native static void setResolutionPolicy(String policy);

    native static void startVoiceEvaluation(String evaluationString, int evaluationType);

    native static void setEvaluatingType(int evaluatinMode);

    native static int getEvaluatingType();

    native static void setEvaluatingParameter(long recordSampleRate, long chunkSize, long chunkSleep, String volumeWeights, boolean enabledRecordOnly, int recordType, int profile);

    native static void setEvaluationTimeout(double spokeTime);

    /**
     * QuanoZoViewer casts the result to HashMap, so the native side must return one.
     */
    native static Object getQuestionQuantity();

    native static Object getExercisePages();

    native static void playBackgroundMusic(String musicPath);

    native static void setVolume(int volume);

    native static void setLaunchLogoPath(String logoPath,float startTime,float fadeinTime, float durationTime, float fadeoutTime);

    native static void setLogoPath(String logoPath);

    native static void startDownload();

    native static void releaseReadPermissions();

    native static int decompressFile(String bookPath, String lang);

    native static void setDrawFilePath(String filePath);

    native static void setDownloadDomainUrl(String downloadDomainUrl);
}
