/*
 * Shows the books of one shelf folder in a horizontal list and lets the user open a book or, in
 * batch mode, select books to download, regroup, move out of the folder or delete. Rows are read
 * from the local book database into items, which the adapter also renders, and each selection
 * change rewrites the field stringBuilder as comma-terminated book ids for the delete and move-out
 * requests. Downloads run as a sequential FileDownloader queue whose listener writes progress and
 * the downloaded flag back into items and the database. After delete or move-out, a MessageShelf
 * event tells the shelf, and this page through onEventMain, to reload from the database. The page
 * closes itself once the folder holds no books.
 */
package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.MessageShelf;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.AmountCalcUtils;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookFolderDetailAdapter;
import group.qinxin.reading.view.customview.dialog.PublicTitleDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;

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
 * 文件夹详情页
 */
public class BookFolderDetailActivity extends BaseActivity {

    /**
     * Id of the folder being shown, read from the intent; when it is empty initData loads nothing.
     */
    private String groupId;
    /**
     * Adapter that renders items; it is refreshed after each selection, download or reload change.
     */
    private BookFolderDetailAdapter bookFolderDetailAdapter;

    /**
     * Rows shown on the page, cleared and refilled from the database by initData; adapter
     * positions index straight into this list.
     */
    private List<DbChineseBookInfo> items = new ArrayList<>();
    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;
    /**
     * True while rows toggle selection on tap instead of opening the book; set from the intent or
     * by a long press.
     */
    private boolean isBatchHandle;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_botton_function)
    LinearLayout llBottonFunction;
    @BindView(R.id.tv_choose_booknum)
    TextView tvChooseBooknum;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.cb_allcheck)
    CheckBox cbAllcheck;
    /**
     * Count of selected rows, recomputed from scratch on each tap in batch mode.
     */
    private int selectBookNum = 0;
    /**
     * Selected book ids, each followed by a comma, e.g. "a,b,"; rebuilt on each tap and by
     * mainSetIsAllCheck, and read by mainDeleteBook and removeGroup.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Delete confirmation dialog, created on first use and reused afterwards.
     */
    private PublicTitleDialog mPubDialog;
    /**
     * Id of the task last reported as pending by the current download listener; a tap on a
     * downloading row pauses this id.
     */
    private int taskId;
    /**
     * Row index whose URL matched the task last reported as pending; progress and completion
     * callbacks update this row.
     */
    private int downLoadPostion;
    @BindView(R.id.tv_remove_group)
    TextView tvRemoveGroup;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    /**
     * Listener of the current download queue; callbacks carrying any other listener belong to an
     * earlier queue and are ignored.
     */
    private FileDownloadListener downloadListener;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Opens the page with a whole folder record under the "groupInfo" extra plus the batch flag.
     */
    public static void start(Context context, DbChineseBookInfo groupInfo, boolean isBatchHandle) {
        context.startActivity(new Intent(context, BookFolderDetailActivity.class)
                .putExtra("groupInfo", groupInfo)
                .putExtra("isBatchHandle", isBatchHandle)
        );
    }

    /**
     * Opens the page with the folder id and name as extras, which initView reads to load and title
     * the page.
     */
    public static void start(Context context, String groupId, String groupName, boolean isBatchHandle) {
        context.startActivity(new Intent(context, BookFolderDetailActivity.class)
                .putExtra("groupId", groupId)
                .putExtra("groupName", groupName)
                .putExtra("isBatchHandle", isBatchHandle)
        );
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_folder_detail);
    }

    /**
     * Registers for MessageShelf events, reads the intent, sets up the list and its click
     * handlers, then loads the rows; onDestroy unregisters.
     */
    @Override
    protected void initView() {

        EventBus.getDefault().register(this);
        groupId = getIntent().getStringExtra("groupId");
        tvFolderName.setText(getIntent().getStringExtra("groupName"));

        // Opening in batch mode shows the bottom action bar at once.
        isBatchHandle = getIntent().getBooleanExtra("isBatchHandle", false);
        if (isBatchHandle) {
            llBottonFunction.setVisibility(View.VISIBLE);
            llBottonFunction.setEnabled(false);

        }

        // The adapter holds the same items list, so changes to items show up after a notify or
        // replaceData call.
        bookFolderDetailAdapter = new BookFolderDetailAdapter(this, items, isBatchHandle);
        rvGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvGroup.setAdapter(bookFolderDetailAdapter);

        // A tap on a downloading row pauses the download; otherwise it toggles selection in batch
        // mode or opens the book detail page.
        bookFolderDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Pausing uses taskId, the last task reported as pending, and clears this row's
                // downloading flag so it redraws.
                if (items.get(position).isDownloading()) {
                    FileDownloader.getImpl().pause(taskId);
                    items.get(position).setDownloading(false);
                    bookFolderDetailAdapter.notifyItemChanged(position);

                } else {

                    // After the toggle, the count and stringBuilder are rebuilt from every row, so
                    // taps in any order give the same result, e.g. rows a and c selected give 2
                    // and "a,c,".
                    if (isBatchHandle) {
                        items.get(position).setIsSelect(!items.get(position).getIsSelect());
                        bookFolderDetailAdapter.notifyDataSetChanged();
                        selectBookNum = 0;
                        stringBuilder.delete(0, stringBuilder.length());
                        for (DbChineseBookInfo bookShelfFolderEntity : items
                        ) {
                            if (bookShelfFolderEntity.getIsSelect()) {
                                selectBookNum++;
                                stringBuilder.append(bookShelfFolderEntity.getBookId() + ",");
                            }
                        }
                        // The number shown here is also the value the bottom buttons check before
                        // acting.
                        tvChooseBooknum.setText(selectBookNum + "");


                    } else {
                        // Outside batch mode a tap opens the detail page for the tapped book id.
                        BookDetailActivity.start(BookFolderDetailActivity.this, items.get(position).getBookId());

                    }

                }
            }
        });
        // A long press switches to batch mode without changing the selection and consumes the
        // event by returning true.
        bookFolderDetailAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                llBottonFunction.setVisibility(View.VISIBLE);
                llBottonFunction.setEnabled(false);
                isBatchHandle = true;
                bookFolderDetailAdapter.setBatchHandle(isBatchHandle);
                bookFolderDetailAdapter.notifyDataSetChanged();
                return true;
            }
        });
        // Rows are loaded only after the adapter and listeners are set, since initData calls
        // replaceData on the adapter.
        initData();
    }


    /**
     * Reloads the folder's books from the database into items and pushes them to the adapter; a
     * reload that finds no books closes the page.
     */
    private void initData() {
        if (!TextUtils.isEmpty(groupId)) {
            // Rows come from the database, so selection and downloading flags reflect whatever the
            // stored records hold.
            List<DbChineseBookInfo> groupInfoList = DbChineseHelper.queryDbGroupBookList(groupId, "");
            items.clear();

            if (groupInfoList != null && groupInfoList.size() > 0) {
                items.addAll(groupInfoList);

            }
            bookFolderDetailAdapter.replaceData(items);

            //目录清空后，关闭此页面
            if (items.size() == 0) {
                finish();
            }

        }

    }

    /**
     * Sets up the select-all checkbox, whose checked state is passed straight to
     * mainSetIsAllCheck.
     */
    @Override
    protected void initNet() {

        //全选按钮监听
        cbAllcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainSetIsAllCheck(isChecked);
            }
        });

    }

    /**
     * Handles the bottom bar and close buttons; each action on books first requires a selection
     * count above zero.
     */
    @OnClick({R.id.tv_group,
            R.id.tv_download,
            R.id.tv_delete,
            R.id.tv_remove_group,
            R.id.ll_bg,
            R.id.tv_finish
    })
    public void onViewClick(View view) {
        // Taps that FastDoubleClick reports as a quick repeat are dropped, so an action is not
        // started twice.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_finish:
            case R.id.ll_bg:
                finish();

                break;


            case R.id.tv_download:

                // The selection count is taken from the number shown in tvChooseBooknum; when it
                // compares at or below "0" a toast is shown and nothing runs.
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showFail(BookFolderDetailActivity.this, "请选择要下载的书籍");
                    return;
                }

                mainDownLoadBook();

                break;
            case R.id.tv_remove_group:
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showFail(BookFolderDetailActivity.this, "请选择要移除分组的书籍");
                    return;
                }

                removeGroup();
                break;



            case R.id.tv_group:

                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showFail(BookFolderDetailActivity.this, "请选择要分组的书籍");
                    return;
                }

                // This local builder shadows the field and collects the selected ids afresh, each
                // with a trailing comma, e.g. "a,b,".
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIsSelect()) {
                        stringBuilder.append(items.get(i).getBookId() + ",");
                    }

                }

                // The comma-terminated id list is handed to BookGroupActivity, which picks the
                // target folder.
                BookGroupActivity.start(this, stringBuilder.toString() + "");

                break;
            case R.id.tv_delete:
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showFail(BookFolderDetailActivity.this, "请选择要删除的书籍");
                    return;
                }
                // Delete runs only after the user confirms in the dialog.
                showSureDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Configures and shows the reused confirmation dialog; confirming dismisses it and starts
     * mainDeleteBook.
     */
    private void showSureDialog() {
        if (mPubDialog == null) {
            mPubDialog = new PublicTitleDialog(BookFolderDetailActivity.this,
                    R.style.update_dialog);
        }

        // Texts and buttons are set again on each call because the dialog instance is shared.
        mPubDialog.setDialogType(105)
                .showTitleText(true)
                .setTitleText("删除书籍")
                .showCancelButton(true)
                .setContentText("确定要删除所选的书籍吗？\n删除后的书籍可在回收站中还原")
                .setCancelText("取消")
                .setConfirmText("确定");
        mPubDialog.setConfirmClickListener(new PublicTitleDialog.OnPublicClickListener() {
            @Override
            public void onClick(PublicTitleDialog sweetAlertDialog) {
                mPubDialog.dismiss();
                mainDeleteBook();
            }
        });
        mPubDialog.show();
    }


    //网络请求，删除
    public void mainDeleteBook() {
        // Sends the selected ids to the server for removal; with an empty stringBuilder it returns
        // before any request.
        Map<String, Object> params = new HashMap<String, Object>();

        //书籍id集合，英文逗号分隔，末尾添加逗号
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return;
        }
        // The trailing comma is stripped only for the request, e.g. "a,b," is sent as "a,b", while
        // str keeps it for the local cleanup.
        String str = stringBuilder.toString();
        // "," 去除多于逗号
        params.put("bookIds", str.substring(0, str.length() - 1));

        // The request runs on the io scheduler and its callbacks on the main thread, where they
        // can touch views.
        ServiceFactory.newApiService()
                .shelfBookRemove(params)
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
                        ToastUtils.showFail(BookFolderDetailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // On success the local records are removed and the page is reconciled; any
                        // exception in this block is caught and only printed.
                        try {
                            // 去除删除书籍
                            String[] split = str.split(",");
                            // Java's split drops the trailing empty piece, so "a,b," gives two
                            // ids; the empty check skips any blank piece left over.
                            for (int i = 0; i < split.length; i++) {
                                if (!TextUtils.isEmpty(split[i])) {
                                    DbChineseHelper.deleteDbByBookId(split[i]);
                                }
                            }
                            // 判断当前分组是否全部删除，若全部删除，删除分组
                            boolean allDelete = false;
                            // When the deleted count equals the row count, e.g. 3 ids with 3 rows,
                            // the folder record itself is also deleted.
                            if (null != split && split.length == items.size()) {
                                DbChineseHelper.deleteDbByGroupId(groupId);
                                allDelete = true;
                            }

                            // 删除的书不再属于本页的选择
                            mainSetIsAllCheck(false);
                            ToastUtils.showSuccess(BookFolderDetailActivity.this, "删除成功");
                            //更新书架
                            EventBus.getDefault().post(new MessageShelf());
                            // Reloading after the delete shrinks items; if none are left initData
                            // already finishes the page.
                            initData();
                            // The explicit finish covers the whole folder having been deleted.
                            if (allDelete) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //网络请求，移出分组（绘本加入全部）
    private void removeGroup() {
        // Sends the selected ids, trailing comma stripped, to the server so the books leave this
        // folder.
        String str = stringBuilder.toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookIds", str.substring(0, str.length() - 1));

        // Results arrive on the main thread; failures only show the server message as a toast.
        ServiceFactory.newApiService()
                .addGroupAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(BookFolderDetailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // 移出所选书籍（本页的行即当前孩子的书）
                        int removed = 0;
                        // Each selected row is marked as not in a folder, given an empty group id
                        // and saved locally, counting how many were moved.
                        for (DbChineseBookInfo dbChineseBookInfo : items) {
                            if (dbChineseBookInfo.getIsSelect()) {
                                removed++;
                                dbChineseBookInfo.setIsInGoup(false);
                                dbChineseBookInfo.setGroupId("");
                                DbChineseHelper.updateDb(dbChineseBookInfo, false);
                            }
                        }
                        // 分组内书籍全部移出后，删除分组
                        if (removed == items.size()) {
                            // Moving every row out, e.g. 4 of 4, deletes the folder record too.
                            DbChineseHelper.deleteDbByGroupId(groupId);
                        }
                        // 移出的书不再属于本页的选择
                        mainSetIsAllCheck(false);
                        //更新书架与本页
                        EventBus.getDefault().post(new MessageShelf());
                    }
                });
    }

    //网络请求，下载
    public void mainDownLoadBook() {
        // Passes every row to startDownload, which itself keeps only the selected, not yet
        // downloaded books.
        startDownload(items);
    }

    /**
     * Builds a listener for one download queue; each callback first checks that the task still
     * belongs to the current downloadListener.
     */
    public FileDownloadListener createLis() {
        return new FileDownloadSampleListener() {

            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // An older queue's tasks carry an older listener and are ignored here.
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "pending taskId:" + task.getId() + ",fileName:" + task.getFilename() +
                        ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
                // Records the pending task's id and finds its row by matching resource URL; with
                // several matching rows the last one wins.
                taskId = task.getId();
                for (int i = 0; i < items.size(); i++) {
                    if (TextUtils.equals(items.get(i).getResourceUrl(), task.getUrl())) {
                        downLoadPostion = i;
                    }
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "progress taskId:" + task.getId() + ",fileName:" + task.getFilename() +
                        ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 100.0 / totalBytes)
                        + ",speed:" + task.getSpeed());


                // Progress is stored as a whole percent, e.g. 512 of 2048 bytes gives 25, for the
                // row found in pending.
                items.get(downLoadPostion).setProgress((int) (soFarBytes * 100.0 / totalBytes));
                bookFolderDetailAdapter.notifyItemChanged(downLoadPostion);


            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() +
                        ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());

                // Marks the row as downloaded with the current time, saves it, reports the
                // download to the server and clears the downloading flag; exceptions are caught
                // and printed.
                try {
                    if (items.get(downLoadPostion) != null) {

                        //将书籍信息更新到数据库
                        items.get(downLoadPostion).setIsDownload(true);
                        items.get(downLoadPostion).setDownloadTime(System.currentTimeMillis());
                        DbChineseHelper.updateDb(items.get(downLoadPostion), false);
                        //下载成功回传记录
                        downLoadRecord(items.get(downLoadPostion).getBookId());


                        items.get(downLoadPostion).setDownloading(false);

                        // The adapter is notified through runOnUiThread with
                        // R.id.download_progress as payload, so only that part of the row is
                        // rebound.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookFolderDetailAdapter.notifyItemChanged(downLoadPostion, R.id.download_progress);
                            }
                        });
                        LogUtil.e("sss5");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }

                Log.d("feifei", "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("feifei", "warn taskId:" + task.getId());


            }

        };

    }

    /**
     * Pauses any earlier queue, then queues each selected book that is not yet downloaded and
     * starts them one after another.
     */
    public void startDownload(List<DbChineseBookInfo> downloadList) {

        if (null != downloadListener) {
            // The earlier queue is paused; its unfinished books are queued again below when they
            // are still selected.
            FileDownloader.getImpl().pause(downloadListener);
            for (DbChineseBookInfo info : items) {
                info.setDownloading(false);
            }
        }
        // A fresh listener per call lets callbacks from the paused queue be told apart by
        // identity.
        downloadListener = createLis();


        // Tasks run through this queue set report to the new listener.
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        final List<BaseDownloadTask> tasks = new ArrayList<>();

        // Rows picked here are flagged as downloading before the adapter refresh, so they show
        // download state at once.
        for (int i = 0; i < downloadList.size(); i++) {
            if (items.get(i).getIsSelect() && !items.get(i).getIsDownload()) {
                items.get(i).setDownloading(true);
                // Each book saves to DOWNLOAD_PATH/<bookCode>.zip; false tells FileDownloader the
                // path is a file, not a directory.
                tasks.add(FileDownloader.getImpl().create(items.get(i).getResourceUrl())
                        .setPath(Constans.DOWNLOAD_PATH + File.separator + items.get(i).getBookCode() + ".zip", false)
                );
            }

        }
        bookFolderDetailAdapter.replaceData(items);
        // Progress is reported at most 100 times per task and no more often than every 100 ms, and
        // a failed task is retried up to 3 times.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setCallbackProgressMinInterval(100);
        queueSet.setAutoRetryTimes(3);
        FileDownloader.enableAvoidDropFrame();
        // Tasks are queued to run in order, one at a time; none starts until start is called.
        queueSet.downloadSequentially(tasks);

        queueSet.start();
    }


    /**
     * Sets every row's selection to the given value and rebuilds stringBuilder and the shown count
     * to match.
     */
    public void mainSetIsAllCheck(boolean isAllCheck) {
        // Clearing first means deselecting leaves stringBuilder empty, so mainDeleteBook then
        // returns without a request.
        stringBuilder.delete(0, stringBuilder.length());
        for (DbChineseBookInfo listBean : items
        ) {
            listBean.setIsSelect(isAllCheck);
            if (isAllCheck) {
                stringBuilder.append(listBean.getBookId() + ",");
            }

        }
        // Select-all shows the row count, e.g. "5" for five rows, while deselect-all shows "0".
        if (isAllCheck) {
            tvChooseBooknum.setText(items.size() + "");
        } else {
            tvChooseBooknum.setText("0");
        }

        bookFolderDetailAdapter.replaceData(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Any MessageShelf post, including this page's own after a move-out, reloads the rows on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageShelf event) {
        initData();

    }

    /**
     * 下载成功后调记录
     */
    private void downLoadRecord(String downloadBookId) {
        // Tells the server that the given book finished downloading; only a failure is shown, as a
        // toast.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("bookId", downloadBookId);

        ServiceFactory.newApiService()
                .downLoadRecord(params)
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
                        ToastUtils.showFail(BookFolderDetailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);

                    }
                });
    }

    /**
     * Unregisters from EventBus so no reload reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
