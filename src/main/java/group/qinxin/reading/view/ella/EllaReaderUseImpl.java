/*
 * Adapts an external e-book reader's callback interface to this app: it builds the overlay
 * controls (exit, page turns, pause, mode menu, coin counter) and a loading screen, forwards taps
 * to the reader control handed over in onControllerReady, and reacts to page, mode, subtitle and
 * media events. The two constructors choose the book language; the English one restores or resets
 * the per-book coin total and read time kept in a local database. Page changes then add each
 * page's capped read time to that record. Class-mode answers earn coins and are reported one by
 * one, the last page of an English book not of type 1 reports completion and shows a result
 * dialog, and leaving the book posts a read record with start time, end time and page.
 * genControlView and genLoadingView must run before the listeners, loading and mode callbacks that
 * use their views, and a main-thread handler drives the loading timeout.
 */
package group.qinxin.reading.view.ella;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.entity.CoinDistributionEntity;
import com.priberio.lib_public.entity.FightResultBean;
import com.priberio.lib_public.entity.LevelPointReportForm;
import com.priberio.lib_public.entity.ReadReportForm;
import com.priberio.lib_public.entity.TestResultEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.DateUtil;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.quanozo.saassdk.IEllaReaderControl;
import com.quanozo.saassdk.IEllaReaderUse;
import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.db.DbEnglishBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.DbEnglishHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BMRecommendAdapter;
import group.qinxin.reading.view.bookenglish.EnglishFightListActivity;
import group.qinxin.reading.view.bookenglish.FightWayResultFragment;
import group.qinxin.reading.view.bookenglish.FightWayRewardFragment;
import group.qinxin.reading.view.detail.ReaderUtils;
import group.qinxin.reading.view.ella.participle.SplitedWordDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance serves one opened book: it keeps the session start time and the last reported page,
 * and for English books also the running coin total and read time, which are written back to the
 * database on each page change and on exit.
 */
public class EllaReaderUseImpl implements IEllaReaderUse {

    private static final int SHOW_LOADING = 0;
    private static final int REMOVE_LOADING = 2;
    /**
     * Of these codes, only this one is acted on by the handler; its arg1 carries the status passed
     * on to loadingErr.
     */
    private static final int LOADING_ERR = 3;
    private static final String TAG = "EllaReaderUseImpl";
    private Context mSource;
    private TextView pagesView;
    private View pagesViewContent;
    public View contentView;
    /**
     * Null until onControllerReady hands over the reader control; several listeners and callbacks
     * test it before use.
     */
    private IEllaReaderControl mEllaReaderControl;
    private LinearLayout llCoinStatistics;
    private TextView tvCoinStatistics;
    private View pauseView;
    private View upView;
    /**
     * Every English-only branch compares bookLanguage with this value; the Chinese constructor
     * sets "CHINESE" instead.
     */
    public static String ENGLISH_LANGUAGE = "ENGLISH";
    private View downView;
    private View exitView;
    private View loadingView;
    private View loadingErrView;
    private View bookLoadingView;
    private ImageView menuView;
    private boolean isBookEnd;
    private boolean isViewerReady;
    private boolean isTryEnd;
    private boolean paused = false;
    private boolean NORMAL_READ = false; //是否正式阅读
    private boolean tryModeToFormalMode = false; //是否试读转正式阅读

    /**
     * Epoch milliseconds when the current page was entered; englishSaveReadTime measures the
     * page's read time from it, and updatePages restarts it after each save.
     */
    private long onePageStartTime;
    private String bookCode;
    private String bookId;
    private String bookName;
    /**
     * Session start sent as the read record's start time; rereading from the finish popup resets
     * it.
     */
    private long startTime;
    /**
     * Stamped by every englishSaveReadTime call, whatever the language, and sent as the read
     * record's end time, so it must be refreshed before userReadRecord runs.
     */
    private long exitTime = 0L;
    private String bookLanguage;
    private Context readerContext;
    /**
     * Holds the page to resume at until the first page callback, then the last page reported; zero
     * means no page was seen and suppresses the read record.
     */
    private int currentPageLocal;
    /**
     * currentCoin and allCoin are shown in the counter as current/all.
     */
    private int currentCoin;
    private int allCoin;
    private String levelKey;
    /**
     * A value of 1 hides the menu and coin counter and skips the completion report.
     */
    private int bookType;
    private View rootViewLocal;
    /**
     * Milliseconds a load may take before the timeout message switches the loading screen to its
     * error view; 30000 is 30 seconds, and as a public static field it applies to every instance.
     */
    public static long DELAY_TIME = 30000L;


