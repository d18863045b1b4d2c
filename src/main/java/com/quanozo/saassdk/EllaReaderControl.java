/*
 * Singleton that connects the QuanoZoViewer book engine to the host's IEllaReaderUse. It takes
 * BookViewerCallback events, reposts most of them to the main thread through mainHandler, and
 * turns them into host callbacks. init stores the host objects and book parameters. A permission
 * notice of type 11 checks the allowed read modes and opens EllaReaderActivity. getHudView builds
 * the overlay views and the SubtitleDeacon, and state code 0 hands the host a reflection proxy of
 * IEllaReaderControl that forwards to a ReaderDelegate only once readerReady is set. reset runs
 * after each reported error and on destroy, and clears per-book state and pending main-thread
 * posts.
 */
package com.quanozo.saassdk;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

import com.quanozo.saassdk.Utils.PermissionRequester;
import com.quanozo.saassdk.Utils.SentenceUtils;
import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EllaReaderControl implements BookViewerCallback {

    /**
     * Package-visible so PermissionGrantCallback can post through it; reset removes every pending
     * post on it, including the delayed logo hide.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IEllaSign ellaSign;
    private Bundle bookBundle;
    /**
     * Read from the book bundle and passed unchanged to EllaNet.segmentChinese; reset does not
     * clear it.
     */
    private int linkMode;
    private String bookCode;
    private Activity readerActivity;
    private Activity pendingActivity;
    private IEllaReaderUse readerUse;
    private View controlView;
    private ImageView logoView;
    /**
     * True while the logo is shown or fading in; hideLogo clears it first, so the delayed hide and
     * later page changes do not start a second fade-out.
     */
    private boolean logoVisible;
    /**
     * Set the first time the logo is shown and cleared only by reset, so the logo fades in at most
     * once per book session.
     */
    private boolean logoShowing;
    /**
     * Filled once from QuanoZoViewer on the first page change after the viewer is ready, and stays
     * fixed until reset sets it back to 0.
     */
    private int totalPages;
    /**
     * Last page reported to the host through onProgressChanged; package-visible so
     * PermissionGrantCallback can pass it to updateLogo.
     */
    int currentPage;
    private boolean viewerReady;
    private SubtitleDeacon subtitleDeacon;
    /**
     * Kept sorted ascending because setReadMode and the permission notice look modes up with
     * Arrays.binarySearch.
     */
    private int[] supportedReadModes;
    /**
     * Empty until the first type-11 permission notice stores it; while it is empty that notice
     * also launches the reader activity.
     */
    private String readType;
    /**
     * -1 stands for "no mode requested"; it is never in supportedReadModes, so a book opened
     * without a bundle fails the mode check.
     */
    private int bookPlayMode = -1;
    /**
     * Created once with the singleton and handed to the host in notifyReaderSuccess; it returns
     * defaults until readerReady is true.
     */
    private final IEllaReaderControl controller = createControllerProxy();
    /**
     * Gate read by the controller proxy: set only in notifyReaderSuccess and cleared by reset.
     */
    boolean readerReady = false;

    /**
     * Only InstanceHolder creates the instance, so all viewer callbacks and host calls share this
     * one object's state.
     */
    private EllaReaderControl() {
    }

    /**
     * Used when Chinese subtitles need segmentation but there is no sign provider or no reader
     * activity to use as a context.
     */
    private void notifySignMissing() {
        if (readerUse != null) {
            readerUse.onSubtitleErr("mEllaSign is null,please implements and init");
        }
    }

    /**
     * Sent for onSubtitleSplit events; it raises the same host callback as notifySubtitleStart.
     */
    private void notifySubtitleSegmentStart() {
        if (readerUse != null) {
            readerUse.onSubtitleStart();
        }
    }

    private void notifySubtitleStart() {
        if (readerUse != null) {
            readerUse.onSubtitleStart();
        }
    }

    private void notifyTryEnd() {
        if (readerUse != null) {
            readerUse.onTryEnd();
        }
    }

    private void notifyLoadingBook() {
        if (readerUse != null) {
            readerUse.loadingBook();
        }
    }

    private void notifyLoadingSuccess() {
        if (readerUse != null) {
            readerUse.loadingSuccess();
        }
    }

    /**
     * readerReady is set before onControllerReady, so the host's first calls through the proxy
     * already reach the delegate. With no host registered, nothing is set and the proxy keeps
     * returning defaults.
     */
    private void notifyReaderSuccess() {
        IEllaReaderUse use = readerUse;
        if (use != null) {
            use.onReaderSuccess();

            readerReady = true;
            use.onControllerReady(controller);
        }
    }

    /**
     * After telling the host, it advances one page unless the viewer is on its last page; for
     * example, on page 3 of 10 it calls pageDown, and on page 10 it does nothing.
     */
    private void notifyClassModeEnd() {
        if (readerUse != null) {
            readerUse.onClassModeEnd();
            if (QuanoZoViewer.getCurrentPage() != QuanoZoViewer.getBookPages()) {
                //当前不为最后一页，自动翻页
                QuanoZoViewer.pageDown();
            }
        }
    }

    /**
     * Each string is a JSON object whose pageid, questionid, result, timeoutnumber and wrongnumber
     * keys fill one QuestResult; optInt gives 0 and optString gives "" for a missing key. A null
     * or empty input gives the host an empty array.
     */
    private void notifyClassModeResult(String[] resStr) {
        IEllaReaderUse use = readerUse;
        if (use != null) {
            if (resStr != null && resStr.length != 0) {
                int length = resStr.length;
                QuestResult[] results = new QuestResult[length];
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject object = new JSONObject(resStr[i]);
                        QuestResult questResult = new QuestResult();
                        questResult.setPageId(object.optInt("pageid"));
                        questResult.setQuestionId(object.optInt("questionid"));
                        questResult.setResult(object.optString("result"));
                        questResult.setTimeOutNumber(object.optInt("timeoutnumber"));
                        questResult.setWrongNumber(object.optInt("wrongnumber"));
                        results[i] = questResult;
                    } catch (JSONException e) {
                        use.onClassModeResult(new QuestResult[0]);
                        e.printStackTrace();
                    }
                }
                use.onClassModeResult(results);

            } else {
                use.onClassModeResult(new QuestResult[0]);
            }
        }
    }

    private void notifyViewerReady(boolean ready) {
        if (readerUse != null) {
            readerUse.onViewerReady(ready);
        }
    }

    private void notifySubtitleSentences(List<Sentence> list) {
        if (readerUse != null) {
            readerUse.onSubtitleSentence(list);
        }
    }

    /**
     * Posts the host's onError and, 1 ms later, posts reset. Because reset runs as its own
     * message, the error callback always comes first; reset then drops any other queued posts and
     * clears readerUse, so later events reach no host.
     */
    private void reportError(final int errCode, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (readerUse != null) {
                    readerUse.onError(errCode, msg);
                }
                //调完error回调后做一次清理工作
                mainHandler.postDelayed(EllaReaderControl.this::reset, 1);
            }
        });
    }

    /**
     * pressAgain is true while readType is still empty, and only then is EllaReaderActivity
     * started, using pendingActivity with no transition animation. If there is no pending
     * activity, the activity comes from ActivityProvider with FLAG_ACTIVITY_NEW_TASK. onSuccess is
     * sent in both cases.
     */
    private void openReader(boolean pressAgain) {
        if (readerUse != null) {
            if (pressAgain) {
                Activity activity = pendingActivity;
                if (activity != null) {
                    Intent intent = new Intent(activity, EllaReaderActivity.class);
                    Activity cutomActivity = pendingActivity;
                    if (cutomActivity instanceof Activity) {
                        cutomActivity.startActivity(intent);
                        pendingActivity.overridePendingTransition(0, 0);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingActivity.startActivity(intent);
                    }
                    // Dropping the launching activity here means the singleton does not hold on to
                    // it after the reader has started.
                    pendingActivity = null;
                } else {
                    SdkUtils.logError("Reader", "activity is null");
                    Intent intent = new Intent(ActivityProvider.getActivity(), EllaReaderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityProvider.getActivity().startActivity(intent);
                }
            }
            readerUse.onSuccess();
        } else {
            Log.e("EllaReaderControl", "IEllaReaderUse should not be null");
            SdkUtils.logError("EllaReaderControl", "IEllaReaderUse should not be null");
        }

    }

    /**
     * The holder idiom creates the instance on first use, and class initialisation makes that
     * creation happen once.
     */
    static EllaReaderControl getInstance() {
        return InstanceHolder.instance;
    }

    private IEllaReaderControl createDelegate() {
        return new ReaderDelegate();
    }

    private void endBookViewer() {
        QuanoZoViewer.endBookViewer();
    }

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        SdkUtils.logInfo("EllaReaderControl", "reader audio focus result is " + result);
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    /**
     * When not forced, the logo fades in only on page 1 and only once per session, then hides
     * itself after 5000 ms. Any other page, or force, hides it if it is showing. For example, page
     * 1 fades it in, and a later move to page 2 fades it out before the timer does.
     */
    void updateLogo(int currentPage, boolean force) {
        if (force || currentPage != 1) {
            if (logoVisible) {
                hideLogo();
            }
            return;
        }
        if (logoShowing) {
            return;
        }
        logoShowing = true;
        logoVisible = true;
        logoView.setVisibility(View.VISIBLE);
        // Starting from alpha 0 makes the change to VISIBLE show as a fade-in instead of a jump.
        logoView.setAlpha(0);
        logoView.animate().alpha(1).start();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (logoVisible) {
                    hideLogo();
                }
            }
        }, 5000);
    }

    /**
     * The logo becomes GONE only when the fade-out ends, and only if reset has not already set
     * logoView to null.
     */
    private void hideLogo() {
        logoVisible = false;
        logoView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (logoView != null) {
                    logoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    void setReaderActivity(Activity readerActivity) {
        this.readerActivity = readerActivity;
    }

    /**
     * A dynamic proxy for IEllaReaderControl: toString, equals and hashCode always go to the
     * delegate. Every other method returns a type default until readerReady is true, and after
     * that it is invoked on the delegate and the result is logged. The generic return is an
     * unchecked cast and is assigned to an IEllaReaderControl field.
     */
    @SuppressWarnings("unchecked")
    public <T> T createControllerProxy() {
        return (T) Proxy.newProxyInstance(IEllaReaderControl.class.getClassLoader(),
                new Class[]{IEllaReaderControl.class},
                new InvocationHandler() {
                    // One ReaderDelegate per proxy; it reads the singleton's fields directly, so
                    // it always sees current state.
                    final IEllaReaderControl delegate = createDelegate();

                    // Gives false for boolean and zero of the matching type for the other
                    // primitives, with int falling to the last branch, and null for object
                    // returns. Returning null for a primitive return type would make the proxy
                    // throw NullPointerException.
                    private Object defaultValue(Method method) {
                        Object value = null;
                        Class<?> returnType = method.getReturnType();
                        if (returnType.isPrimitive()) {
                            if (Boolean.TYPE == returnType) {
                                value = false;
                            } else if (Byte.TYPE == returnType) {
                                value = (byte) 0;
                            } else if (Short.TYPE == returnType) {
                                value = (short) 0;
                            } else if (Long.TYPE == returnType) {
                                value = 0L;
                            } else if (Float.TYPE == returnType) {
                                value = 0f;
                            } else if (Double.TYPE == returnType) {
                                value = 0D;
                            } else if (Character.TYPE == returnType) {
                                value = '\0';
                            } else {
                                value = 0;
                            }
                        }
                        return value;
                    }

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        String methodName = method.getName();
                        SdkUtils.logInfo("EllaReaderControlProxy", "control method[" + methodName + "] call");
                        // These methods are forwarded even before the reader is ready, so the
                        // proxy can be logged and compared; toString gives "EllaReaderDelegate".
                        if (methodName.equals("toString") || methodName.equals("equals") || methodName.equals("hashCode")) {
                            return method.invoke(delegate, args);
                        }
                        if (!readerReady) {
                            // Before readiness, for example, nextPage returns false,
                            // getCurrentPage returns 0 and getReaderActivity returns null, without
                            // touching the viewer.
                            return defaultValue(method);
                        }
                        // An exception from the delegate arrives wrapped in
                        // InvocationTargetException, which the proxy hands to the caller as
                        // UndeclaredThrowableException because the interface does not declare it.
                        Object result = method.invoke(delegate, args);
                        SdkUtils.logInfo("EllaReaderControlProxy", "result=" + result);
                        return result;
                    }
                });
    }

    /**
     * 记录启动环境与书籍参数
     */
    void init(Activity activity, IEllaReaderUse user, IEllaSign sign, Bundle thisBookBundle) {
        SdkUtils.logInfo("EllaReaderControl", "Activity=" + activity + ", ellaReaderUse=" + user);
        if (user == null) {
            throw new IllegalArgumentException("IEllaReaderUse should not be null");
        }
        this.pendingActivity = activity;
        this.readerUse = user;
        this.ellaSign = sign;
        this.bookBundle = thisBookBundle;
        if (bookBundle != null) {
            this.bookCode = bookBundle.getString("bookCode");
            linkMode = bookBundle.getInt("linkMode");
            bookPlayMode = bookBundle.getInt("bookPlayMode");
        }
    }

    /**
     * First stops the subtitle deacon, which getHudView must already have created. Sentences
     * without Chinese go to the host unchanged on the main thread. If any sentence is Chinese, all
     * sentences are segmented on the server after a sign is fetched, and the host gets the
     * server's word lists instead.
     */
    public void processSentences(List<Sentence> sentences) {
        subtitleDeacon.stop();
        boolean haveChinese = false;
        for (Sentence sentence : sentences) {
            SdkUtils.logInfo("EllaReaderControl", sentence.toString());

            if (sentence.isChineseSentence()) {
                haveChinese = true;
                break;
            }
        }
        if (haveChinese) {
            final Context context = readerActivity;
            if (ellaSign == null || context == null) {
                mainHandler.post(() -> notifySignMissing());
                return;
            }
            //每一个句子分词组成字符串，每个句子之间为#分割
            final StringBuilder builder = new StringBuilder();
            for (Sentence sentence : sentences) {
                for (String s : sentence.wordList) {
                    builder.append(s);
                }
                builder.append("#");
            }
            // The sign and network callbacks may arrive on other threads, which is why every host
            // notification below is posted to mainHandler.
            ellaSign.getSign(bookCode, new IEllaSign.SignCallBack() {
                private void reportSignError(String errMsg) {
                    if (readerUse != null) {
                        readerUse.onSubtitleErr("get sign err msg=" + errMsg);
                    }
                }

                @Override
                public void onErr(final String errMsg) {
                    mainHandler.post(() -> reportSignError(errMsg));
                }

                @Override
                public void onGetSign(String sign) {
                    EllaNet.segmentChinese(context, linkMode, sign, builder.toString(), new RequestCallback() {
                        private void reportEmptyData() {
                            if (readerUse != null) {
                                readerUse.onSubtitleErr("server err,data is null");
                            }
                        }

                        private void reportResponseError(String errMsg) {
                            if (readerUse != null) {
                                readerUse.onSubtitleErr("response err,msg=" + errMsg);
                            }
                        }

                        private void reportSentences(List<Sentence> sentences) {
                            if (readerUse != null) {
                                readerUse.onSubtitleSentence(sentences);
                            }
                        }

                        // Rebuilds sentences from a flat word array in which "#" ends a sentence;
                        // for example, [a, b, #, c, #] gives [a, b] and [c]. Words after the last
                        // "#" are dropped, and the rebuilt Sentence objects carry only their word
                        // lists.
                        @Override
                        public void onSuccess(JSONObject object) {
                            JSONArray dataArray = object.optJSONArray("data");
                            if (dataArray == null) {
                                mainHandler.post(() -> reportEmptyData());
                                return;
                            }
                            List<Sentence> sentenceList = new ArrayList<>();
                            List<String> tempWorldList = new ArrayList<>();
                            Sentence tempSentence = new Sentence();
                            for (int i = 0, len = dataArray.length(); i < len; i++) {
                                if (!"#".equals(dataArray.optString(i))) { //添加单个单词到临时的单词List中
                                    tempWorldList.add(dataArray.optString(i));
                                } else {//数据中临时list组成一句完整的
                                    tempSentence.wordList = tempWorldList;
                                    sentenceList.add(tempSentence);
                                    tempWorldList = new ArrayList<>();
                                    tempSentence = new Sentence();
                                }
                            }
                            mainHandler.post(() -> reportSentences(sentenceList));
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            mainHandler.post(() -> reportResponseError(errMsg));
                        }
                    });
                }
            });
        } else {
            mainHandler.post(() -> notifySubtitleSentences(sentences));
        }
    }

    /**
     * The flag is inverted for the host: a visible page button is reported as media not playing,
     * and a hidden one as media playing.
     */
    @Override
    public void bookPageButtonVisible(boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (readerUse != null) {
                    readerUse.onMediaPlay(!visible);
                }
            }
        });
    }

    /**
     * Returns null, adding nothing, unless both the reader activity and the host are set. Views
     * are stacked in this order: the host's full-size control view, a 135x37 dp logo at the top
     * end with host-given margins, then an optional full-size loading view that starts hidden. The
     * SubtitleDeacon used by the subtitle callbacks is also created here.
     */
    @Override
    public View getHudView(ViewGroup hudViewSet) {
        Activity activity = readerActivity;
        IEllaReaderUse readerUser = readerUse;
        if (activity == null || readerUser == null) {
            return null;
        }
        SdkUtils.logInfo("EllaReaderControl", "mEllaReaderUser=" + readerUser);
        View hudView;
        hudView = readerUser.genControlView(hudViewSet.getContext());
        if (hudView != null) {
            hudViewSet.addView(hudView, new ViewGroup.LayoutParams(-1, -1));
            this.controlView = hudView;
        }
        logoView = new ImageView(hudViewSet.getContext());
        logoView.setImageResource(R.mipmap.ella_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams lpLogo = new FrameLayout.LayoutParams(SdkUtils.dpToPx(135), SdkUtils.dpToPx(37));
        lpLogo.gravity = Gravity.END;
        lpLogo.rightMargin = SdkUtils.dpToPx(readerUser.logoRightMargin());
        lpLogo.topMargin = SdkUtils.dpToPx(readerUser.logoTopMargin());
        hudViewSet.addView(logoView, lpLogo);
        logoView.setVisibility(View.INVISIBLE);
        View loadingView = readerUser.genLoadingView(activity);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            hudViewSet.addView(loadingView, new ViewGroup.LayoutParams(-1, -1));
        }
        IEllaReaderUse mEllaReaderUser = readerUser;
        subtitleDeacon = new SubtitleDeacon(mEllaReaderUser, mEllaReaderUser.getSubtitleDeaconConfig());
        return controlView;
    }

    /**
     * The host always hears the ready flag. Progress is reported only when the viewer is ready and
     * its page differs from the last reported one; for example, moving from page 1 to 2 sends
     * onProgressChanged(bookCode, 2, totalPages) and fades out the logo.
     */
    @Override
    public void isViewerReady(final boolean ready) {
        viewerReady = ready;
        SdkUtils.logDebug("EllaReaderControl", "isHandlerReady:" + viewerReady);
        mainHandler.post(() -> notifyViewerReady(ready));
        if (!viewerReady || currentPage == QuanoZoViewer.getCurrentPage()) {
            return;
        }
        currentPage = QuanoZoViewer.getCurrentPage();
        if (totalPages == 0) {
            totalPages = QuanoZoViewer.getBookPages();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (readerUse != null) {
                    readerUse.onProgressChanged(bookCode, currentPage, totalPages);
                    updateLogo(currentPage, false);
                }
            }
        });
    }

    /**
     * onExit must come before reset, because reset clears readerUse. The deacon is released last,
     * since reset leaves it in place.
     */
    void destroy() {
        if (readerUse != null) {
            readerUse.onExit();
        }
        reset();
        subtitleDeacon.release();
    }

    void pause() {
        if (readerUse != null) {
            readerUse.onPause();
        }
    }

    @Override
    public void onBookDownloadFinish() {
        SdkUtils.logInfo("EllaReaderControl", "onBookDownloadFinish");
    }

    @Override
    public void onBookDownloadProgress(float percent) {
        SdkUtils.logInfo("EllaReaderControl", "onBookDownloadProgress");
    }

    /**
     * Forwarded only in auto-play mode, 500 ms later. In other modes the end of the book is not
     * reported.
     */
    @Override
    public void onBookEnd() {
        if (QuanoZoViewer.getBookPlayMode() == QuanoZoViewer.PLAY_MODE_AUTO_PLAY) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (readerUse != null) {
                        readerUse.onBookEnd();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClassModeEnd() {
        SdkUtils.logInfo("EllaReaderControl", "onClassModeEnd");
        mainHandler.post(() -> notifyClassModeEnd());
    }

    @Override
    public void onClassModeResult(final String[] resultArrays) {
        SdkUtils.logInfo("EllaReaderControl", Arrays.toString(resultArrays));
        mainHandler.post(() -> notifyClassModeResult(resultArrays));
    }

    @Override
    public void onControllDeaconPlay() {
        // Viewer-controlled playback takes over from the subtitle deacon, so the deacon is stopped
        // here.
        SdkUtils.logInfo("EllaReaderControl", "onControlDeaconPlay");
        subtitleDeacon.stop();
    }

    @Override
    public void onMemoryOverflow() {
        SdkUtils.logInfo("EllaReaderControl", "onMemoryOverflow");
    }

    @Override
    public void onPageStateNotice(int state, int reason) {
        SdkUtils.logInfo("EllaReaderControl", "onPageStateNotice");
    }

    @Override
    public void onStateCodeNotice(int state) {
        SdkUtils.logInfo("EllaReaderControl", "onStateCodeNotice=" + state);
        // State 0 marks the reader ready; 3, 6 and 7 become errors, and each also triggers reset;
        // 11 and 12 bracket book loading; 13 ends the trial. Any other state is only logged.
        switch (state) {
            case 0:
                mainHandler.post(() -> notifyReaderSuccess());
                break;

            case 3:
                reportError(IEllaReaderUse.ELLA_ERROR_ANALYSIS_EMPTY, "书籍解析内容为空");
                break;

            case 6:
                reportError(IEllaReaderUse.ELLA_ERROR_DECOMPRESS, "书籍解压失败");
                break;

            case 7:
                reportError(IEllaReaderUse.ELLA_ERROR_INVALID_MD5, "书籍md5校验失败");
                break;

            case 11:
                mainHandler.post(() -> notifyLoadingBook());
                break;

            case 12:
                mainHandler.post(() -> notifyLoadingSuccess());
                break;

            case 13:
                mainHandler.post(() -> notifyTryEnd());
                break;
        }
    }

    @Override
    public void onSubtitleDeacon(String actionCode) {
        SdkUtils.logInfo("EllaReaderControl", actionCode);
        // Actions are ignored when empty or when no reader activity is attached, for example after
        // reset.
        if (!TextUtils.isEmpty(actionCode) && readerActivity != null) {
            subtitleDeacon.handleAction(actionCode);
        }
    }

    @Override
    public void onSubtitleSelect(Object[] textData) {
        mainHandler.post(() -> notifySubtitleStart());
        SdkUtils.logInfo("EllaReaderControl", Arrays.toString(textData));
        // Select events carry a flat array, while split events use parseNestedSentences; both then
        // share processSentences.
        List<Sentence> sentences = SentenceUtils.parseSentences(textData);
        processSentences(sentences);
    }

    @Override
    public void onSubtitleSplit(int segmentID, int sentenceID, Object[] textData, String soundFile) {
        mainHandler.post(() -> notifySubtitleSegmentStart());
        SdkUtils.logInfo("EllaReaderControl", "segmentID=" + segmentID + " sentenceID=" + sentenceID + " " + Arrays.toString(textData) + " soundFile=" + soundFile);
        List<Sentence> sentences = SentenceUtils.parseNestedSentences(textData);
        processSentences(sentences);

    }

    @Override
    public void onTipsEnable(boolean enable) {
        SdkUtils.logInfo("EllaReaderControl", "onTipsEnable");
    }

    @Override
    public void onTipsShow(boolean show) {
        SdkUtils.logInfo("EllaReaderControl", "onTipsShow");
    }

    @Override
    public void onViewerNotice(int type) {
        // Resume and pause ask for and give up audio focus, using the application context so no
        // activity is held.
        if (type == NOTICE_START_SUCCESS) {
            // The host receives the control view that getHudView stored, which may be null if the
            // host built none.
            SdkUtils.logInfo("EllaReaderControl", "onViewerNotice success, start checkNetwork");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (readerUse != null) {
                        readerUse.onLoadComplete(controlView);
                    }
                }
            });
        } else if (type == NOTICE_RESUME) {
            if (readerActivity != null) {
                requestAudioFocus(readerActivity.getApplicationContext());
            }
        } else if (type == NOTICE_PAUSE) {
            if (readerActivity != null) {
                abandonAudioFocus(readerActivity.getApplicationContext());
            }
        }
    }

    /**
     * The API's request-in-progress flag is cleared first, whatever the outcome. Type 11 carries
     * the book's permission data, and any other type is turned into an error report.
     */
    @Override
    public void onViewerReadPermissionNotice(int msgType, final String data) {
        SdkUtils.logInfo("EllaReaderControl", "onViewerReadPermissionNotice type=" + msgType + ", p1=" + data);
        EllaReaderApi.getInstance().setRequestInProgress(false);
        if (msgType == 11) {
            try {
                // 再次进入 不处理其他，直接跳过
                boolean pressAgain = TextUtils.isEmpty(readType);
                JSONObject jsonObject = new JSONObject(data);
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    // Matching uses contains on one string; for example, "BOOK_PLAY,BOOK_CLASS"
                    // gives modes [0, 5]. A requested bookPlayMode of 1 is then not found, so
                    // error 10411 is reported and the reader is not opened. Without a data object,
                    // no mode check is made and readType stays empty.
                    String bookModes = dataJson.optString("bookMode", "");
                    List<Integer> modeList = new ArrayList<>();
                    if (bookModes.contains("BOOK_PLAY")) {
                        modeList.add(0);
                    }
                    if (bookModes.contains("BOOK_READ")) {
                        modeList.add(1);
                    }
                    if (bookModes.contains("BOOK_SELF_STUDY")) {
                        modeList.add(4);
                    }
                    if (bookModes.contains("BOOK_CLASS")) {
                        modeList.add(5);
                    }
                    supportedReadModes = new int[modeList.size()];
                    for (int i = 0; i < modeList.size(); i++) {
                        supportedReadModes[i] = modeList.get(i);
                    }
                    // The list is already built in ascending order; sorting guarantees the order
                    // that binarySearch here and in setReadMode need.
                    Arrays.sort(supportedReadModes);
                    if (Arrays.binarySearch(supportedReadModes, bookPlayMode) < 0) {
                        reportError(10411, "暂不支持此阅读模式");
                        return;
                    }
                    readType = dataJson.optString("readType");
                }
                mainHandler.post(() -> openReader(pressAgain));
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON reports error 1046 with the raw data, which also triggers reset.
                reportError(1046, "图书数据错误:data=" + data);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the remark parsed from a JSON payload when there is one, and otherwise
                    // the raw text. The code is 1041 only when the original data equals the exact
                    // timeout text, and 1040 otherwise.
                    String mes = data;
                    if (mes != null && mes.startsWith("{")) {
                        String errMsg = SdkUtils.parseRemark(data);
                        if (!TextUtils.isEmpty(errMsg)) {
                            mes = errMsg;
                        }
                    }
                    int code = TextUtils.equals("联网超时", data) ? 1041 : 1040;
                    reportError(code, mes);
                }
            });
        }
    }

    void resume() {
        if (readerUse != null) {
            readerUse.onResume();
        }
    }

    void start() {
        if (readerUse != null) {
            readerUse.onStart();
        }
    }

    void stop() {
        if (readerUse != null) {
            readerUse.onStop();
        }
    }

    /**
     * Pending posts are removed first, so queued host callbacks cannot run against cleared fields.
     * Activities and the host are released, and the mode and page state return to their initial
     * values. ellaSign, linkMode and subtitleDeacon are kept. EllaReaderApi's own state is cleared
     * too.
     */
    void reset() {
        this.mainHandler.removeCallbacksAndMessages(null);
        this.controlView = null;
        this.logoShowing = false;
        this.logoVisible = false;
        this.logoView = null;
        this.bookBundle = null;
        this.readerActivity = null;
        this.pendingActivity = null;
        this.readerUse = null;
        this.totalPages = 0;
        this.currentPage = 0;
        this.viewerReady = false;
        this.bookCode = null;
        this.supportedReadModes = null;
        this.readType = null;
        this.readerReady = false;
        this.bookPlayMode = -1;
        EllaReaderApi.getInstance().clearState();
    }

    /**
     * The real controller behind the proxy. Navigation, pause, exit and mode changes do nothing,
     * returning false where they return a value, until the viewer reports ready; resume and the
     * getters go straight to QuanoZoViewer or to the singleton's fields.
     */
    class ReaderDelegate implements IEllaReaderControl {
        private ReaderDelegate() {
        }

        @Override
        public void exit() {
            if (!viewerReady) {
                return;
            }
            endBookViewer();
        }

        @Override
        public int getCurrentPage() {
            return QuanoZoViewer.getCurrentPage();
        }

        @Override
        public Map<Integer, Integer> getQuestionQuantity() {
            return QuanoZoViewer.getQuestionQuantity();
        }

        @Override
        public int getReadMode() {
            return QuanoZoViewer.getBookPlayMode();
        }

        @Override
        public Activity getReaderActivity() {
            return readerActivity;
        }

        @Override
        public int[] getSupportedReadMode() {
            // Returns a copy, so the caller cannot reorder the sorted array that binarySearch
            // relies on.
            return Arrays.copyOf(supportedReadModes, supportedReadModes.length);
        }

        @Override
        public int getTotalPage() {
            return QuanoZoViewer.getBookPages();
        }

        @Override
        public void gotoPage(int page) {
            if (!viewerReady) {
                return;
            }
            QuanoZoViewer.gotoPage(page);
        }

        @Override
        public boolean isInLastPage() {
            return QuanoZoViewer.isLastPage();
        }

        @Override
        public boolean isRenderFinish() {
            return viewerReady;
        }

        @Override
        public boolean lastPage() {
            if (!viewerReady) {
                return false;
            }
            // lastPage moves back one page with pageUp, while nextPage uses pageDown.
            QuanoZoViewer.pageUp();
            return true;
        }

        @Override
        public boolean nextPage() {
            if (!viewerReady) {
                return false;
            }
            QuanoZoViewer.pageDown();
            return true;
        }

        @Override
        public boolean pause() {
            if (!viewerReady) {
                return false;
            }
            QuanoZoViewer.pause();
            return true;
        }

        @Override
        public boolean resume() {
            QuanoZoViewer.resume();
            return true;
        }

        /**
         * Returns true when the mode is already active, and false when not ready, with no host, or
         * when the mode is unsupported. Class mode needs RECORD_AUDIO, so it switches later in
         * PermissionGrantCallback, yet returns true at once. Other supported modes switch now,
         * notify the host on the main thread and hide the logo.
         */
        @Override
        public boolean setReadMode(int mode) {
            if (!viewerReady) {
                return false;
            }
            if (QuanoZoViewer.getBookPlayMode() == mode) {
                return true;
            }
            IEllaReaderUse use = readerUse;
            if (use == null) {
                return false;
            }
            if (supportedReadModes == null || Arrays.binarySearch(supportedReadModes, mode) < 0) {
                return false;
            }
            if (mode == IEllaReaderUse.ELLA_READ_MODE_CLASS) {
                PermissionRequester.request(Manifest.permission.RECORD_AUDIO)
                        .setListener(new PermissionGrantCallback(this, mode, use))
                        .start();
            } else {
                // The mode values used here (0, 1, 4 and 5) fit in the byte that the viewer API
                // takes.
                QuanoZoViewer.setBookPlayMode((byte) mode);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        use.onReaderModeChanged(mode);
                    }
                });
                updateLogo(currentPage, true);
            }
            return true;
        }

        @Override
        public String toString() {
            return "EllaReaderDelegate";
        }
    }

    /**
     * Holding the instance in a nested class delays its creation until getInstance is first
     * called.
     */
    private static class InstanceHolder {
        private static final EllaReaderControl instance = new EllaReaderControl();
    }

}
