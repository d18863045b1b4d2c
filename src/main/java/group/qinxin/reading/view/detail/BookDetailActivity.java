/*
 * Shows one book's detail page: it loads the book's info from the server, fills the cover
 * carousel, tags and recommendations, and handles reading, shelving, download and VIP prompts. The
 * `bookId` from the launching intent drives every request, and `initData` stores the result in
 * `entity`, which later taps and callbacks read. The cover thumbnails (`videoAndImgList`) and the
 * pager's fragments (`fragmentList`) are built in the same order, and `coverPosition` keeps the
 * arrows, thumbnail taps and pager swipes on the same index. "Start reading" either opens a
 * downloaded book, downloads its zip with FileDownloader, or places an order. A successful payment
 * then re-enters through `paySuccess` → `addBookShelf(clickAdd)` → `start_single` or
 * `updateSqliteInfo`.
 */
package group.qinxin.reading.view.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookCoverDetailEntity;
import com.priberio.lib_public.entity.BookCoverEntity;
import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.entity.SubjectLabelList;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.activity.VipShopActivity;
import group.qinxin.reading.view.adapter.BMRecommendAdapter;
import group.qinxin.reading.view.adapter.BookCoverAdapter;
import group.qinxin.reading.view.adapter.BookTagAdapter;
import group.qinxin.reading.view.adapter.SectionsPagerTwoAdapter;
import group.qinxin.reading.view.bookchinese.fragment.BookDetailCoverFragment;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.RushBuyCountDownTimerView;
import group.qinxin.reading.view.customview.SpaceItemDecoration;
import group.qinxin.reading.view.customview.dialog.OpenVipDialog;
import group.qinxin.reading.view.ella.EllaBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing the pager listener lets a swipe update the same selection state that the arrow
 * buttons and thumbnail taps change.
 */