    /**
     * Bound to the main looper, so the delayed timeout runs on the UI thread and may touch views;
     * loadingSuccess, the close button and onExit remove pending timeouts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOADING_ERR) {
                // Guards against a timeout arriving before genLoadingView has created the loading
                // views.
                if (loadingView == null) {
                    return;
                }
                loadingErr(msg.arg1);//11 超时
            }
        }
    };
    /**
     * True until the first page callback, which uses it to jump to the saved page exactly once.
     */
    private boolean isCreate = true;
    private DbChineseBookInfo dbChineseBookInfo;
    DbEnglishBookInfo dbEnglishBookInfo;
    /**
     * Running coin total for an English book; it starts from the stored value when resuming and
     * grows with each class-mode answer.
     */
    private int coinNumHistory;
    /**
     * Accumulated read time in milliseconds; each save adds one page interval to it.
     */
    private long readTimeHistory;
    /**
     * Backing list for the recommendation adapter; it is cleared before each successful fetch is
     * copied in, so stale entries do not remain.
     */
    private List<BookBaseInfoEntity> recommendList = new ArrayList<>();
    private BMRecommendAdapter bmRecommendAdapter;
    /**
     * Built on the first coin-distribution request and then reused, since it is filled only while
     * empty.
     */
    List<CoinDistributionEntity> coinDistributionEntityList = new ArrayList<>();

    /**
     * Opens a Chinese book: only the local record of that book is loaded, to store the read page
     * later; no coin or read-time state is set up.
     */
    public EllaReaderUseImpl(Context context, String bookCode, String bookId, String bookName, boolean is_normal_read) {
        this.mSource = context;
        this.bookCode = bookCode;
        this.bookId = bookId;
        this.bookName = bookName;
        this.NORMAL_READ = is_normal_read;
        this.bookLanguage = "CHINESE";
        this.startTime = System.currentTimeMillis();

        dbChineseBookInfo = DbChineseHelper.queryDbByCode(bookCode);
    }

    /**
     * Opens an English book at currentPage with the counter showing currentCoin/allCoin; levelKey
     * tags the reports, and bookType 1 marks a book without coin features.
     */
    public EllaReaderUseImpl(Context context, String bookCode, String bookId, String bookName,
                             boolean is_normal_read, int currentPage, int currentCoin, int allCoin, String levelKey, int bookType) {
        this.mSource = context;
        this.bookCode = bookCode;
        this.bookId = bookId;
        this.bookName = bookName;
        this.NORMAL_READ = is_normal_read;
        this.bookLanguage = ENGLISH_LANGUAGE;
        this.startTime = System.currentTimeMillis();
        this.currentPageLocal = currentPage;
        this.currentCoin = currentCoin;
        this.allCoin = allCoin;
        this.levelKey = levelKey;
        this.bookType = bookType;
        isCreate = true;
        dbEnglishBookInfo = DbEnglishHelper.queryDbByCode(bookCode);
        // Page zero means a fresh start, so the stored totals are cleared; any other page resumes
        // and carries the stored coin total and read time forward. The database record is
        // dereferenced without a check, so it must exist for this book code.
        if (currentPage == 0) {
            //每次重新开始，重新当前的金币数以及阅读时间
            dbEnglishBookInfo.setGetCoinNum(0);
            dbEnglishBookInfo.setReadTime(0);
            DbEnglishHelper.updateDb(dbEnglishBookInfo);
        } else {
            coinNumHistory = dbEnglishBookInfo.getGetCoinNum();
            readTimeHistory = dbEnglishBookInfo.getReadTime();
        }
    }

