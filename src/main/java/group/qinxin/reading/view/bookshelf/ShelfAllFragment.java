/*
 * Lists shelf entries (standalone books and groups of books) from the local database in a
 * horizontal RecyclerView, and runs batch selection, deletion, grouping, group edits and book
 * downloads for a parent BookShelfFragment. initData queries on a worker thread and hands the rows
 * to the main-thread handler. The handler refills the shared items list, which the adapter, the
 * click handlers and the download listener all index by position. Selections fill two
 * comma-terminated StringBuilders that mainDeleteBook and mainGrouping consume. Server changes end
 * by posting MessageShelf, which onEventMain turns into a reload; a non-zero downloadingNum blocks
 * reloads while a download queue runs.
 */
package group.qinxin.reading.view.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.BookShelfForm;
import com.priberio.lib_public.entity.MessageShelf;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.StringUtil;
import com.priberio.lib_public.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.main.BookShelfFragment;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookShelfAdapter;
import group.qinxin.reading.view.bookchinese.BookFolderDetailActivity;
import group.qinxin.reading.view.bookchinese.BookGroupActivity;
import group.qinxin.reading.view.customview.dialog.GroupManageDialog;
import group.qinxin.reading.view.customview.dialog.GroupNameDialog;
import group.qinxin.reading.view.customview.dialog.PublicTitleSingleDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//查询所有书籍
public class ShelfAllFragment extends BaseFragment {
    /**
     * Horizontal list of shelf entries. Its layout manager is swapped by setLayoutManager, which
     * also resets the tracked scroll offset.
     */
    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshHorizontal swipeRefreshLayout;
    //模块
    private static BookShelfFragment bookShelfFragment;

    /**
     * Built over the items list itself, so every change to items must be followed by a notify or
     * replaceData call before the list redraws.
     */
    private BookShelfAdapter bookShelfAdapter;
    /**
     * Running horizontal scroll offset in pixels, summed from each dx. It is compared with the
     * screen width to decide whether the parent shows its scroll-to-top control, and reset to 0
     * whenever the layout is rebuilt or the list jumps to the start.
     */
    private int mRvScrollX = 0;
    //是否显示置顶
    private boolean isExitLayout = true;
    /**
     * Layout mode read from preferences at construction, default 1. Value 1 shows a single row and
     * 2 shows two rows, because a horizontal GridLayoutManager uses its span count as the number
     * of rows.
     */
    public int itemType = PrefUtils.getInt(Utils.getContext(), "SHELF_ITEMTYPE", 1);
    /**
     * Shown entries: on the all tab, group rows come first and then books. The handler clears and
     * refills this list in place, so the adapter and the download listener keep referring to the
     * same list object.
     */
    private List<DbChineseBookInfo> items = new ArrayList<>();
    /**
     * 0 selects the all-books view with groups; any other value selects the downloaded-books view.
     * Read from the fragment arguments in onViewCreated.
     */
    private int tabType = 0;
    //是否是批量处理
    private boolean isBatchHandle = false;

    /**
     * Number of books selected in batch mode, where a selected group counts as all of its member
     * books.
     */
    private int selectBookNum = 0;

    /**
     * Selected book ids, each followed by a comma, so consumers strip the final comma before
     * sending; the codes builder below keeps the same order.
     */
    private StringBuilder stringBuilderIds = new StringBuilder();
    private StringBuilder stringBuilderCodes = new StringBuilder();
    /**
     * Counts from the last load. They are written on the loader thread and read on the main thread
     * once the handler message arrives.
     */
    private long allBookCount;
    private long dowmLoadCount;