public class BookDetailActivity extends EllaBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.tv_book_publish)
    TextView tvBookPublish;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.tv_jianjie_detail)
    TextView tvJianjieDetail;
    @BindView(R.id.rv_about_tj)
    RecyclerView rvAboutTj;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.btn_start_read)
    Button btnStartRead;
    @BindView(R.id.iv_add_shelf)
    ImageView ivAddShelf;
    @BindView(R.id.rushcount)
    RushBuyCountDownTimerView rushcount;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_jianjie)
    RelativeLayout rlJianjie;
    @BindView(R.id.ll_rushcount)
    LinearLayout llRushcount;
    @BindView(R.id.ll_recommed_top)
    LinearLayout llRecommedTop;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.rl_download_progress)
    RelativeLayout rlDownloadProgress;
    @BindView(R.id.read_progress)
    ProgressBar readProgress;
    @BindView(R.id.tv_read_progrees)
    TextView tvReadProgrees;
    @BindView(R.id.tv_chakanquanbu)
    TextView tvChakanquanbu;
    @BindView(R.id.iv_before_page)
    ImageView ivBeforePage;
    @BindView(R.id.iv_after_page)
    ImageView ivAfterPage;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;


    /**
     * Stays null until `initData` gets a successful response; the download, shelf-insert and
     * introduction paths all read from it.
     */
    private BookDetailInfoEntity entity;
    private BMRecommendAdapter bmRecommendAdapter;
    private List<BookBaseInfoEntity> recommendList = new ArrayList<>();
    /**
     * The same list instance is handed to `BookTagAdapter`, so `initData` clears and refills it in
     * place and then calls `replaceData`.
     */
    private List<String> subjectLabelList = new ArrayList<>();
    private List<SubjectLabelList> subjectLabels;
    private BookTagAdapter bookTagAdapter;
    private BookCoverAdapter bookCoverAdapter;
    /**
     * One entry per video, then one per picture, in the same order as `fragmentList`, so index i
     * of one matches page i of the other.
     */
    private List<BookCoverDetailEntity> videoAndImgList = new ArrayList<>();
    /**
     * Index of the cover currently shown. The arrow buttons, thumbnail taps and `onPageSelected`
     * each write it, so all three stay in step.
     */
    private int coverPosition = 0;
    /**
     * 1 means the book is already on the shelf. It is set from the server in `initData` and set to
     * 1 locally by `updateSqliteInfo`.
     */
    private int shelfStatus;
    /**
     * Records which button started a purchase: 1 for add-to-shelf, 2 for start-reading.
     * `paySuccess` passes it to `addBookShelf` to pick the follow-up. It stays 0 if neither button
     * was tapped.
     */
    private int clickAdd = 0;
    /**
     * Pages for the cover `ViewPager`, rebuilt in step with `videoAndImgList` by `initVideoview`.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private OpenVipDialog openVipDialog;
    /**
     * Turned false when an order is requested and back to true by `paySuccess`/`payFail`. While
     * false, the start-reading button skips its double-tap guard.
     */
    private boolean havePaystatus = true;

    /**
     * The "BOOKID" extra put here is the one `initView` reads back into the inherited `bookId`
     * field.
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("BOOKID", bookId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bookdetail);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.bookdetail));
        // Every request in this class sends this `bookId`, so it has to be read before `initData`
        // runs.
        bookId = getIntent().getStringExtra("BOOKID");
        rushcount.setViewType(1);
        this.initAdapter();
        viewpager.addOnPageChangeListener(this);
    }

    private void initAdapter() {
        // `videoAndImgList`, `subjectLabelList` and `recommendList` are handed to their adapters
        // once here. Later code refills those same lists and calls `replaceData` rather than
        // creating new adapters.
        bookCoverAdapter = new BookCoverAdapter(this, videoAndImgList);
        rvChild.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChild.setAdapter(bookCoverAdapter);
        bookCoverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A thumbnail tap moves the pager and the highlight to that index.
                // `onPageSelected` may then repeat the same update with the same index, which has
                // no further effect.
                coverPosition = position;
                viewpager.setCurrentItem(position);
                setBottomSelectCover(position);
                return;
            }
        });
        bookTagAdapter = new BookTagAdapter(this,subjectLabelList);
        rvTag.setLayoutManager(new RewriteLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTag.setAdapter(bookTagAdapter);

        bmRecommendAdapter = new BMRecommendAdapter(this, recommendList);
        rvAboutTj.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_10)));
        // A two-span grid laid out horizontally gives two rows of recommended books that scroll
        // sideways.
        rvAboutTj.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false));
        rvAboutTj.setAdapter(bmRecommendAdapter);
        bmRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a fresh detail page for the recommended book and closes this one, so
                // browsing recommendations does not stack up detail screens.
                start(BookDetailActivity.this, recommendList.get(position).getBookId());
                finish();
            }
        });
    }

    @Override
    protected void initNet() {
        // All network loading for the page goes through `initData`.
        this.initData();
    }

    @OnClick({R.id.tv_chakanquanbu,R.id.iv_before_page,R.id.iv_after_page,R.id.iv_back, R.id.btn_start_read, R.id.iv_add_shelf})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_start_read:// 开始阅读
                // A stored "CNVIP" value of 0 means no membership, so the VIP prompt (type 1) is
                // shown instead of any read or download.
                if (PrefUtils.getInt(this, "CNVIP", 0) == 0) {
                    showSureDialog(1);
                    return;
                }
                LogUtil.e("havePaystatus" + havePaystatus);
                // The double-tap guard only applies while no order is pending. After
                // `requestOrder` sets `havePaystatus` false, the next tap is not debounced.
                if (havePaystatus) {
                    if (FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                }
                // Marks this as a start-reading flow, so a later `paySuccess` calls
                // `addBookShelf(2)`, which starts the download.
                clickAdd = 2;
                LogUtil.e("btn_start_read");
                // If the `Constans.QUANOZO` folder is missing, the local record is not checked at
                // all and an order is requested.
                File folder = new File(Constans.QUANOZO);
                if (folder.exists()) {
                    DbChineseBookInfo db = DbChineseHelper.queryDbById(bookId);
                    if (db != null) {
                        if (db.getIsPay()) {
                            if (db.getIsDownload()) {
                                // The book only opens when the local record says it is paid and
                                // downloaded and `FileUtil` finds its files by book code.
                                // Otherwise it is downloaded again from `entity`'s resource URL.
                                if (FileUtil.queryBook(db.getBookCode())) {
                                    this.openBook(db.getBookCode());
                                    return;
                                } else {
                                    // entity is only set once initData succeeds; a tap before
                                    // that does nothing.
                                    if (entity != null) {
                                        start_single(entity.getResourceUrl());
                                    }
                                }
                            } else if (entity != null) {
                                start_single(entity.getResourceUrl());
                            }
                        } else {
                            // No paid record for this book, so an order is requested for the
                            // inherited `bookCode`, `bookId` and `bookName`. `bookCode` and
                            // `bookName` are filled in by `initData`.
                            havePaystatus = false;
                            requestOrder(bookCode, bookId, bookName);
                        }
                    } else {
                        havePaystatus = false;
                        requestOrder(bookCode, bookId, bookName);
                    }
                } else {
                    // Same order request as above, taken when the folder check fails.
                    havePaystatus = false;
                    requestOrder(bookCode, bookId, bookName);
                }
                break;
            case R.id.iv_add_shelf:

                if (PrefUtils.getInt(this, "CNVIP", 0) == 0) {
                    showSureDialog(1);
                    return;
                }

                // Members only: the double-tap guard stops a quick second tap from sending a
                // duplicate shelf request.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (1 == shelfStatus) { //书籍已经在书架
                    return;
                } else {
                    // Storing 1 also makes a later `paySuccess` repeat the shelf request rather
                    // than start a download.
                    clickAdd = 1;
                    addBookShelf(clickAdd);
                }
                break;
            case R.id.iv_before_page:
                // The arrows stay within 0..size-1; at the first cover "previous" does nothing.
                if (coverPosition > 0) {
                    coverPosition--;
                    setBottomSelectCover(coverPosition);
                    viewpager.setCurrentItem(coverPosition);
                }
                break;
            case R.id.iv_after_page:
                // With 5 covers and `coverPosition` 4, `4 < 4` is false, so "next" does nothing at
                // the last cover.
                if (coverPosition < videoAndImgList.size() - 1) {
                    coverPosition++;
                    setBottomSelectCover(coverPosition);
                    viewpager.setCurrentItem(coverPosition);
                }
                break;
            case R.id.tv_chakanquanbu:
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Passes the loaded detail entity to the introduction screen; the fast-click guard
                // keeps it from opening twice.
                BookIntroduceActivity.start(this, entity);
                break;
        }
    }




    /**
     * Downloads the book's zip from `url` and swaps the start-reading button for a progress bar
     * until the download ends or fails.
     */
    public void start_single(String url) {
        // The target file is named after the book code, e.g. code "A12" gives
        // DOWNLOAD_PATH/A12.zip. `false` tells FileDownloader the path is a file, not a directory.
        String mSinglePath = Constans.DOWNLOAD_PATH + File.separator + bookCode + ".zip";
        // Asks for at most 300 progress callbacks over the whole download, and recomputes speed at
        // intervals of at least 1000 ms.
        BaseDownloadTask singleTask = FileDownloader.getImpl().create(url)
                .setPath(mSinglePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(1000)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("feifei", "pending taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes
                                + ",percent:" + soFarBytes * 1.0 / totalBytes);
                        // The shelf button is disabled and the start-reading button hidden while
                        // the download is pending, so neither can start a second flow.
                        // `blockComplete` and `error` restore both.
                        ivAddShelf.setEnabled(false);
                        btnStartRead.setVisibility(View.GONE);
                        rlDownloadProgress.setVisibility(View.VISIBLE);
                        loadingView.dismissLoading();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("feifei", "progress taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes
                                + ",percent:" + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());

                        // Progress is a whole percent: 512 of 2048 bytes gives 512*100.0/2048 =
                        // 25.0, cast to 25, shown as "25%".
                        readProgress.setProgress((int) (soFarBytes * 100.0 / totalBytes));
                        tvReadProgrees.setText((int) (soFarBytes * 100.0 / totalBytes) + "%");
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("feifei", "blockComplete taskId:" + task.getId()
                                + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed()
                                + ",isReuse:" + task.reuse());
                        try {

                            // FileDownloader runs `blockComplete` off the main thread, so the
                            // database write and view changes are posted to the UI thread.
                            // `updateSqliteInfo(2)` marks the book paid and downloaded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateSqliteInfo(2);
                                        ivAddShelf.setEnabled(true);
                                        btnStartRead.setVisibility(View.VISIBLE);
                                        rlDownloadProgress.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                    }
                                }
                            });
                            // Tells the server about the finished download; that request's
                            // callbacks are delivered on the main thread.
                            downLoadRecord();

                        } catch (Exception e) {
                            Log.e("aaaaaa", e.toString());
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d("feifei", "completed taskId:" + task.getId()
                                + ",isReuse:" + task.reuse());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("feifei", "paused taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes
                                + ",percent:" + soFarBytes * 1.0 / totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d("feifei", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                        // A failed download puts the start-reading button back and hides the
                        // progress bar so the user can try again.
                        ivAddShelf.setEnabled(true);
                        btnStartRead.setVisibility(View.VISIBLE);
                        rlDownloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("feifei", "warn taskId:" + task.getId());
                    }
                });
        // `start()` queues the task and returns its id, which is only logged.
        int singleTaskId = singleTask.start();
        Log.d("aaaaa", "" + singleTaskId);
    }

    @Override
    public void paySuccess() {
        // After a completed payment the pending-order flag is cleared and the flow the user
        // started resumes. With `clickAdd` 2 a successful shelf call starts the download; with 1
        // it records the shelf locally.
        super.paySuccess();
        havePaystatus = true;
        addBookShelf(clickAdd);
    }

    @Override
    public void payFail() {
        super.payFail();
        // A failed or cancelled payment only clears the pending-order flag, so the next
        // start-reading tap is debounced again.
        havePaystatus = true;
    }

    /**
     * Adds the book to the server-side shelf, then continues according to `addType`. 2 downloads
     * the book; any other value writes the local shelf record through `updateSqliteInfo(addType)`.
     */
    private void addBookShelf(int addType) {
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        ServiceFactory.newApiService().addBookShelf(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // In the start-reading flow, failure code "2002" still leads to the
                        // download. Other failure codes do not continue.
                        if (2 == addType) {

                            if (TextUtils.equals("2002", code)) {
                                start_single(entity.getResourceUrl());
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            // This runs inside a try, so an exception in the download or database
                            // step is only printed and the screen stays as it is.
                            if (2 == addType) {
                                start_single(entity.getResourceUrl());
                            } else {
                                updateSqliteInfo(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                        }

                    }
                });
    }

    /**
     * Marks the book as shelved in the UI and in the local database. An existing row is updated to
     * paid and downloaded whatever `type` is. A new row is built from `entity` and shows the
     * success toast.
     */
    private void updateSqliteInfo(int type) {
        LogUtil.e("downLoadRecord已成功加入书架");
        // Setting 1 here makes later add-to-shelf taps return early, just as a server status of 1
        // does.
        shelfStatus = 1;
        ivAddShelf.setEnabled(true);
        ivAddShelf.setBackground(getResources().getDrawable(R.drawable.add_book_shelfed));
        /***
         * 加入数据库
         */
        DbChineseBookInfo chineseBookInfo = DbChineseHelper.queryDbById(bookId);
        // An existing row always becomes paid and downloaded with a fresh download time, even when
        // `type` is 1.
        if (chineseBookInfo != null) {
            chineseBookInfo.setIsPay(true);
            chineseBookInfo.setIsDownload(true);
            chineseBookInfo.setDownloadTime(System.currentTimeMillis());
            DbChineseHelper.updateDb(chineseBookInfo, true);
        } else {
            // New rows copy name, cover, page count and resource URL from `entity`. The subject
            // labels are stored as JSON only when present.
            ToastUtils.showSuccess(BookDetailActivity.this, "已成功加入书架");
            DbChineseBookInfo chinese = new DbChineseBookInfo();
            chinese.setBookId(bookId);
            chinese.setBookCode(bookCode);
            chinese.setPicUrl(entity.getPicUrl());
            chinese.setName(entity.getName());
            chinese.setTotalPage(entity.getTotalPage());
            chinese.setResourceUrl(entity.getResourceUrl());
            if (entity.getSubjectLabels() != null) {
                chinese.setSubjectLabels(GsonParseUtils.toJson(entity.getSubjectLabels()));
            }
            LogUtil.e("添加到数据库信息：" + chinese.toString());
            // Type 1 (shelf only) stores the book as not downloaded. Any other type stores it as
            // downloaded and paid.
            if (1 == type) {
                chinese.setIsDownload(false);
            } else {
                chinese.setIsDownload(true);
                chinese.setIsPay(true);
            }
            DbChineseHelper.insertDb(chinese, true);
        }
    }


    /**
     * Loads the detail for `bookId` and fills every section of the page. It also sets `entity`,
     * `bookCode`, `bookName` and `shelfStatus`, which the click handlers depend on.
     */
    private void initData() {
        // This spinner is dismissed on network loss or failure, in `initVideoview` when there are
        // no videos, and by a `MessageEvent` with code 6.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        ServiceFactory.
                newApiService().
                getBookInfo(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        dissmissLoading();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        dissmissLoading();
                        ToastUtils.showFail(BookDetailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            if (o != null) {
                                if (o.getData() == null) {
                                    return;
                                }
                                // An empty payload returns early and leaves `entity` null, so the
                                // button handlers that check `entity` do nothing.
                                entity = (BookDetailInfoEntity) o.getData();
                                if (entity == null) {
                                    return;
                                }
                                // The cover carousel is built first, before the text fields.
                                initVideoview(entity);
                                Glide.with(BookDetailActivity.this)
                                        .load(entity.getPicUrl())
                                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                        .into(ivBookCover);
                                // `bookCode` and `bookName` feed `requestOrder`, the zip file name
                                // and new database rows.
                                bookCode = entity.getNumber();
                                bookName = entity.getName();
                                tvBookTitle.setText(entity.getName());
                                tvBookAuthor.setText("作者:" + entity.getAuthor());
                                tvBookPublish.setText("出版方:" + entity.getPublisher());
                                subjectLabels = entity.getSubjectLabelList();
                                // The label names are rebuilt from scratch, so a repeated load
                                // does not duplicate tags. A null or empty label list leaves the
                                // tag row empty.
                                subjectLabelList.clear();
                                if (subjectLabels != null && subjectLabels.size() > 0) {
                                    for (SubjectLabelList label : subjectLabels) {
                                        subjectLabelList.add(label.getName());
                                    }
                                }
                                bookTagAdapter.replaceData(subjectLabelList);
                                tvJianjieDetail.setText(entity.getIntroduction());
                                // The server's shelf status decides whether the "already shelved"
                                // icon is shown and whether add-to-shelf taps are ignored.
                                shelfStatus = entity.getShelfStatus();
                                if (1 == shelfStatus) {
                                    ivAddShelf.setBackground(getResources().getDrawable(R.drawable.add_book_shelfed));
                                }
                                final long endtime = entity.getFreeEndTime();
                                // An end time of 0, or one already past, hides the countdown.
                                // INVISIBLE keeps its layout space while the separate `space` view
                                // is removed.
                                if (0 == endtime || endtime <= System.currentTimeMillis()) {
                                    space.setVisibility(View.GONE);
                                    llRushcount.setVisibility(View.INVISIBLE);
                                } else {
                                    space.setVisibility(View.VISIBLE);
                                    llRushcount.setVisibility(View.VISIBLE);
                                    // The remaining time is split into days, hours, minutes and
                                    // seconds. With 90,061,000 ms left, `totalSeconds` is 90061,
                                    // giving 1 day, 1 hour, 1 minute and 1 second.
                                    long totalSeconds = (endtime - System.currentTimeMillis()) / 1000;
                                    int SECONDS = (int) (totalSeconds % 60);
                                    int MINUTES = (int) (totalSeconds % 3600 / 60);
                                    int HOURS = (int) (totalSeconds % 86400 / 3600);
                                    int DAYS = (int) (totalSeconds / 86400);
                                    rushcount.setTime(DAYS, HOURS, MINUTES, SECONDS);
                                    rushcount.start();
                                }

                                    // The recommendation header is shown only when the server
                                    // sends at least one book. The list is cleared first so a
                                    // reload replaces the old entries.
                                    List<BookBaseInfoEntity> hotTjList = entity.getRecommendBookList();
                                    recommendList.clear();
                                    if (hotTjList != null && hotTjList.size() > 0) {
                                        recommendList.addAll(hotTjList);
                                        llRecommedTop.setVisibility(View.VISIBLE);
                                        bmRecommendAdapter.replaceData(recommendList);
                                    } else {
                                        llRecommedTop.setVisibility(View.GONE);
                                    }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                        }

                    }
                });
    }

    /**
     * Reports a completed download to the server. Failure shows the server's message; success is
     * only logged.
     */
    private void downLoadRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        ServiceFactory.
                newApiService().
                downLoadRecord(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(BookDetailActivity.this, message);
                        LogUtil.e("downLoadRecordononFailure");
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            LogUtil.e("downLoadRecordonSuccess");

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                        }

                    }
                });
    }

    /**
     * Shows the reusable VIP prompt. Type 1 uses the Chinese picture-book text; any other value
     * uses the English text. Confirming closes the dialog and opens `VipShopActivity`.
     */
    private void showSureDialog(int type) {
        // The dialog is created once and reused, and its text and confirm listener are set again
        // on each call.
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(this, R.style.update_dialog);
        }
        if (1 == type) {
            openVipDialog.setContentText("这是会员专享的绘本哦~" + "\n" + "开通中文绘本VIP，畅读所有中文书籍");
        } else {
            openVipDialog.setContentText("这是会员专享的绘本哦~" + "\n" + "开通英文绘本VIP，更多闯关等你来解锁");
        }

        openVipDialog.setConfirmClickListener(new OpenVipDialog.OnPublicClickListener() {
            @Override
            public void onClick(OpenVipDialog sweetAlertDialog) {
                openVipDialog.dismiss();
                startActivity(new Intent(BookDetailActivity.this, VipShopActivity.class));
            }
        });
        openVipDialog.show();

    }

    /**
     * Rebuilds the thumbnail list and pager pages from the detail's video and picture URLs, videos
     * first. It marks the first item as selected and installs a new pager adapter.
     */
    private void initVideoview(BookDetailInfoEntity bei) {
        videoAndImgList.clear();
        fragmentList.clear();
        List<String> videoArray = bei.getVideoUrlList();
        List<String> picArray = bei.getPicUrlList();
        // Each video adds a type-1 thumbnail and a type-1 page fragment. Only index 0 starts
        // selected.
        if (videoArray != null && videoArray.size() > 0) {
            for (int i = 0; i < videoArray.size(); i++) {
                if (i == 0) {
                    BookCoverDetailEntity entity = new BookCoverDetailEntity(true, 1, videoArray.get(i));
                    videoAndImgList.add(entity);
                } else {
                    BookCoverDetailEntity entity = new BookCoverDetailEntity(false, 1, videoArray.get(i));
                    videoAndImgList.add(entity);
                }
                BookDetailCoverFragment coverFragment = new BookDetailCoverFragment();
                BookCoverEntity bookCoverEntity = new BookCoverEntity();
                bookCoverEntity.setType(1);
                bookCoverEntity.setUrl(videoArray.get(i));
                Bundle bundle = new Bundle();
                bundle.putSerializable("coverentity", bookCoverEntity);
                coverFragment.setArguments(bundle);
                fragmentList.add(coverFragment);
            }
        } else {
            // With no videos the loading spinner is dismissed here; with videos it is left for the
            // event handler.
            dissmissLoading();
        }
        if (picArray != null && picArray.size() > 0) {
            for (int i = 0; i < picArray.size(); i++) {
                // A picture starts selected only when it is first and no video was added, so
                // exactly one item is selected whenever the lists are non-empty.
                if (i == 0 && videoAndImgList.size() == 0) {
                    BookCoverDetailEntity entity = new BookCoverDetailEntity(true, 2, picArray.get(i));
                    videoAndImgList.add(entity);
                } else {
                    BookCoverDetailEntity entity = new BookCoverDetailEntity(false, 2, picArray.get(i));
                    videoAndImgList.add(entity);
                }
                BookDetailCoverFragment coverFragment = new BookDetailCoverFragment();
                BookCoverEntity bookCoverEntity = new BookCoverEntity();
                bookCoverEntity.setType(2);
                bookCoverEntity.setUrl(picArray.get(i));
                // `coverSize` is the list size right after this picture is added. With 2 videos
                // and 3 pictures the pictures get 3, 4 and 5; with no videos they get 1, 2 and 3.
                bookCoverEntity.setCoverSize(videoAndImgList.size());
                Bundle bundle = new Bundle();
                bundle.putSerializable("coverentity", bookCoverEntity);
                coverFragment.setArguments(bundle);
                fragmentList.add(coverFragment);
            }
        }
        // The thumbnail adapter and the new pager adapter both see the lists in the same order, so
        // thumbnail i and page i are the same cover.
        bookCoverAdapter.replaceData(videoAndImgList);
        SectionsPagerTwoAdapter sectionsPagerAdapter = new SectionsPagerTwoAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(sectionsPagerAdapter);
    }

    /**
     * Moves the single selected flag to `position`, which must be a valid index into
     * `videoAndImgList`, then scrolls the thumbnail strip to it.
     */
    private void setBottomSelectCover(int position) {
        for (int i = 0; i < videoAndImgList.size(); i++) {
            videoAndImgList.get(i).setSelect(false);
        }
        videoAndImgList.get(position).setSelect(true);
        rvChild.scrollToPosition(position);
        // Re-submits the list so the adapter redraws the highlight.
        bookCoverAdapter.replaceData(videoAndImgList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what `onCreate` registered, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Binds the views before any of them are used, and registers for the `MessageEvent`
        // handled in `onEventMain`.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe in the pager moves the thumbnail highlight and the arrows' position. The page
        // index matches the thumbnail index because both lists are built in the same order.
        coverPosition = position;
        setBottomSelectCover(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        // Code 6 dismisses the loading spinner; every other event code is ignored on this page.
        switch (event.getCode()) {
            case 6:
                dissmissLoading();
                break;
        }
    }
}