    @Override
    public View genControlView(Context context) {
        // Kept because onSubtitleSentence casts it to an Activity to show the word dialog, so the
        // context passed here must be an Activity.
        this.readerContext = context;
        contentView = View.inflate(context, R.layout.activity_reader, null);
        menuView = contentView.findViewById(R.id.menu);
        exitView = contentView.findViewById(R.id.exit);
        pauseView = contentView.findViewById(R.id.pause);
        upView = contentView.findViewById(R.id.up);
        downView = contentView.findViewById(R.id.down);
        pagesView = contentView.findViewById(R.id.pages);
        pagesViewContent = contentView.findViewById(R.id.rl_pages);
        llCoinStatistics = contentView.findViewById(R.id.ll_coin_statistics);
        tvCoinStatistics = contentView.findViewById(R.id.tv_coin_statistics);
        // English books swap the menu icon, hide the page counter and show coins instead, for
        // example 3/20 for 3 of 20 coins.
        if (TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE)) {
            menuView.setImageDrawable(mSource.getResources().getDrawable(R.drawable.ella_reader_menu_english));
            pagesViewContent.setVisibility(View.GONE);
            llCoinStatistics.setVisibility(View.VISIBLE);
            tvCoinStatistics.setText(currentCoin + "/" + allCoin);
        }
        return contentView;
    }

    @Override
    public void onControllerReady(IEllaReaderControl readerControl) {
        try {
            mEllaReaderControl = readerControl;
            // From Android P on, the reader window may draw into the display cutout along the
            // short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Activity activity = mEllaReaderControl.getReaderActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                }
            }
            // With bookType 1 the mode menu and coin counter are hidden, matching updatePages,
            // which skips the completion report for that type.
            if (1 == bookType) {
                menuView.setVisibility(View.GONE);
                llCoinStatistics.setVisibility(View.GONE);
            }
            LogUtil.e("initPage" + currentPageLocal);
            LogUtil.e("readmode" + mEllaReaderControl.getReadMode());
            // A book that opens in auto mode shows the pause view from its first page.
            pauseView.setVisibility(mEllaReaderControl.getReadMode() == 1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Any failure here is only printed, so the controls stay usable without the cutout or
            // visibility changes.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadComplete(View rootView) {
        // Listeners are attached only once the reader delivers its root view, which is also kept
        // as the anchor for the finish popup.
        if (rootView == null) {
            return;
        }
        rootViewLocal = rootView;
        ReaderUtils.LogI(TAG, "onLoadComplete");
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the read time first refreshes exitTime, which userReadRecord then sends
                // as the end time.
                englishSaveReadTime();
                userReadRecord();
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.exit();
                }
            }
        });
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEllaReaderControl == null) {
                    return;
                }
                // Page turns are ignored while the split-word dialog opened by onSubtitleSentence
                // is showing.
                if (subtitleStart) {
                    return;
                }
                // English books always advance; other books advance only from page one or from a
                // page before the last, so for them the tap does nothing on a last page beyond
                // page one.
                if (TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE) || mEllaReaderControl.getCurrentPage() <= 1 || !mEllaReaderControl.isInLastPage()) {
                    mEllaReaderControl.nextPage();
                }
            }
        });
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subtitleStart) {
                    return;
                }
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.lastPage();
                }
            }
        });
        // Auto mode's pause view: one tap stops the automatic page turns, the next resumes them.
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEllaReaderControl == null) {
                    return;
                }
                // The flag mirrors the reader's paused state and is reset to false by every
                // onReaderModeChanged call.
                paused = !paused;
                if (paused) {
                    mEllaReaderControl.pause();
                } else {
                    mEllaReaderControl.resume();
                }
            }
        });
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayModeDialog(2);
            }
        });
        llCoinStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoinDistribution();
            }
        });
    }

    /**
     * Handles each page change passed on by onProgressChanged: it updates the i/count label, books
     * the time spent on the previous page, triggers end-of-book handling, and on the first
     * callback jumps to the saved page.
     */
    private void updatePages(int i, int count) {
        LogUtil.e("updatePages_____" + i);
        // Page 0 is ignored entirely, so it never updates the label, the read time or
        // currentPageLocal.
        if (i == 0) {
            return;
        }
        ReaderUtils.LogI(TAG, "page change, currentPage=" + i + ", total=" + count);
        pagesView.setText(String.format(Locale.ROOT, "%d/%d", i, count));

        // Entering page one restarts the page timer before the save below, so that save adds
        // almost nothing.
        if (i == 1) {
            this.onePageStartTime = System.currentTimeMillis();
        }
        //监听阅读时间
        englishSaveReadTime();
        //阅读完成按钮逻辑
        if (bookType != 1 && TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE) && i == count) {
            englishReadDone();
        }
        // Other books open the finish popup when the reader reports its last page and that page is
        // beyond page one.
        if (!TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE) && mEllaReaderControl.getCurrentPage() > 1 && mEllaReaderControl.isInLastPage()) {
            //是否是最后一页
            showPopWindow(rootViewLocal);
        }

        // Restarting the timer after the save makes the next save measure the time spent on the
        // page just entered.
        this.onePageStartTime = System.currentTimeMillis();

        // After the jump, currentPageLocal holds the page reported now rather than the saved one,
        // and isCreate turns false so the jump happens only once.
        if (isCreate && currentPageLocal != 0) {//首次回调时跳到上次记录的页
            mEllaReaderControl.gotoPage(currentPageLocal);
            currentPageLocal = i;
            isCreate = false;
            LogUtil.e("currentPageLocal_____1" + currentPageLocal);
        } else {
            isCreate = false;
            currentPageLocal = i;
            LogUtil.e("currentPageLocal_____2" + currentPageLocal);
        }
    }

    /**
     * Stamps exitTime for every book, and for English books adds the time since the page timer
     * started to the stored read time, capped at 300000 ms (five minutes) per call: 120000 ms
     * elapsed adds 120000, and 400000 ms adds 300000. The coin total is written back in the same
     * update.
     */
    private void englishSaveReadTime() {

        exitTime = System.currentTimeMillis();


        if (TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE)) {
            dbEnglishBookInfo.setGetCoinNum(coinNumHistory);
            if ((exitTime - onePageStartTime) > 300000) {
                dbEnglishBookInfo.setReadTime(readTimeHistory + 300000);
            } else {
                dbEnglishBookInfo.setReadTime(readTimeHistory + (exitTime - onePageStartTime));
            }
            // The new total becomes the base for the next call, so each interval is added only
            // once.
            readTimeHistory = dbEnglishBookInfo.getReadTime();
            LogUtil.e(dbEnglishBookInfo.getGetCoinNum() + "");
            LogUtil.e(dbEnglishBookInfo.getReadTime() + "");
            DbEnglishHelper.updateDb(dbEnglishBookInfo);
        }

    }

    @Override
    public void onClassModeResult(QuestResult[] questResults) {
        // Only the first result is used; a null or empty array is ignored.
        if (questResults == null || questResults.length <= 0) {
            return;
        }
        String result = questResults[0].getResult();
        int questionId = questResults[0].getQuestionId();
        int pageId = questResults[0].getPageId();
        int everyPoint = 0;
        // Results good, great and perfect earn 1, 2 and 3 coins; any other result scores 0 but is
        // still reported. For example, great adds 2 to coinNumHistory and sends point 2.
        if (TextUtils.equals(result, "good")) {
            coinNumHistory += 1;
            everyPoint = 1;
        } else if (TextUtils.equals(result, "great")) {
            coinNumHistory += 2;
            everyPoint = 2;
        } else if (TextUtils.equals(result, "perfect")) {
            coinNumHistory += 3;
            everyPoint = 3;
        }
        englishReadReport(everyPoint, questionId, pageId);
    }

    /**
     * 用户阅读记录
     */
    private void userReadRecord() {
        // Nothing is sent if no page was ever reported.
        if (currentPageLocal == 0) {
            return;
        }
        ReadReportForm form = new ReadReportForm();
        form.setBookId(bookId);
        form.setBookName(bookName);
        form.setBookNumber(bookCode);
        LogUtil.e("startTime:" + DateUtil.timeShow(startTime));
        form.setStartTime(startTime);
        // This is whatever the last englishSaveReadTime call stamped, so callers save the read
        // time first.
        form.setEndTime(exitTime);
        form.setReadPage(currentPageLocal);
        if (!TextUtils.isEmpty(levelKey)) {
            form.setLevelKey(levelKey);
        }
        Observable<BaseResultBean> booksList;
        // English and Chinese records go to different endpoints; Chinese books also store the
        // current page in their local record when one exists.
        if (TextUtils.equals(bookLanguage, ENGLISH_LANGUAGE)) {
            booksList = ServiceFactory.newApiService().englishReadRecord(RequestBodyUtil.creatRequestChange(form));
        } else {
            booksList = ServiceFactory.newApiService().chineseReadRecord(RequestBodyUtil.creatRequestChange(form));
            try {
                if (dbChineseBookInfo != null) {
                    dbChineseBookInfo.setReadPage(currentPageLocal);
                    DbChineseHelper.updateDb(dbChineseBookInfo, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The request runs on the io scheduler and delivers its result on the main thread; a
        // failure shows the server message as a toast, and success needs no action.
        booksList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(mSource, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    /**
     * 每答一题发送阅读数据
     */
    private void englishReadReport(int everyPoint, int questionId, int pageId) {
        // Reports one answer's points with its question id and page under the level key; the reply
        // carries the server's coin count, which replaces the counter text as coin/allCoin.
        LevelPointReportForm mLevelPointReportForm = new LevelPointReportForm();
        mLevelPointReportForm.setLevelKey(levelKey);
        mLevelPointReportForm.setPoint(everyPoint);
        mLevelPointReportForm.setQuestionId(questionId);
        mLevelPointReportForm.setQuestionPage(pageId);
        ServiceFactory.newApiService().readTestReport(RequestBodyUtil.creatRequestChange(mLevelPointReportForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean bean) {
                        super.onSuccess(bean);
                        if (null != bean) {
                            // The reply data is cast to TestResultEntity, so the payload must be
                            // of that type.
                            TestResultEntity mTestResultEntity = (TestResultEntity) bean.getData();
                            tvCoinStatistics.setText(mTestResultEntity.getCoinNum() + "/" + allCoin);
                        }
                    }
                });
    }

    /**
     * 阅读完成
     */
    private void englishReadDone() {
        // Sends the locally accumulated coin total with the level key; the reply's status and coin
        // figures, together with the accumulated read time, fill the result dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPoint", coinNumHistory);
        map.put("levelKey", levelKey);

        ServiceFactory.newApiService().readDone(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(mSource, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean bean) {
                        super.onSuccess(bean);
                        if (null != bean) {
                            FightResultBean mFightResultBean = (FightResultBean) bean.getData();
                            if (mFightResultBean != null) {
                                int status = mFightResultBean.getStatus();
                                showResultDialog(status, mFightResultBean.getAllCoinNum(), mFightResultBean.getCoinNum(), readTimeHistory);
                            }
                        }
                    }
                });
    }

    /**
     * 重复阅读上报
     */
    private void userReadRepeat() {
        // Reports a repeated read of this book by its id; the response is not used.
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);

        ServiceFactory.newApiService().userReadRepeat(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    /**
     * Shows the result fragment over the reader activity. Its cancel action opens the fight list
     * screen, then saves the read time, posts the read record and closes the reader, in that order
     * so the record carries a fresh end time. Its confirm action asks for read mode 0.
     */
    private void showResultDialog(int type, int allCoinNum, int coinNum, long readTimeHistory) {
        FightWayResultFragment fightWayResultFragment = FightWayResultFragment.newInstance(type, allCoinNum, coinNum, readTimeHistory);
        fightWayResultFragment.show(mEllaReaderControl.getReaderActivity().getFragmentManager());
        fightWayResultFragment.setCancelClickListener(new FightWayResultFragment.OnPublicClickListener() {
            @Override
            public void onClick() {
                EnglishFightListActivity.start(mSource);
                englishSaveReadTime();
                userReadRecord();
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.exit();
                }
            }
        });
        fightWayResultFragment.setConfirmClickListener(new FightWayResultFragment.OnPublicClickListener() {
            @Override
            public void onClick() {
                setMode(0);
            }
        });
    }

    @Override
    public void onProgressChanged(String bookCode, int currentPage, int count) {
        // Progress events that arrive before genControlView has built the controls are dropped.
        if (upView == null) {
            return;
        }
        // The previous-page button is hidden on page one and shown on every other page.
        if (currentPage == 1) {
            upView.setVisibility(View.INVISIBLE);
        } else {
            upView.setVisibility(View.VISIBLE);
        }
        updatePages(currentPage, count);
    }

    @Override
    public void onReaderModeChanged(int readerMode) {
        // Every mode change resets the pause toggle, so the next tap on the pause view pauses.
        pauseView.setVisibility(readerMode == 1 ? View.VISIBLE : View.GONE);
        paused = false;
        switch (readerMode) {
            // Modes 0 and 4 show both page buttons, hide the pause view and pad the page label by
            // 16dp on each side.
            case 0:
            case 4: {
                upView.setVisibility(View.VISIBLE);
                downView.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
                pagesViewContent.setPadding(ReaderUtils.dip2px(pagesView.getContext(), 16), 0, ReaderUtils.dip2px(pagesView.getContext(), 16), 0);
                break;
            }
            // Mode 1 shows the pause view and resumes the reader, so automatic turning starts
            // unpaused.
            case 1: {
                paused = false;
                pauseView.setVisibility(View.VISIBLE);
                if (mEllaReaderControl == null) {
                    return;
                }
                mEllaReaderControl.resume();
                break;
            }
            // Mode 5 only hides the pause view; any other mode keeps the visibility set above.
            case 5: {
                pauseView.setVisibility(View.GONE);
                if (mEllaReaderControl == null) {
                    return;
                }
                break;
            }
        }
    }

    /**
     * Drops the next-page button from 40dp above its place to rest, with a bounce, over 1.2
     * seconds.
     */
    private void showDownViewAnimal() {
        downView.setTranslationY(-ReaderUtils.dip2px(downView.getContext(), 40));
        downView.animate().translationY(0).setInterpolator(new BounceInterpolator()).setDuration(1200L).start();
    }

    /**
     * Covers the root view with a finish panel of the same size. Both buttons act only after
     * onViewerReady has reported success: exit posts the record and closes the reader, and reread
     * posts the record, starts a new session time and returns to page one.
     */
    private void showPopWindow(View rootView) {
        View popview = View.inflate(rootView.getContext(), R.layout.ella_chinese_readfinish, null);
        //显示内容的布局，参数，宽，高
        PopupWindow popupWindow = new PopupWindow(popview, rootView.getWidth(), rootView.getHeight());
        RecyclerView aboutRv = popview.findViewById(R.id.rv_about_tj);
        popview.findViewById(R.id.btn_reader_exit).setOnClickListener(v -> {
            if (isViewerReady) {
                userReadRecord();
                mEllaReaderControl.exit();
                popupWindow.dismiss();
            }
        });
        popview.findViewById(R.id.btn_reader_reread).setOnClickListener(v -> {
            if (isViewerReady) {
                userReadRecord();
                startTime = System.currentTimeMillis();
                LogUtil.e("startTime:" + DateUtil.timeShow(startTime));
                mEllaReaderControl.gotoPage(1);
                ReaderUtils.LogI(TAG, "reader end reRead!");
                popupWindow.dismiss();
            }
        });
        //显示PopupWindow
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(rootView);
        }
    }


    /**
     * Opens the mode chooser; a picked mode goes through setMode, and dismissing the chooser
     * resumes the reader. Any exception while showing it is logged and swallowed.
     */
    private void showPlayModeDialog(int chooseModeType) {
        ReaderModeChooseFragment readerModeChooseFragment = ReaderModeChooseFragment.newInstance(chooseModeType, bookLanguage, bookId);
        readerModeChooseFragment.setCallback(mode -> {
            setMode(mode);
        });
        readerModeChooseFragment.setEllaReaderControl(mEllaReaderControl);
        readerModeChooseFragment.setOnDismissListener(() -> {
            if (mEllaReaderControl != null) {
                mEllaReaderControl.resume();
            }
        });
        try {
            ReaderUtils.LogI(TAG, "----show Reader Mode Choose Dialog");
            readerModeChooseFragment.show(mEllaReaderControl.getReaderActivity().getFragmentManager());
        } catch (Exception ex) {
            Log.e("err", ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Resumes the reader first, then asks it to switch mode; a false return from setReadMode shows
     * a retry toast.
     */
    private void setMode(Integer mode) {
        if (mEllaReaderControl == null) {
            return;
        }
        LogUtil.e(mode + "mode___");
        mEllaReaderControl.resume();

        int[] modes = mEllaReaderControl.getSupportedReadMode();
        for (int i = 0; i < modes.length; i++) {
            LogUtil.e(modes[i] + "mode___all");
        }
        if (Arrays.binarySearch(modes, mEllaReaderControl.getReadMode()) < 0) {
            ToastUtils.showFail(mSource, "设置模式失败,暂不支持此模式");
            return;
        }
        if (!mEllaReaderControl.setReadMode(mode)) {
            ToastUtils.showFail(mSource, "设置模式失败,请稍后再试");
        }
    }

    /**
     * Lists the entries of the reader's question-count map that have a nonzero count, so {3=2,
     * 4=0} yields one entry for key 3 with 2. Picking an entry makes the reader go to the returned
     * position, and closing the fragment resumes reading.
     */
    private void showCoinDistribution() {
        if (coinDistributionEntityList == null || coinDistributionEntityList.size() == 0) {
            Map<Integer, Integer> questionQuantity = mEllaReaderControl.getQuestionQuantity();
            Iterator<Map.Entry<Integer, Integer>> iter = questionQuantity.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                int key = entry.getKey().intValue();
                int val = entry.getValue().intValue();
                //将有问题的放入列表
                if (val != 0) {
                    coinDistributionEntityList.add(new CoinDistributionEntity(key, val));
                }
                Log.e("aaa", key + "___" + val);
            }
        }
        FightWayRewardFragment fightWayRewardFragment = FightWayRewardFragment.newInstance(levelKey, coinDistributionEntityList);
        fightWayRewardFragment.setEllaReaderControl(mEllaReaderControl);
        fightWayRewardFragment.setConfirmClickListener(new FightWayRewardFragment.OnPublicClickListener() {
            @Override
            public void onClick(int position) {
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.gotoPage(position);
                }
            }
        });
        fightWayRewardFragment.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.resume();
                }
            }
        });
        try {
            fightWayRewardFragment.show(mEllaReaderControl.getReaderActivity().getFragmentManager());
        } catch (Exception ex) {
            Log.e("err", ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public int logoTopMargin() {
        return 14;
    }

    @Override
    public int logoRightMargin() {
        return 50;
    }

    @Override
    public View genLoadingView(Context context) {
        // Builds the loading overlay in its spinner state. The close button hides it and cancels
        // the timeout; tapping the error view returns to the spinner and arms a fresh timeout with
        // the same status as loadingBook.
        bookLoadingView = View.inflate(context, R.layout.yila_layout_book_loading, null);
        loadingView = bookLoadingView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingErrView = bookLoadingView.findViewById(R.id.loading_err);
        loadingErrView.setVisibility(View.GONE);
        bookLoadingView.findViewById(R.id.close_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookLoadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                handler.removeMessages(LOADING_ERR);
            }
        });
        loadingErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingErrView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                handler.post(() -> {
                    Message message = Message.obtain();
                    message.arg1 = 11;
                    message.what = LOADING_ERR;
                    handler.sendMessageDelayed(message, DELAY_TIME);
                });
            }
        });
        return bookLoadingView;
    }

    @Override
    public void loadingBook() {
        // Swaps the controls for the loading overlay, plays the animated drawable in its image
        // view through Glide, and schedules the timeout so that loadingErr runs after DELAY_TIME
        // unless loadingSuccess cancels it first.
        contentView.setVisibility(View.GONE);
        bookLoadingView.setVisibility(View.VISIBLE);
        Glide.with(loadingView)
            .load(AppCompatResources.getDrawable(loadingView.getContext(), R.drawable.yila_book_loading))
            .into(new DrawableImageViewTarget(loadingView.findViewById(R.id.img_loading)));
        handler.post(() -> {
            Message message = Message.obtain();
            message.arg1 = 11;
            message.what = LOADING_ERR;
            handler.sendMessageDelayed(message, DELAY_TIME);
        });
    }

    @Override
    public void loadingErr(int status) {
        // Only the timeout status switches to the error view, and only while the overlay is still
        // shown, so a late message after success changes nothing.
        if (status == 11 && bookLoadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            loadingErrView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadingSuccess() {
        LogUtil.e("下一页加载成功");
        // Cancels the pending timeout first. If the overlay was showing, the controls come back
        // and the reader is asked to turn to the next page; the overlay's children are then reset
        // to the spinner state for the next load.
        handler.removeMessages(LOADING_ERR);
        if (bookLoadingView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
            bookLoadingView.setVisibility(View.GONE);
            if (mEllaReaderControl != null) {
                mEllaReaderControl.nextPage();
            }

        }
        loadingView.setVisibility(View.VISIBLE);
        loadingErrView.setVisibility(View.GONE);
    }

    /**
     * 获取推荐书籍
     */
    private void initBookData() {
        // Fetches the book's details by id and loads its recommended list into the adapter,
        // falling back to the empty view when the list is missing or empty; errors while reading
        // the reply are printed.
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);

        Observable<? extends BaseResultBean> booksList;
        booksList = ServiceFactory.newApiService().getBookInfo(map);

        booksList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                @Override
                protected void onNetworkLost() {
                    super.onNetworkLost();
                }

                @Override
                protected void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.showFail(mSource, msg);
                }

                @Override
                protected void onSuccess(BaseResultBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        try {
                            Object data = bean.getData();
                            if (data != null) {
                                BookDetailInfoEntity detailInfo = (BookDetailInfoEntity) bean.getData();
                                if (detailInfo != null) {
                                    List<BookBaseInfoEntity> list = detailInfo.getRecommendBookList();
                                    recommendList.clear();
                                    if (list != null && list.size() > 0) {
                                        recommendList.addAll(list);
                                        bmRecommendAdapter.replaceData(recommendList);
                                    }
                                    if (recommendList.size() == 0) {//空布局
                                        setEmptyView();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }


    private void setEmptyView() {
        // Clears the adapter data and shows an empty layout whose text says there is no data.
        View emptyView = LayoutInflater.from(mSource).inflate(R.layout.empty_layout, null, false);
        TextView tv_empty_data = (TextView) emptyView.findViewById(R.id.tv_empty_data);
        tv_empty_data.setText("暂无数据");
        bmRecommendAdapter.setNewData(null);
        bmRecommendAdapter.setEmptyView(emptyView);
    }

    /**
     * True while the split-word dialog is open; both page buttons check it and ignore taps.
     */
    boolean subtitleStart = false;

    @Override
    public void onSubtitleSentence(List<Sentence> list) {
        // Pauses reading and opens the word dialog for these sentences, tagged as a formal or
        // trial read according to NORMAL_READ; closing it resumes, clears the flag and shows the
        // controls that onSubtitleStart hid.
        mEllaReaderControl.pause();
        subtitleStart = true;
        SplitedWordDialogFragment.show((Activity) readerContext, list, bookCode, (NORMAL_READ ? "FORMAL_READ" : "TRIAL_READ"), o -> {
            if (mEllaReaderControl != null) {
                mEllaReaderControl.resume();
            }
            subtitleStart = false;
            contentView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public TTSConfig getSubtitleDeaconConfig() {
        // Requests the named speech engine package at 1.25 times normal speed.
        TTSConfig ttsConfig = new TTSConfig();
        ttsConfig.enginePackageName = "com.google.android.tts";
        ttsConfig.speechRate = 1.25f;
        return ttsConfig;
    }

    @Override
    public void onMediaPlay(boolean isPlaying) {
        // The controls are hidden during media playback and come back when it stops.
        if (isPlaying) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubtitleErr(String error) {
    }

    @Override
    public void onClassModeEnd() {

    }

    @Override
    public void onSubtitleStart() {
        // Hides the controls while subtitles run; they return when the word dialog closes.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onExit() {
        // Drops every pending handler message so that no timeout touches views after exit; the log
        // shows milliseconds since exitTime was last stamped.
        handler.removeCallbacksAndMessages(null);
        LogUtil.e("退出完成:" + (System.currentTimeMillis() - exitTime) + "毫秒");
    }

    @Override
    public void onBookEnd() {
        isBookEnd = true;
    }

    @Override
    public void onTryEnd() {
        // The end of a trial pauses the reader and records that state.
        mEllaReaderControl.pause();
        isTryEnd = true;
    }

    @Override
    public void onViewerReady(boolean successful) {
        // This flag gates the finish popup's exit and reread buttons.
        isViewerReady = successful;
        LogUtil.e("1111111111");
    }

    @Override
    public void onSuccess() {
        // Shows the start-of-formal-reading notice only when the trial-to-formal flag is set.
        if (tryModeToFormalMode) {
            ToastUtils.showFail(mSource, "开始正式阅读图书!");
        }
    }

    @Override
    public void onReaderSuccess() {
        LogUtil.e("222222222");
    }

    @Override
    public void onError(int code, String errInfo) {
        // A reader start failure is logged with its code and shown in a dialog whose confirm
        // button closes the reader.
        Log.e(TAG, "阅读器启动失败:errorCode=" + code + " msg=" + errInfo);
        new AlertDialog.Builder(mSource).setTitle("阅读器启动失败").setMessage(errInfo)
            .setPositiveButton("确定", (dialog, which) -> {
                if (mEllaReaderControl != null) {
                    mEllaReaderControl.exit();
                }
                dialog.cancel();
            }).create().show();
    }
}