    /**
     * Stores the parent in a static field, so every instance shares the most recently passed
     * parent. The returned fragment still needs arguments holding "type" before its view is
     * created, since onViewCreated calls getArguments().getInt directly.
     */
    public static ShelfAllFragment newInstance(BookShelfFragment bookShelfFragmentt) {
        ShelfAllFragment newFragment = new ShelfAllFragment();
        bookShelfFragment = bookShelfFragmentt;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_shelf_child, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabType = getArguments().getInt("type", 0);
        // initAdapter runs before initData, so the handler finds the adapter when the first load
        // arrives. EventBus registration comes last and is undone in onDestroy.
        initAdapter();
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the adapter over items, applies the saved layout, and wires click and long-press
     * handling. Their behaviour depends on the entry type (0 marks a group), the entry's
     * downloading flag and isBatchHandle.
     */
    private void initAdapter() {
        bookShelfAdapter = new BookShelfAdapter(getActivity(), items, tabType);
        // false keeps the stored itemType instead of toggling it.
        setLayoutManager(false);
        rvBookshelf.setAdapter(bookShelfAdapter);
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果是下载的 需要关闭下载
                if (items.get(position).isDownloading()) {
                    // Tapping an entry that is downloading cancels it. The in-progress counter
                    // drops by one, but only when it is above zero. Every task in the latest queue
                    // whose URL equals this entry's resource URL is paused.
                    if (0 != downloadingNum) {
                        --downloadingNum;
                        bookShelfFragment.setDownloadingNum(downloadingNum);
                    }
                    if (null != tasks && tasks.size() > 0){
                        for (int i = 0; i < tasks.size(); i++) {
                            if (TextUtils.equals(tasks.get(i).getUrl(), items.get(position).getResourceUrl())) {
                                LogUtil.e("taskUrl" + tasks.get(i).getUrl());
                                FileDownloader.getImpl().pause(tasks.get(i).getId());
                            }
                        }
                    }
                    // Only the flag changes; the entry stays in the list and a later startDownload
                    // can queue it again.
                    items.get(position).setDownloading(false);
                    bookShelfAdapter.notifyItemChanged(position);
                } else {
                    // Groups open their folder screen. While downloadingNum is non-zero, a toast
                    // is shown instead and the screen is not opened.
                    if (items.get(position).getType() == 0) {
                        //如果正在下载，跳转分组页面时提示文本
                        if (0 != downloadingNum) {
                            ToastUtils.showFail(getActivity(), getString(R.string.bookdownloading));
                        } else {
                            BookFolderDetailActivity.start(getActivity(), items.get(position).getGroupId(), items.get(position).getName(), isBatchHandle);
                            // In batch mode the folder screen opens with batch mode on. This list
                            // then leaves batch mode after asking the parent to restore its
                            // default view.
                            if (isBatchHandle) {
                                //反回初始化
                                bookShelfFragment.setDefaultView();
                                //关闭批量操作
                                mainSetBatchAction(false);
                            }
                        }
                    } else {
                        //判断是否是批量操作
                        if (isBatchHandle) {
                            // Toggles the entry, then rebuilds the whole selection from all items
                            // instead of adding or removing one id. This keeps the count and both
                            // builders matched to the selected flags.
                            items.get(position).setIsSelect(!items.get(position).getIsSelect());
                            bookShelfAdapter.notifyDataSetChanged();
                            //已经选中的列表
                            selectBookNum = 0;
                            stringBuilderIds.delete(0, stringBuilderIds.length());
                            stringBuilderCodes.delete(0, stringBuilderCodes.length());
                            for (DbChineseBookInfo listBean : items) {
                                if (listBean.getIsSelect()) {
                                    // A selected group stands for its books, as in select-all.
                                    List<DbChineseBookInfo> books = listBean.getType() != 0 ? Collections.singletonList(listBean)
                                            : listBean.getGroupInfoList() != null ? listBean.getGroupInfoList() : Collections.emptyList();
                                    // Example: a selected group of three books plus one selected
                                    // single book gives selectBookNum 4 and four ids, each
                                    // followed by a comma.
                                    for (DbChineseBookInfo book : books) {
                                        //选中数量
                                        selectBookNum++;
                                        stringBuilderIds.append(book.getBookId() + ",");
                                        stringBuilderCodes.append(book.getBookCode() + ",");
                                    }
                                }
                            }
                            bookShelfFragment.setSelectNum(selectBookNum);
                        } else {
                            // Outside batch mode, tapping a book opens its detail page by book id.
                            BookDetailActivity.start(getActivity(), items.get(position).getBookId());
                        }
                    }
                }
            }
        });

        //长按
        bookShelfAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long-pressing a group stores its name and id in fields that the rename and
                // confirm dialogs read later, then opens the management dialog for that position.
                if (items.get(position).getType() == 0) {
                    groupName = items.get(position).getName();
                    groupId = items.get(position).getGroupId();
                    showGroupManageDialog(position);
                } else {
                    // Long-pressing a book switches the parent and this list into batch mode; no
                    // entry is selected by it.
                    bookShelfFragment.setBatchHandle();
                    mainSetBatchAction(true);
                }
                // Returns true, so the normal click listener does not fire as well after a long press.
                return true;
            }
        });

    }

    private void initListener() {
        rvBookshelf.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is positive when scrolling toward later items, so the sum is the distance
                // from the start. For example, 300 then -100 leaves 200.
                mRvScrollX = mRvScrollX + dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // 滑动停止
                        //隐藏置顶坐标点
                        if (mRvScrollX >= ScreenUtils.getScreenWidth(getActivity()) && isExitLayout) {
                            // The isExitLayout flag makes the parent calls happen only when the
                            // offset crosses the screen width, and only once the scroll stops.
                            // With a 1080-pixel screen, an offset of 1200 shows the control once,
                            // and a later offset of 900 hides it once.
                            isExitLayout = false;
                            bookShelfFragment.setScroolTopVisible(View.VISIBLE);
                        } else if (mRvScrollX < ScreenUtils.getScreenWidth(getActivity()) && !isExitLayout) {
                            isExitLayout = true;
                            bookShelfFragment.setScroolTopVisible(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the control's visibility is sent to the parent
        // again from the saved offset, so the parent matches this list's position.
        if (!hidden && null != rvBookshelf) {
            // 不在隐藏状态
            if (mRvScrollX >= ScreenUtils.getScreenWidth(getActivity())) {
                isExitLayout = false;
                bookShelfFragment.setScroolTopVisible(View.VISIBLE);
            } else if (mRvScrollX < ScreenUtils.getScreenWidth(getActivity())) {
                bookShelfFragment.setScroolTopVisible(View.GONE);
            }
        }
    }

    /**
     * Reloads for the current tab and search text. While downloadingNum is non-zero it returns
     * without loading, which keeps the positions stored by the download listener pointing at the
     * same entries. Otherwise the queries run on a new thread. The result is sent to handler even
     * when a query throws, so the view shows whatever was gathered, possibly nothing.
     */
    public void initData() {
        if (0 != downloadingNum) {
            return;
        } else {
            new Thread() {
                @Override
                public void run() {
                    // The rows are gathered in a list of their own and handed to the main thread,
                    // which swaps them into the list the adapter shows.
                    List<DbChineseBookInfo> loaded = new ArrayList<>();
                    try {
                        //查询出图书总数
                        allBookCount = DbChineseHelper.queryDbBookCount(searchStr);
                        //查询出下载书籍数
                        dowmLoadCount = DbChineseHelper.queryDbDowmLoadCount(searchStr);
                        //标记是哪个栏目的数据
                        if (tabType == 0) {
                            // All tab: every book matching searchStr, placed after the groups
                            // collected below.
                            List<DbChineseBookInfo> entity = DbChineseHelper.queryDbAllBook(searchStr);
                            // Groups are fetched only when the grouped-row count is non-zero. A
                            // group is added only if it holds books matching searchStr, and those
                            // books are attached as its groupInfoList. During a search, groups
                            // without matches therefore drop out of the list.
                            long inGroupNum = DbChineseHelper.queryDbGroupCount("");
                            if (0 != inGroupNum){
                                List<DbChineseBookInfo> dbChineseBookInfos = DbChineseHelper.queryDbGroup();
                                if (null != dbChineseBookInfos && dbChineseBookInfos.size() > 0){
                                    for (DbChineseBookInfo chineseBookInfo : dbChineseBookInfos) {
                                        List<DbChineseBookInfo> groupList = DbChineseHelper.queryDbGroupBookList(chineseBookInfo.getGroupId(), searchStr);
                                        if (null != groupList && groupList.size() > 0){
                                            chineseBookInfo.setGroupInfoList(groupList);
                                            loaded.add(chineseBookInfo);
                                        }
                                    }
                                }
                            }
                            loaded.addAll(entity);
                        } else {
                            // Downloaded tab: only downloaded books matching searchStr, with no
                            // group rows.
                            List<DbChineseBookInfo> downloadList = DbChineseHelper.queryDbDowmLoad(searchStr);
                            loaded.addAll(downloadList);
                            LogUtil.e("下载成功" + downloadList.size());
                        }
                        if (loaded.size() > 0) {
                            for (DbChineseBookInfo dbChineseBookInfo : loaded) {
                                // Each entry takes the current itemType, so the adapter binds it
                                // with the active layout.
                                dbChineseBookInfo.setItemType(itemType);
                                LogUtil.e("bookCode:" + dbChineseBookInfo.getBookCode() + "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Message what 0 carries the gathered list to the handler. The handler is the
                    // only code that replaces the contents of items.
                    handler.obtainMessage(0, loaded).sendToTarget();
                }
            }.start();
            LogUtil.e("initData加载书架数据");
        }
    }

    /**
     * Removes the selected books on the server, then locally. Ids and codes are copied into
     * strings before the request, so selection changes made while it runs do not alter what gets
     * deleted. Nothing is sent when no id has been collected.
     */
    public void mainDeleteBook() {
        Map<String, Object> params = new HashMap<>();
        if (null != stringBuilderIds && !TextUtils.isEmpty(stringBuilderIds.toString())) {
            String strCode = stringBuilderCodes.toString();
            String strId = stringBuilderIds.toString();
            // The final comma is cut for the server; for example, "12,34," becomes "12,34".
            params.put("bookIds", strId.substring(0, strId.length() - 1));
            ServiceFactory.newApiService().shelfBookRemove(params)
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
                            ToastUtils.showFail(getActivity(), message);
                        }

                        @Override
                        protected void onSuccess(BaseResultBean o) {
                            super.onSuccess(o);
                            try {
                                // The local strings still end in a comma. split drops trailing
                                // empty strings, so "12,34," yields exactly two ids.
                                String[] split = strId.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    DbChineseHelper.deleteDbByBookId(split[i]);
                                }
                                String[] splitCode = strCode.split(",");
                                for (int i = 0; i < splitCode.length; i++) {
                                    FileUtil.deleteBook(splitCode[i]);
                                }
                                // The MessageShelf post that follows makes onEventMain reload the
                                // shelf. Local rows and files are removed only after server
                                // success, and an exception skips the remaining deletes, the toast
                                // and the refresh.
                                ToastUtils.showSuccess(getActivity(), "删除成功");
                                //刷新
                                EventBus.getDefault().post(new MessageShelf());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the empty-state view. With no search text it invites the user to browse, and its
     * button switches the main screen to tab 0. With search text it reports no results and hides
     * the button.
     */
    private void setEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null, false);
        ImageView ivEmptyData = (ImageView) view.findViewById(R.id.iv_empty_data);
        TextView tvEmptyData = (TextView) view.findViewById(R.id.tv_empty_data);
        TextView btnNewCreate = (TextView) view.findViewById(R.id.tv_new_create);
        if (TextUtils.isEmpty(searchStr)) {
            ivEmptyData.setBackground(getActivity().getResources().getDrawable(R.drawable.empty_book_shelf));
            btnNewCreate.setVisibility(View.VISIBLE);
            btnNewCreate.setText("去逛逛");
            tvEmptyData.setText("尚未添加任何图书");
        } else {
            ivEmptyData.setBackground(getActivity().getResources().getDrawable(R.drawable.empty_logo));
            btnNewCreate.setVisibility(View.GONE);
            tvEmptyData.setText("哇哦，什么都没有搜到哦，换个关键词试试吧~");
        }
        // Clearing the adapter data first lets the adapter display the empty view, which it shows
        // only while it holds no items.
        bookShelfAdapter.setNewData(null);
        bookShelfAdapter.setEmptyView(view);
        bookShelfFragment.setMoreFunctionCVisible(true);
        btnNewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookShelfFragment.switchMainActiviyTab(0);
            }
        });
    }

    public boolean isItemsNull() {
        return null == items || items.size() == 0;
    }

    /**
     * Rebuilds the layout manager. With true it first flips itemType and saves the choice: 1
     * becomes 2, 2 becomes 1, and any other value becomes 2. Every entry then takes the new type
     * and replaceData rebinds them. The offset resets because the list is rebuilt from a new
     * layout manager.
     */
    public void setLayoutManager(boolean isChangeLayout) {
        mRvScrollX = 0;
        if (isChangeLayout) {
            itemType = itemType == 2 ? 1 : 2;
            PrefUtils.setInt(Utils.getContext(), "SHELF_ITEMTYPE", itemType);
        }
        // A value other than 1 or 2 leaves the current layout manager unchanged.
        switch (itemType) {
            case 1:
                rvBookshelf.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
                break;
            case 2:
                rvBookshelf.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
                break;
        }
        for (DbChineseBookInfo item : items) {
            item.setItemType(itemType);
        }

        bookShelfAdapter.replaceData(items);
        LogUtil.e("sss2");
    }

    /**
     * Queues downloads for the shown list: every undownloaded entry when isAllDownload is true,
     * otherwise only the selected ones.
     */
    public void mainDownLoadBook(boolean isAllDownload) {
        startDownload(isAllDownload, items);
    }

    /**
     * Created at construction with no looper argument, so it posts to the looper of the thread
     * that constructs the fragment. It receives the loader's list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses clear and addAll rather than assigning a new list, because the adapter was
            // created over this same list object.
            items.clear();
            items.addAll((List<DbChineseBookInfo>) msg.obj);
            //刷新UI
            bookShelfFragment.setAllNum(allBookCount);
            bookShelfFragment.setDownloadNum(dowmLoadCount, false);
            // Each reload switches batch mode off in the adapter and hides the parent's management
            // panel, so the adapter no longer shows an earlier selection after a refresh.
            if (null != bookShelfAdapter) {
                //关闭批量管理
                bookShelfAdapter.setBatchHandle(false);
                bookShelfAdapter.replaceData(items);
            }
            //关闭管理面版
            bookShelfFragment.setMoreFunctionCVisible(false);
            // An empty result forces the single-row layout before the empty view is shown. The
            // choice is not saved to preferences, because setLayoutManager is called with false.
            if (null == items || items.size() == 0) {
                itemType = 1;
                setLayoutManager(false);
                setEmptyView();
            }
        }
    };

    /**
     * Listener of the current download queue. startDownload replaces it, and each callback
     * compares its task's listener with this field, so tasks from a replaced queue are ignored.
     */
    private FileDownloadListener downloadListener;

    /**
     * Builds the queue listener. pending maps a task's URL to positions in items. progress and
     * blockComplete use those positions to update the entry, the database, the server record and
     * the parent's counters.
     */
    public FileDownloadListener createLis() {
        return new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }

                Log.d("shelfdl", "pending taskId:" + task.getId() + ",fileName:" + task.getFilename()
                        + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                // Finds the entry being downloaded by URL. For a group, each child's URL is
                // compared, and a match records the group index and child index; the inner loop
                // stops but later entries are still scanned. A standalone book match records its
                // index with child index -1 and returns at once. With no match, the previous
                // positions remain.
                taskId = task.getId();
                for (int i = 0; i < items.size(); i++) {
                    //如果是分组书籍
                    if (items.get(i).getType() == 0 && null != items.get(i).getGroupInfoList() && items.get(i).getGroupInfoList().size() > 0) {
                        for (int j = 0; j < items.get(i).getGroupInfoList().size(); j++) {
                            if (TextUtils.equals(items.get(i).getGroupInfoList().get(j).getResourceUrl(), task.getUrl())) {
                                downLoadPostion = i;
                                downLoadInPostion = j;
                                break;
                            }
                        }
                    } else if (TextUtils.equals(items.get(i).getResourceUrl(), task.getUrl())) {
                        downLoadPostion = i;
                        downLoadInPostion = -1;
                        return;
                    }
                }
            }

            //正在下载
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("shelfdl", "progress taskId:" + task.getId() + ",fileName:" + task.getFilename()
                        + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 100.0 / totalBytes
                        + ",speed:" + task.getSpeed());
                // Progress is shown only for a standalone book (type 1). For example, 512 of 2048
                // bytes gives 512*100.0/2048 = 25. The multiplication is done in double, so large
                // byte counts do not overflow int.
                if (items.get(downLoadPostion).getType() == 1) {
                    items.get(downLoadPostion).setProgress((int) (soFarBytes * 100.0 / totalBytes));
                    // The adapter is notified through runOnUiThread. An exception from the notify
                    // is logged and not rethrown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                bookShelfAdapter.notifyItemChanged(downLoadPostion, R.id.download_progress);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e(e.toString());
                            }
                        }
                    });
                }

            }

            //下载完成
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("shelfdl", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                try {
                    // Marks the finished book as downloaded with the current time, saves it,
                    // reports it to the server and clears its downloading flag. For a group child,
                    // the double loop visits every child but acts only at (downLoadPostion,
                    // downLoadInPostion), which matches indexing directly.
                    if (null != items.get(downLoadPostion)) {
                        //如果为分组中图书
                        if (-1 != downLoadInPostion) {
                            for (int i = 0; i < items.size(); i++) {
                                for (int j = 0; null != items.get(i).getGroupInfoList() && j < items.get(i).getGroupInfoList().size(); j++) {
                                    if (i == downLoadPostion && j == downLoadInPostion) {
                                        items.get(i).getGroupInfoList().get(j).setIsDownload(true);
                                        items.get(i).getGroupInfoList().get(j).setDownloadTime(System.currentTimeMillis());
                                        DbChineseHelper.updateDb(items.get(i).getGroupInfoList().get(j), false);
                                        //下载回调
                                        downLoadRecord(items.get(i).getGroupInfoList().get(j).getBookId());
                                        items.get(i).getGroupInfoList().get(j).setDownloading(false);
                                    }
                                }
                            }
                        } else {
                            // Standalone book: the same steps applied to the entry itself.
                            items.get(downLoadPostion).setIsDownload(true);
                            items.get(downLoadPostion).setDownloadTime(System.currentTimeMillis());
                            DbChineseHelper.updateDb(items.get(downLoadPostion), false);
                            //下载回调
                            downLoadRecord(items.get(downLoadPostion).getBookId());
                            items.get(downLoadPostion).setDownloading(false);
                        }
                        // UI and counter updates go to the main thread. The downloaded count is
                        // queried again from the database rather than incremented.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookShelfAdapter.notifyItemChanged(downLoadPostion);
                                LogUtil.e("sss5");
                                dowmLoadCount = DbChineseHelper.queryDbDowmLoadCount(searchStr);
                                if (null != bookShelfFragment) {
                                    bookShelfFragment.setDownloadNum(dowmLoadCount, true);
                                    //正在下载中数量：减
                                    --downloadingNum;
                                    // The counter falls with each finished book; once it reaches
                                    // zero, initData reloads again.
                                    bookShelfFragment.setDownloadingNum(downloadingNum);
                                }

                            }
                        });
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
                // completed only logs; all bookkeeping happens in blockComplete.
                Log.d("shelfdl", "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("shelfdl", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("shelfdl", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                // A failed task lowers the in-progress counter on the main thread, but only when
                // the counter is above zero.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //正在下载中数量：减
                        if (0 != downloadingNum) {
                            --downloadingNum;
                            if (null != bookShelfFragment) {
                                bookShelfFragment.setDownloadingNum(downloadingNum);
                            }
                        }
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.d("shelfdl", "warn taskId:" + task.getId());
            }
        };
    }


    /**
     * Index in items of the entry being downloaded, set in pending.
     */
    private int downLoadPostion;
    private int taskId;
    /**
     * Index inside that entry's groupInfoList, or -1 when the entry is itself a book.
     */
    private int downLoadInPostion = -1;

    /**
     * Books queued but not yet finished. While non-zero, it blocks initData and opening a group's
     * folder screen.
     */
    int downloadingNum = 0;
    /**
     * Tasks of the latest queue, kept so that tapping an entry can pause its task by URL.
     */
    private List<BaseDownloadTask> tasks;

    /**
     * Starts a fresh sequential queue. mainDownLoadBook passes items itself, so index i addresses
     * the same entry in downloadList and in items.
     */
    public void startDownload(boolean isAllDownload, List<DbChineseBookInfo> downloadList) {
        // Counting restarts from zero for the new queue.
        downloadingNum = 0;
        if (null != downloadListener) {
            // The earlier queue is paused; its unfinished books are queued again below when they
            // still qualify.
            FileDownloader.getImpl().pause(downloadListener);
            // Every downloading flag is cleared first, so only the entries queued below show as
            // downloading.
            for (DbChineseBookInfo info : items) {
                info.setDownloading(false);
                if (null != info.getGroupInfoList()) {
                    for (DbChineseBookInfo child : info.getGroupInfoList()) {
                        child.setDownloading(false);
                    }
                }
            }
        }
        // The new listener is created before the queue is built, so tasks of the paused queue,
        // whose listener differs, no longer update the list.
        downloadListener = createLis();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        tasks = new ArrayList<>();
        for (int i = 0; i < downloadList.size(); i++) {
            // Entries already downloaded are skipped; for a group, this reads the group row's own
            // flag.
            if (downloadList.get(i).getIsDownload()) {
                continue;
            }
            // Download-all expands a group into its children that are not downloaded and have a
            // resource URL. No task id is stored for these children.
            if (isAllDownload && downloadList.get(i).getType() == 0) {
                List<DbChineseBookInfo> groupInfoList = downloadList.get(i).getGroupInfoList();
                if (null != groupInfoList && groupInfoList.size() > 0) {
                    for (DbChineseBookInfo childBookInfo : groupInfoList) {
                        if (null == childBookInfo) {
                            continue;
                        }

                        if (!childBookInfo.getIsDownload() &&
                                StringUtil.isNotEmpty(childBookInfo.getResourceUrl())) {
                            //正在下载中数量：加
                            ++downloadingNum;
                            childBookInfo.setDownloading(true);
                            // Files go to DOWNLOAD_PATH/<bookCode>.zip; false marks the path as a
                            // file rather than a directory.
                            tasks.add(FileDownloader.getImpl().create(childBookInfo.getResourceUrl())
                                    .setPath(Constans.DOWNLOAD_PATH + File.separator + childBookInfo.getBookCode() + ".zip", false));
                        }
                    }
                }
            } else if (isAllDownload) {
                //正在下载中数量：加
                ++downloadingNum;
                items.get(i).setDownloading(true);
                // In download-all, every other undownloaded entry is queued without a URL check,
                // and the new task's id is stored on the entry.
                tasks.add(FileDownloader.getImpl().create(items.get(i).getResourceUrl())
                        .setPath(Constans.DOWNLOAD_PATH + File.separator + items.get(i).getBookCode() + ".zip", false));
                items.get(i).setTaskId(tasks.get(tasks.size() - 1).getId());
            } else if (items.get(i).getIsSelect()) {
                //正在下载中数量：加
                ++downloadingNum;
                items.get(i).setDownloading(true);
                // Outside download-all, only selected entries are queued. A selected group is not
                // expanded here and is queued with its own resource URL.
                tasks.add(FileDownloader.getImpl().create(items.get(i).getResourceUrl())
                        .setPath(Constans.DOWNLOAD_PATH + File.separator + items.get(i).getBookCode() + ".zip", false));
                items.get(i).setTaskId(tasks.get(tasks.size() - 1).getId());
            }
        }
        // Rebinds the list so the new downloading flags show.
        bookShelfAdapter.replaceData(items);
        if (0 != downloadingNum) {
            bookShelfFragment.setDownloadingNum(downloadingNum);
        }
        // Allows up to 100 progress callbacks per task, at least 100 ms apart, and up to 3
        // automatic retries on failure.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setCallbackProgressMinInterval(100);
        queueSet.setAutoRetryTimes(3);
        // Makes the library batch the callbacks it posts to the main thread, to reduce dropped
        // frames.
        FileDownloader.enableAvoidDropFrame();
        // Tasks run one after another, so a book's pending follows the previous book's completion,
        // which keeps the single downLoadPostion meaningful.
        queueSet.downloadSequentially(this.tasks);
        queueSet.start();
    }

    /**
     * Opens the grouping screen with the selected ids, trailing comma removed. Nothing happens
     * when no id is selected.
     */
    public void mainGrouping() {
        if (TextUtils.isEmpty(stringBuilderIds.toString())) {
        } else {
            String str = stringBuilderIds.toString();
            BookGroupActivity.start(getActivity(), str.substring(0, str.length() - 1));
        }
    }

    public void mainSetScroolTop() {
        // The offset is zeroed here, so the next idle check measures from the start again.
        mRvScrollX = 0;
        rvBookshelf.scrollToPosition(0);
    }

    /**
     * Current search text, passed to every database query and checked by setEmptyView.
     */
    String searchStr = "";

    /**
     * Applies new search text and reloads. While downloads are counted, initData returns early and
     * the old list stays on screen.
     */
    public void mainSetSearchInfo(String searchInfo) {
        searchStr = searchInfo;
        pageNum = 1;
        initData();
    }

    /**
     * Sets batch mode in the field and in the adapter, then redraws every entry. When entries
     * exist, the first one is marked visible.
     */
    public void mainSetBatchAction(boolean batchAction) {
        isBatchHandle = batchAction;
        if (null != items && items.size() > 0) {
            items.get(0).setVisible(true);
        }
        bookShelfAdapter.setBatchHandle(batchAction);
        bookShelfAdapter.notifyDataSetChanged();
        LogUtil.e("sss3");
    }

    /**
     * Selects or clears every entry and rebuilds both builders. With true, a group adds each
     * child's id and code, a group without children adds nothing, and a book adds its own.
     */
    public void mainSetIsAllCheck(boolean isAllCheck) {
        stringBuilderIds.delete(0, stringBuilderIds.length());
        stringBuilderCodes.delete(0, stringBuilderCodes.length());
        for (DbChineseBookInfo listBean : items) {
            listBean.setIsSelect(isAllCheck);
            if (isAllCheck) {
                //如果是组
                if (listBean.getType() == 0) {
                    List<DbChineseBookInfo> groupInfoList = listBean.getGroupInfoList();
                    if (null != groupInfoList && groupInfoList.size() > 0) {
                        for (DbChineseBookInfo folderEntity : groupInfoList) {
                            stringBuilderIds.append(folderEntity.getBookId() + ",");
                            stringBuilderCodes.append(folderEntity.getBookCode() + ",");
                        }
                    } else {
                        continue;
                    }
                } else {
                    stringBuilderIds.append(listBean.getBookId() + ",");
                    stringBuilderCodes.append(listBean.getBookCode() + ",");
                }
            }
        }
        if (isAllCheck) {
            // With everything selected, the parent receives the loaded counts rather than
            // selectBookNum, which this method does not update.
            bookShelfFragment.setSelectNum(allBookCount, dowmLoadCount);
        } else {
            bookShelfFragment.setSelectNum(0);
        }
        bookShelfAdapter.replaceData(items);
        LogUtil.e("sss4");
    }

    /**
     * Takes the books the database reports as overdue, puts them into the builders in place of the
     * current selection, and deletes them through mainDeleteBook. The toast appears as soon as the
     * request is sent, whatever its result.
     */
    public void mainClearOverdueBook() {
        List<DbChineseBookInfo> list = DbChineseHelper.queryDbByTime();
        LogUtil.e(list.toString());
        if (null != list && list.size() > 0) {
            stringBuilderIds.delete(0, stringBuilderIds.length());
            stringBuilderCodes.delete(0, stringBuilderCodes.length());
            for (DbChineseBookInfo overdueBook : list) {
                stringBuilderIds.append(overdueBook.getBookId() + ",");
                stringBuilderCodes.append(overdueBook.getBookCode() + ",");
            }
            mainDeleteBook();
            ToastUtils.showFail(getActivity(), "过期书籍清理完毕");
        }
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageShelf event) {
        // Event code 1 zeroes the download counter, so the reload below is not skipped. With other
        // codes, the reload happens only when no download is counted.
        if (null != event && event.getCode() == 1) {
            downloadingNum = 0;
        }
        pageNum = 1;
        initData();
    }

    /**
     * Dialogs are created once on first use and then reused. Their confirm listeners are set again
     * before each show, so they capture the current position or type.
     */
    private PublicTitleSingleDialog mPubDialog;
    private GroupNameDialog groupNameDialog;
    private GroupManageDialog groupManageDialog;
    /**
     * Name and id of the group last long-pressed, read by the dialogs and the server calls.
     */
    private String groupName;
    private String groupId;

    //重命名dialog
    private void showGroupNameDialog(int position) {
        if (groupNameDialog == null) {
            groupNameDialog = new GroupNameDialog(getActivity(), R.style.update_dialog);
        }
        // Prefills the dialog with the group's current name.
        groupNameDialog.setContentText(groupName).setTitleText("编辑分组");
        groupNameDialog.setConfirmClickListener(new GroupNameDialog.OnPublicClickListener() {
            @Override
            public void onClick(GroupNameDialog sweetAlertDialog, String groupName) {
                // The listener's groupName parameter is the typed name and hides the field of the
                // same name. editGroupName receives it together with the list position.
                editGroupName(groupName, position);
                groupNameDialog.dismiss();
            }
        });
        groupNameDialog.show();
    }

    //长按dialog
    private void showGroupManageDialog(int position) {
        if (groupManageDialog == null) {
            groupManageDialog = new GroupManageDialog(getActivity(), R.style.update_dialog);
        }
        groupManageDialog.setConfirmClickListener(new GroupManageDialog.OnPublicClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_group_dissolve:
                        // 106 asks to dissolve the group and 107 to delete it; both go through a
                        // confirm dialog first.
                        showSureDialog(106);
                        break;
                    case R.id.tv_group_delete:
                        showSureDialog(107);
                        break;
                    case R.id.tv_reset_groupname:
                        showGroupNameDialog(position);
                        break;
                    case R.id.btn_cancle:
                        groupManageDialog.dismiss();
                        break;
                }
            }
        });
        groupManageDialog.show();
    }

    //确定dialog type:106解散分组 type:107删除分组
    private void showSureDialog(int type) {
        if (mPubDialog == null) {
            mPubDialog = new PublicTitleSingleDialog(getActivity(), R.style.update_dialog);
        }
        // Both types reuse one dialog; only its texts and dialog type change.
        if (106 == type) {
            mPubDialog.setDialogType(106).showTitleText(true)
                    .setTitleText("解散分组").showCancelButton(true)
                    .setContentText("确定解散所选的分组吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定");
        } else if (107 == type) {
            mPubDialog.setDialogType(107).showTitleText(true)
                    .setTitleText("删除分组").showCancelButton(true)
                    .setContentText("确定要删除所选的分组吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定");
        }

        mPubDialog.setConfirmClickListener(new PublicTitleSingleDialog.OnPublicClickListener() {
            @Override
            public void onClick(PublicTitleSingleDialog sweetAlertDialog) {
                // Confirming sends the request. The dialog is dismissed only when the server
                // reports success.
                deleteGroup(type);
            }
        });
        mPubDialog.show();
    }


    /**
     * 书架编辑分组名称
     */
    private void editGroupName(String groupName, int position) {
        // Sends the new name for groupId. On success it updates the in-memory entry, the stored
        // group row and that item's view.
        BookShelfForm bookShelfForm = new BookShelfForm();
        bookShelfForm.setName(groupName);
        bookShelfForm.setId(groupId);
        ServiceFactory.newApiService().shelfGroupEdit(RequestBodyUtil.creatRequestChange(bookShelfForm))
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
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            items.get(position).setName(groupName);
                            DbChineseBookInfo dbChineseBookInfo = DbChineseHelper.queryDbGroup(groupId);
                            dbChineseBookInfo.setName(groupName);
                            DbChineseHelper.updateDb(dbChineseBookInfo, false);
                            bookShelfAdapter.notifyItemChanged(position);
                            ToastUtils.showSuccess(getActivity(), "编辑分组成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 书架解散或删除分组
     *
     * @param type 106 解散分组 107:删除分组
     */
    private void deleteGroup(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Server type: 106 (dissolve) maps to 0 and 107 (delete) maps to 1.
        params.put("type", 106 == type ? 0 : 1);
        ServiceFactory.newApiService().shelfGroupDismiss(params)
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
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            mPubDialog.dismiss();
                            ToastUtils.showSuccess(getActivity(), 106 == type ? "分组解散成功" : "分组删除成功");
                            // After success, every stored row of the group is handled. Dissolving
                            // frees its books (type 1) by clearing their group flag and id, and
                            // deletes the other rows by group id. Deleting removes the book files
                            // and book rows as well. A reload event follows.
                            List<DbChineseBookInfo> dbChineseBookInfos = DbChineseHelper.queryDbGroupAllList(groupId);
                            //遍历数据库
                            if (null != dbChineseBookInfos && dbChineseBookInfos.size() > 0) {
                                for (DbChineseBookInfo groupInfo : dbChineseBookInfos) {
                                    if (106 == type) {
                                        //解散分组
                                        if (groupInfo.getType() == 1) {
                                            groupInfo.setIsInGoup(false);
                                            groupInfo.setGroupId("");
                                            DbChineseHelper.updateDb(groupInfo, false);
                                        } else {
                                            DbChineseHelper.deleteDbByGroupId(groupInfo.getGroupId());
                                        }

                                    } else {
                                        //删除分组
                                        if (groupInfo.getType() == 1) {
                                            FileUtil.deleteBook(groupInfo.getBookCode());
                                            DbChineseHelper.deleteDbByBookId(groupInfo.getBookId());
                                        } else {
                                            DbChineseHelper.deleteDbByGroupId(groupInfo.getGroupId());
                                        }
                                    }
                                }
                            }
                            //刷新
                            EventBus.getDefault().post(new MessageShelf());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //下载统计接口
    private void downLoadRecord(String downloadBookId) {
        // Reports a finished download by book id. A failure only shows a toast; the local record
        // stays downloaded.
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", downloadBookId);
        ServiceFactory.newApiService().downLoadRecord(params)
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
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onViewCreated. Removing pending messages
        // drops a load result that would otherwise reach handleMessage after destruction and touch
        // the parent and adapter.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

}
