/*
 * Shows the entry screen for one English picture-book challenge level. On each resume it fetches
 * the level's book details and the account's coin total and fills the views. On the start button
 * it chooses between a VIP prompt, resuming or restarting a book already on disk, downloading it,
 * or placing an order. The level key and book type arrive as intent extras through start() and are
 * read in initView(). The server response then fills the book code, page and coin fields that the
 * click handler, the resume dialog and the downloader all read. A finished download records the
 * book in the local English book database, restores the start button and reports the download to
 * the server; a successful payment starts the same download.
 */
package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.AccountCoinInfoEntity;
import com.priberio.lib_public.entity.EnglishFightEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbEnglishBookInfo;
import group.qinxin.reading.util.DbEnglishHelper;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.activity.VipShopActivity;
import group.qinxin.reading.view.customview.dialog.FightWayBreakDialog;
import group.qinxin.reading.view.customview.dialog.OpenVipDialog;
import group.qinxin.reading.view.ella.EllaBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 英语绘本闯关入口
 */
public class EnglishFightIndexActivity extends EllaBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.ll_bluecoin_balance)
    LinearLayout llBluecoinBalance;
    @BindView(R.id.iv_coin)
    ImageView ivCoin;
    @BindView(R.id.tv_bluecoin_num)
    TextView tvBluecoinNum;
    @BindView(R.id.tv_succes_desc)
    TextView tvSuccesDesc;
    @BindView(R.id.iv_english_word_num)
    ImageView ivEnglishWordNum;
    @BindView(R.id.tv_english_word_num)
    TextView tvEnglishWordNum;
    @BindView(R.id.rl_book_coin)
    RelativeLayout rlBookCoin;
    @BindView(R.id.tv_book_introduce)
    TextView tvBookIntroduce;
    @BindView(R.id.start_read)
    TextView startRead;
    @BindView(R.id.read_progress)
    ProgressBar readProgress;
    @BindView(R.id.tv_read_progrees)
    TextView tvReadProgrees;
    @BindView(R.id.rl_download_progress)
    RelativeLayout rlDownloadProgress;
    /**
     * These fields are filled only by setDataInfo from the level response and stay null or 0 until
     * it arrives; the click handler, resume dialog and downloader all read them, so their values
     * are those of the last successful load.
     */
    private String resourceUrl;
    private String levelKey;
    private int bookType;
    private String bookCode;
    private int currentPage;
    private int allPage;
    private String mapLevel;
    private int currentCoin;
    private int allCoin;

    /**
     * fightLevel becomes levelKey, which is sent with both the level request and the download
     * report; bookType falls back to 0 when the extra is absent, and 0 is the only type that
     * offers to resume mid-book.
     */
    public static void start(Context context, String fightLevel, int bookType) {
        context.startActivity(new Intent(context, EnglishFightIndexActivity.class).putExtra("fightLevel", fightLevel).putExtra("bookType", bookType));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_english_startfight);
    }

    @Override
    protected void initView() {
        levelKey = getIntent().getStringExtra("fightLevel");
        bookType = getIntent().getIntExtra("bookType", 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate because the binding constructor searches the window's
        // decor view, so the layout must already be in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every return to the screen, not only on creation, so page, coin and
        // balance values refresh after coming back from reading or the VIP shop.
        initData();
        initAccountCoinInfo();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("levelKey", levelKey);

        // The request runs on an IO thread and its result is observed on the main thread, so
        // onSuccess may touch views directly.
        ServiceFactory.newApiService().englishGetFightWayInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightIndexActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // A null body or null data leaves every field as it was, so a later tap on
                        // start still uses the previous values, or null and 0 on first entry.
                        if (o != null&&o.getData()!=null) {
                            EnglishFightEntity entity = (EnglishFightEntity) o.getData();
                            setDataInfo(entity);
                        }
                    }
                });

    }

    @Override
    protected void initNet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setDataInfo(EnglishFightEntity englishFightEntity) {
        if (englishFightEntity != null) {
            // bookId is not declared in this class and so comes from the base activity; it is kept
            // so blockComplete can store it in a new database record.
            bookId = englishFightEntity.getId();
            bookCode = englishFightEntity.getNumber();
            currentPage = englishFightEntity.getCurrentPage();
            allPage = englishFightEntity.getAllPage();
            currentCoin = englishFightEntity.getCurrentCoin();
            allCoin = englishFightEntity.getAllCoin();
            mapLevel = englishFightEntity.getMapLevel();
            resourceUrl = englishFightEntity.getResourceUrl();
            // Glide loads the cover asynchronously with 15 px rounded corners and delivers it to a
            // custom target that sets it as the view's background rather than its image.
            Glide.with(this).load(englishFightEntity.getCoverUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            // View.setBackground only exists from API 16 (Jelly Bean), so on older
                            // devices the cover is simply not shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                ivBookCover.setBackground(resource);
                            }

                        }
                    });
            tvBluecoinNum.setText("蓝币：" + englishFightEntity.getAllCoin());
            tvSuccesDesc.setText("获取" + englishFightEntity.getStandardCoin() + "即可闯关成功");
            tvBookIntroduce.setText(englishFightEntity.getIntroduction());

            tvEnglishWordNum.setText("核心词汇：");

        }
    }

    /**
     * Local record found by the latest start tap; the restart path of the resume dialog writes
     * zeroed history back through this same object.
     */
    private DbEnglishBookInfo unique;
    private OpenVipDialog openVipDialog;

    @OnClick({R.id.iv_back, R.id.start_read})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.start_read:

                // A stored ENVIP of 0, which is also the default when nothing was saved, stops
                // here with the English-book VIP prompt (type 2).
                if ((PrefUtils.getInt(this, "ENVIP", 0)) == 0) {
                    showSureDialog(2);
                    return;
                }
                // bookCode is empty until initData has succeeded, for example on a tap right after
                // opening or after a failed request.
                if (TextUtils.isEmpty(bookCode)) {
                    ToastUtils.showFail(this, "图书异常，请重试");
                    return;
                }
                // The local record decides the branch: record plus file on disk opens the book,
                // record without file downloads again, and no record goes to ordering.
                unique = DbEnglishHelper.queryDbByCode(bookCode);

                if (unique != null) {
                    //表示之前下载过
                    if (FileUtil.queryBook(unique.getBookCode())) {//本地有图书
                        // Saved coin count and reading seconds are copied into fields before the
                        // book opens.
                        coinNumHistory = unique.getGetCoinNum();//历史蓝币数量
                        readTimeHistory = unique.getReadTime();//历史阅读秒数
                        // Only bookType 0 with a saved page beyond 1 asks whether to resume; for
                        // example currentPage 1, or any other book type, opens directly at
                        // currentPage.
                        if (bookType == 0 && currentPage > 1) {
                            showBreakReadModeDialog();
                        } else {
                            openBook(unique.getBookCode(), currentPage, currentCoin, allCoin, mapLevel, bookType);
                        }
                    } else {//本地无图书
                        // The file is fetched again to the same zip path; since a record already
                        // exists, blockComplete then only refreshes its download time.
                        start_single(resourceUrl);
                    }
                } else {
                    //请求下单
                    requestOrder(bookCode, bookName);
                }
            // The start_read case has no break of its own and ends by falling into this default,
            // which does nothing more.
            default:
                break;
        }
    }

    /**
     * After the base class handles the payment result, the book download starts with the resource
     * URL from the last load.
     */
    @Override
    public void paySuccess() {
        super.paySuccess();
        start_single(resourceUrl);
    }

    /**
     * Downloads the book archive to DOWNLOAD_PATH/<bookCode>.zip; for code B12 that is
     * .../B12.zip, and false tells FileDownloader this path is a file, not a directory. At most
     * 300 progress callbacks are made, and download speed is recomputed no more than once per
     * second.
     */
    public void start_single(String url) {

        String mSinglePath = Constans.DOWNLOAD_PATH + File.separator + bookCode + ".zip";

        BaseDownloadTask singleTask = FileDownloader.getImpl()
                .create(url)
                .setPath(mSinglePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(1000)
                .setListener(new FileDownloadSampleListener() {
                    // Once the task is queued, the start button is hidden behind the progress bar,
                    // so it cannot be tapped again until blockComplete or error restores it.
                    @Override
                    protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        Log.d("feifei", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                        startRead.setVisibility(View.GONE);
                        rlDownloadProgress.setVisibility(View.VISIBLE);
                        loadingView.dismissLoading();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("feifei", "progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
                        // The 100.0 makes the percentage a double, avoiding int overflow on large
                        // files; 512 of 2048 bytes gives 25.0, shown as 25 and "25%".
                        readProgress.setProgress((int) (soFarBytes * 100.0 / totalBytes));
                        tvReadProgrees.setText((int) (soFarBytes * 100.0 / totalBytes) + "%");
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("feifei", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());

                        // FileDownloader calls blockComplete on a worker thread once the file is
                        // fully written, before completed(). The database write happens here
                        // directly, and only the view changes are posted to the UI thread.
                        DbEnglishBookInfo dbInfo = DbEnglishHelper.queryDbByCode(bookCode);
                        // The first download inserts a new record holding bookId, bookCode and the
                        // time; a re-download keeps the existing record, including its coin and
                        // reading history, and only updates the time.
                        if (dbInfo == null) {
                            DbEnglishBookInfo dbEnglishBookInfo = new DbEnglishBookInfo();
                            dbEnglishBookInfo.setBookId(bookId);
                            dbEnglishBookInfo.setBookCode(bookCode);
                            dbEnglishBookInfo.setDownloadTime(System.currentTimeMillis());
                            LogUtil.e("下载完成数据库信息：" + dbEnglishBookInfo.toString());
                            DbEnglishHelper.insertDb(dbEnglishBookInfo);
                        } else {
                            dbInfo.setDownloadTime(System.currentTimeMillis());
                            DbEnglishHelper.updateDb(dbInfo);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startRead.setVisibility(View.VISIBLE);
                                rlDownloadProgress.setVisibility(View.GONE);
                            }
                        });

                        //上报下载完成
                        downLoadRecord();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d("feifei", "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());


                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("feifei", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d("feifei", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                        // A failed download puts the start button back so the user can tap again;
                        // the partly written file is left to FileDownloader.
                        startRead.setVisibility(View.VISIBLE);
                        rlDownloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("feifei", "warn taskId:" + task.getId());
                    }
                });
        // start() queues the task and returns its id, which is only logged.
        int singleTaskId = singleTask.start();

        Log.d("aaaaa", singleTaskId + "");
    }


    private FightWayBreakDialog breakDialog;
    private int coinNumHistory;
    private long readTimeHistory;

    /**
     * Asks whether to continue from the saved page or restart. For currentPage 5, allPage 20,
     * currentCoin 3 and allCoin 10 it shows "5/20", "3/10" and a confirm label naming page 5. The
     * dialog is created once and reused, and its texts and listeners are set again on every call,
     * so they always reflect the current fields.
     */
    private void showBreakReadModeDialog() {
        if (breakDialog == null) {
            breakDialog = new FightWayBreakDialog(this, R.style.update_dialog);
        }
        breakDialog.setProText(currentPage + "/" + allPage);
        breakDialog.setCoinText(currentCoin + "/" + allCoin);
        breakDialog.setConfirmText("从第" + currentPage + "页开始");
        // Restarting zeroes the saved coin count and reading time in the local record, writes it
        // back, and then opens the book at page 0; the server coin values are still passed
        // unchanged.
        breakDialog.setCancelClickListener(new FightWayBreakDialog.OnPublicClickListener() {
            @Override
            public void onClick(FightWayBreakDialog sweetAlertDialog) {

                //清空历史记录后从头开始读
                unique.setGetCoinNum(0);
                unique.setReadTime(0);
                DbEnglishHelper.updateDb(unique);
                openBook(bookCode, 0, currentCoin, allCoin, mapLevel, bookType);
                breakDialog.dismiss();
            }
        });
        // Continuing opens the book at the saved page with the saved coin values.
        breakDialog.setConfirmClickListener(new FightWayBreakDialog.OnPublicClickListener() {
            @Override
            public void onClick(FightWayBreakDialog sweetAlertDialog) {
                //继续读
                openBook(bookCode, currentPage, currentCoin, allCoin, mapLevel, bookType);
                breakDialog.dismiss();
            }
        });
        breakDialog.show();

    }


    /**
     * Fetches the account's total coins with no parameters and shows the number in the header.
     */
    private void initAccountCoinInfo() {
        Map<String, Object> params = new HashMap<>();

        ServiceFactory.newApiService().useCoinrGetAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightIndexActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // The try block means a payload of another type, which fails the cast,
                        // only prints a stack trace and leaves the previous balance on screen.
                        try {
                            if (o != null) {
                                AccountCoinInfoEntity entity = (AccountCoinInfoEntity) o.getData();
                                if (entity != null) {
                                    tvCoin.setText(entity.getAllCoinNum() + "");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下载完成上传接口
     */
    private void downLoadRecord() {
        // Reports to the server, keyed by the same levelKey as initData, that the book finished
        // downloading. The local record is already saved by then, and a failure only shows a
        // toast.
        Map<String, Object> params = new HashMap<>();
        params.put("levelKey", levelKey);
        ServiceFactory.newApiService().englishDownLoadRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightIndexActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                    }
                });
    }

    /**
     * 开通会员提示弹框
     */
    private void showSureDialog(int type) {
        // The dialog is built once and reused; the confirm listener is replaced on each call.
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(this, R.style.update_dialog);
        }
        // 1 selects the Chinese-book text; any other value, including the 2 passed by the click
        // handler, selects the English-book text.
        if (1 == type) {
            openVipDialog.setContentText("这是会员专享的绘本哦~\n" + "开通中文绘本VIP，畅读所有中文书籍");
        } else {
            openVipDialog.setContentText("这是会员专享的绘本哦~\n" + "开通英文绘本VIP，更多闯关等你来解锁");
        }

        openVipDialog.setConfirmClickListener(new OpenVipDialog.OnPublicClickListener() {
            @Override
            public void onClick(OpenVipDialog sweetAlertDialog) {
                openVipDialog.dismiss();
                // Confirm opens the VIP shop; when the user returns, onResume reloads the level
                // and balance.
                startActivity(new Intent(EnglishFightIndexActivity.this, VipShopActivity.class));
            }
        });
        openVipDialog.show();
    }

}
