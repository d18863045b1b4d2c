/*
 * Runs the bookshelf screen. It holds two child lists, all books and downloaded books, and shows
 * one at a time in a frame, with a search box, a batch-edit bar, a download-progress bar and a
 * "more" popup menu. When the screen first shows, or shows again while a saved flag asks for it or
 * the local book count is zero, it clears the local rows and pulls the shelf from the server one
 * page at a time. Only after the last page does it store books and folders together. Toolbar and
 * popup actions go to whichever child the selected state of the tab views marks as current, and
 * the children call the public setters to update counts, the selection number and download
 * progress.
 */
package group.qinxin.reading.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookShelfFolderEntity;
import com.priberio.lib_public.entity.MessageShelf;
import com.priberio.lib_public.entity.ShelfBookListEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.AmountCalcUtils;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.entity.MenuSelectBean;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.MenuSelectAdapter;
import group.qinxin.reading.view.bookchinese.RubbishMainActivity;
import group.qinxin.reading.view.bookshelf.ShelfAllFragment;
import group.qinxin.reading.view.customview.dialog.PublicTitleDialog;
import group.qinxin.reading.view.customview.dialog.PublicTitleSingleDialog;
import group.qinxin.reading.view.customview.popupwindow.UpOritationPopuwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 书架主页面
 */
public class BookShelfFragment extends BaseFragment {


    /**
     * Views bound by ButterKnife.bind in onCreateView. Every field from here down to space is null
     * until then, so any method that touches them must run after the view exists.
     */
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.fl_shelf_content)
    FrameLayout flShelfContent;
    @BindView(R.id.ll_shelf_all)
    LinearLayout llShelfAll;
    @BindView(R.id.ll_shelf_dowloaded)
    LinearLayout llShelfDowloaded;
    @BindView(R.id.ll_edit_layout)
    LinearLayout llEditLayout;
    @BindView(R.id.tv_shelf_all)
    TextView tvShelfAll;
    @BindView(R.id.tv_shelf_all_num)
    TextView tvShelfAllNum;
    @BindView(R.id.tv_shelf_dowloaded)
    TextView tvShelfDowloaded;
    @BindView(R.id.tv_shelf_dowloaded_num)
    TextView tvShelfDowloadedNum;
    /**
     * The text of this view doubles as the selection count. Delete, download and group read it
     * back and compare it with "0" before doing anything, so resetting it to "0" disables those
     * three actions.
     */
    @BindView(R.id.tv_choose_booknum)
    TextView tvChooseBooknum;
    @BindView(R.id.ll_batch_download)
    LinearLayout llBatchDownload;
    /**
     * Shows downloadingNum while the batch-download bar is visible.
     */
    @BindView(R.id.tv_downloading_num)
    TextView tvDownloadingNum;
    @BindView(R.id.tv_cancle_download)
    TextView tvCancleDownload;
    @BindView(R.id.iv_allcheck)
    ImageView ivAllcheck;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ib_clear_search)
    ImageButton ibClearSearch;
    @BindView(R.id.iv_scrool_top)
    ImageButton ivScroolTop;
    @BindView(R.id.iv_sort)
    ImageButton ivSort;
    @BindView(R.id.iv_more_fuction)
    ImageButton ivMoreFuction;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    /**
     * This spacer and llBatchDownload are always toggled opposite each other: when the download
     * bar is shown the spacer is hidden, and the reverse.
     */
    @BindView(R.id.space)
    Space space;

    /**
     * The child currently shown in fl_shelf_content. switchFragment hides it before showing
     * another child, and the tab handlers pass it as the "from" side.
     */
    private Fragment currentFragment;//当前的 Fragment
    /**
     * This child and shelfDownloadFragment are the same class. They differ only in the "type"
     * argument set in onViewCreated: 0 here, 1 for the downloaded list.
     */
    private ShelfAllFragment shelfAllFragment;//书架全部书
    private ShelfAllFragment shelfDownloadFragment;//书架已下载书
    /**
     * Built once, on the first initPopwindowForSelect call. Later calls only refill its menu list.
     */
    private UpOritationPopuwindow selectPopuwindow;

    /**
     * The same list object is handed to menuSelectAdapter and is cleared and refilled in place.
     * The item click listener reads it by position, so positions always match the menu currently
     * shown.
     */
    private List<MenuSelectBean> menuSelectBeanList = new ArrayList<>();
    private MenuSelectAdapter menuSelectAdapter;
    private MainNewActivity activity;
    private PublicTitleDialog mPubDialog;
    private PublicTitleSingleDialog singleDialog;
    /**
     * Book rows gathered across every page of one sync. synFolderList keeps folder rows apart
     * until the last page, so the page-count check compares the total against book rows only.
     */
    private List<DbChineseBookInfo> synBookList = new ArrayList<>();
    private List<DbChineseBookInfo> synFolderList = new ArrayList<>();
    /**
     * Raised by each executeSynData. A page response whose captured value differs from this is
     * dropped.
     */
    private int synGeneration = 0;//当前同步批次
    /**
     * A nonzero value blocks the sort toggle and the "more" menu. It is set by setDownloadingNum
     * and reset to 0 by the cancel-download button.
     */
    private int downloadingNum = 0;//正在下载的本数
    /**
     * Set by the children through setMoreFunctionCVisible. While true, the batch operation, batch
     * download, auto group and clear-expired menu items only show a warning.
     */
    private boolean isEmptyShelfBook = false;//是否空书架

    /**
     * Factory used instead of a constructor, so the host activity is known before the fragment is
     * attached.
     */
    public static BookShelfFragment newInstance(MainNewActivity activities) {
        BookShelfFragment newFragment = new BookShelfFragment();
        // The activity is set here and again whenever the fragment is attached; the dialogs, toasts
        // and tab switching below all use it.
        newFragment.activity = activities;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reference is replaced only when the host is MainNewActivity. Otherwise the one
        // stored by newInstance stays in use.
        if (context instanceof MainNewActivity) {
            activity = (MainNewActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_shelf, container, false);
        // Must run before anything reads the bound view fields.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Order matters. The sync check runs first. Both children get their type before switchFragment
     * adds one. The "all" tab is marked selected before the popup is built, so the first menu is
     * the five-item version.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // May start a server sync before the child lists exist. The sync writes to the local
        // database, not to the children.
        synFistStep();
        shelfAllFragment = ShelfAllFragment.newInstance(BookShelfFragment.this);
        shelfDownloadFragment = ShelfAllFragment.newInstance(BookShelfFragment.this);

        // type 0 selects the all-books list and type 1 the downloaded list. Arguments must be set
        // before the fragment is added.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        shelfAllFragment.setArguments(bundle1);
        shelfDownloadFragment.setArguments(bundle2);
        // Later handlers use llShelfAll.isSelected() to decide which child to act on, so this has
        // to be set before anything routes to a child.
        setChecked(llShelfAll);
        // With a null "from", switchFragment only adds or shows the target and records it as
        // currentFragment.
        switchFragment(null, shelfAllFragment);

        // Built here for the initial tab, and rebuilt at each "more" click so the items match the
        // tab selected at that moment.
        initPopwindowForSelect();
        initListner();
        // Fetches the search hint text. Failures are ignored, so the hint from the layout stays in
        // place.
        searchDefaultVague();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("onHiddenChanged_bookshelf" + hidden);
        // Each time the screen becomes visible again, it rechecks whether a sync is needed; a
        // hidden-to-visible change alone does not force one.
        if (!hidden) {
            synFistStep();
        }
    }

    private void synFistStep() {
        // A sync starts when the saved IS_NEED_SYNDATA flag is true, or when
        // DbChineseHelper.queryDbBookCount("") returns 0. The flag is cleared as soon as the
        // request starts, so after a failed sync a later showing retries only while the count is
        // still 0.
        if (PrefUtils.getBoolean(getActivity(), "IS_NEED_SYNDATA", false) || 0 == DbChineseHelper.queryDbBookCount("")) {
            executeSynData();
            PrefUtils.setBoolean(getActivity(), "IS_NEED_SYNDATA", false);
        }
    }

    /**
     * Unlike synFistStep, this resyncs without checking the flag or the local count.
     */
    public void changeUserInfo() {
        executeSynData();
    }

    private void executeSynData() {
        // Local rows are removed before the download starts. Until the final page is inserted, the
        // local table holds none of the fetched rows.
        DbChineseHelper.deleteDbByChildId();
        synBookList.clear();
        synFolderList.clear();
        this.pageNum = 1;
        // Bumping the generation makes any page response still in flight from an earlier run
        // return early, so its rows never mix into the buffers just cleared.
        synGeneration++;
        initSynData();
    }


    private void initListner() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text. Clearing it with
                // ib_clear_search hides the button again through this callback.
                if (!TextUtils.isEmpty(s.toString())) {
                    ibClearSearch.setVisibility(View.VISIBLE);
                } else {
                    ibClearSearch.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard search action, an empty box returns false and searches nothing.
                // Otherwise the query goes to the child of the selected tab and the action counts
                // as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        return false;
                    } else {
                        if (llShelfAll.isSelected()) {
                            shelfAllFragment.mainSetSearchInfo(etSearch.getText().toString());
                        } else {
                            shelfDownloadFragment.mainSetSearchInfo(etSearch.getText().toString());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // The cursor stays hidden until the first touch.
        etSearch.setCursorVisible(false);
        // Returning false lets the EditText go on handling the touch itself, so focus and the
        // keyboard work as usual. This listener only turns the cursor on.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    private void initSynData() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        // pageNum starts at 1 from executeSynData and rises by one per page. Each request asks for
        // 50 entries with status 0.
        params.put("page", pageNum);
        params.put("pageSize", 50);
        params.put("status", 0);
        // Captured for this request only. onSuccess compares it with the field to detect that a
        // newer sync has started since.
        final int generation = synGeneration;

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // view and list updates below happen on the UI thread.
        ServiceFactory.newApiService().shelfBookList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(getActivity(), message);
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // A stale page is dropped entirely. It neither adds rows nor requests a
                        // next page, so the old run stops here.
                        if (generation != synGeneration) {
                            return;
                        }
                        try {
                            if (o != null && o.getData() != null) {
                                // The payload is cast to ShelfBookListEntity. A payload of another
                                // type throws, which the catch below prints and swallows.
                                ShelfBookListEntity shelfBookListEntity = (ShelfBookListEntity) o.getData();
                                if (shelfBookListEntity != null) {
                                    Integer totalNum = shelfBookListEntity.getTotal();
                                    // The child id comes from a global system setting, with 0 when
                                    // the key is absent. It is stamped on every folder and book
                                    // row built from this page.
                                    int child_id = Settings.Global.getInt(Utils.getContext().getContentResolver(),
                                            "LANMEI_CHILD_ID", 0);
                                    List<ShelfBookListEntity.ListBean> list = shelfBookListEntity.getList();
                                    // An empty or null page adds no rows, but the total check
                                    // below still runs.
                                    if (null != list && list.size() > 0) {
                                        for (ShelfBookListEntity.ListBean listBean : list) {
                                            // An entry of type 0 is a folder. Its id becomes the
                                            // groupId of the folder row and of every book listed
                                            // inside it. Any other type is a single book whose id
                                            // is the bookId.
                                            if (listBean.getType() == 0) {
                                                String groupId = listBean.getId();
                                                DbChineseBookInfo folderInfo = new DbChineseBookInfo();
                                                folderInfo.setChildId(child_id);
                                                folderInfo.setGroupId(groupId);
                                                folderInfo.setName(listBean.getName());
                                                folderInfo.setType(0);
                                                synFolderList.add(folderInfo);
                                                //文件夹下的书籍归属当前文件夹的groupId
                                                for (BookShelfFolderEntity folderEntity : listBean.getAppBookVoList()) {
                                                    DbChineseBookInfo dbChineseBookInfo = new DbChineseBookInfo();
                                                    dbChineseBookInfo.setGroupId(groupId);
                                                    // Rows built from a folder's contents are marked as
                                                    // in a group. Loose books in the else branch leave
                                                    // both the group id and this flag unset.
                                                    dbChineseBookInfo.setIsInGoup(true);
                                                    dbChineseBookInfo.setChildId(child_id);
                                                    dbChineseBookInfo.setBookId(folderEntity.getBookId());
                                                    dbChineseBookInfo.setBookCode(folderEntity.getNumber());
                                                    dbChineseBookInfo.setPicUrl(folderEntity.getPicUrl());
                                                    dbChineseBookInfo.setResourceUrl(folderEntity.getResourceUrl());
                                                    dbChineseBookInfo.setName(folderEntity.getName());
                                                    dbChineseBookInfo.setReadPage(folderEntity.getReadPage());
                                                    dbChineseBookInfo.setTotalPage(folderEntity.getTotalPage());
                                                    // Subject labels are stored as a JSON string, and
                                                    // left unset when the server sends none.
                                                    if (null != folderEntity.getSubjectLabels()) {
                                                        dbChineseBookInfo.setSubjectLabels(GsonParseUtils.toJson(folderEntity.getSubjectLabels()));
                                                    }
                                                    // A downloadStatus of exactly 1 maps to downloaded.
                                                    // Every other value, 0 included, stores false.
                                                    dbChineseBookInfo.setIsDownload((folderEntity.getDownloadStatus() == 1) ? true : false);
                                                    dbChineseBookInfo.setDownloadTime(folderEntity.getDownloadTime());
                                                    dbChineseBookInfo.setLastReadTime(folderEntity.getLastReadTime());
                                                    synBookList.add(dbChineseBookInfo);
                                                }

                                            } else {
                                                // Same field copy as for books inside a folder, but
                                                // the entry's own id is the bookId and no group is
                                                // set.
                                                DbChineseBookInfo dbChineseBookInfo = new DbChineseBookInfo();
                                                dbChineseBookInfo.setChildId(child_id);
                                                dbChineseBookInfo.setBookId(listBean.getId());
                                                dbChineseBookInfo.setBookCode(listBean.getNumber());
                                                dbChineseBookInfo.setPicUrl(listBean.getPicUrl());
                                                dbChineseBookInfo.setResourceUrl(listBean.getResourceUrl());
                                                dbChineseBookInfo.setName(listBean.getName());
                                                dbChineseBookInfo.setReadPage(listBean.getReadPage());
                                                dbChineseBookInfo.setTotalPage(listBean.getTotalPage());
                                                if (null != listBean.getSubjectLabels()) {
                                                    dbChineseBookInfo.setSubjectLabels(GsonParseUtils.toJson(listBean.getSubjectLabels()));
                                                }
                                                dbChineseBookInfo.setIsDownload((listBean.getDownloadStatus() == 1) ? true : false);
                                                dbChineseBookInfo.setDownloadTime(listBean.getDownloadTime());
                                                dbChineseBookInfo.setLastReadTime(listBean.getLastReadTime());
                                                synBookList.add(dbChineseBookInfo);
                                            }
                                        }
                                    }


                                    // totalNum is compared only with book rows, folders excluded.
                                    // For example, with a total of 120 and 50 book rows per page,
                                    // the counts 50 and 100 are below 120 and trigger pages 2 and
                                    // 3. After page 3 the count is 120, so the else branch stores
                                    // everything.
                                    if (totalNum > synBookList.size()) {
                                        pageNum ++;
                                        initSynData();
                                    } else {
                                        // Folder rows are appended after all books, so a single
                                        // insertListDb call writes both kinds.
                                        synBookList.addAll(synFolderList);
                                        DbChineseHelper.insertListDb(synBookList);
                                        loadingView.dismissLoading();
                                        // pageNum is reset for the next sync, which executeSynData
                                        // also resets before starting.
                                        pageNum = 1;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One handler serves twelve views, and each case is matched by view id.
     */
    @OnClick({R.id.tv_cancle_download, R.id.ib_clear_search, R.id.iv_more_fuction, R.id.iv_scrool_top,
            R.id.tv_delete, R.id.tv_download, R.id.tv_group, R.id.iv_allcheck,
            R.id.ll_shelf_all, R.id.ll_shelf_dowloaded, R.id.iv_sort, R.id.tv_finish})
    public void onViewClick(View view) {
        // A second click within 500 ms of the previous one is ignored, whichever of these views
        // was clicked.
        if (FastDoubleClick.isFastDoubleClick(500)) {
            return;//短期内多次点击
        }
        switch (view.getId()) {
            // Flips the select-all mark and passes the new state to the visible child only. The
            // other child's selection is left as it was.
            case R.id.iv_allcheck:
                //全选或全未选
                ivAllcheck.setSelected(!ivAllcheck.isSelected());
                if (llShelfAll.isSelected()) {
                    shelfAllFragment.mainSetIsAllCheck(ivAllcheck.isSelected());
                } else {
                    shelfDownloadFragment.mainSetIsAllCheck(ivAllcheck.isSelected());
                }
                break;
            // The box is cleared first, so the selected child receives an empty query.
            case R.id.ib_clear_search:
                //清除搜索关键词
                etSearch.setText("");
                if (llShelfAll.isSelected()) {
                    shelfAllFragment.mainSetSearchInfo(etSearch.getText().toString());
                } else {
                    shelfDownloadFragment.mainSetSearchInfo(etSearch.getText().toString());
                }
                break;

            // Leaves batch mode: it resets the toolbar, then tells the selected child to leave
            // batch mode too.
            case R.id.tv_finish:
                //取消回到默认状态
                setDefaultView();
                setCancleView(false);
                break;
            case R.id.tv_delete:
                // AmountCalcUtils compares the displayed count as a number. For "0" the result is
                // 0, so the warning shows and nothing else happens; for "3" it is positive and the
                // delete confirmation (type 105) opens.
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showWarn(activity, "请选择要删除的书籍");
                    return;
                }
                showSureDialog(105);
                break;
            case R.id.tv_download:
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showWarn(activity, "请选择要下载的书籍");
                    return;
                }
                // setBatchHandle hides this button on the downloaded tab, so the all-books child
                // always gets the call. The select-all state is passed along with it.
                shelfAllFragment.mainDownLoadBook(ivAllcheck.isSelected());
                setCancleView(false);
                break;
            // Grouping uses the same selection-count check as delete and download, then hands off
            // to the selected child and leaves batch mode.
            case R.id.tv_group:
                if (AmountCalcUtils.compare(tvChooseBooknum.getText().toString().trim(), "0") <= 0) {
                    ToastUtils.showWarn(activity, "请选择要分组的书籍");
                    return;
                }
                if (llShelfAll.isSelected()) {
                    shelfAllFragment.mainGrouping();
                } else if (llShelfDowloaded.isSelected()) {
                    shelfDownloadFragment.mainGrouping();
                }
                setCancleView(false);
                break;

            // The menu does not open while any download is counted as running.
            case R.id.iv_more_fuction:
                //更多功能
                if(downloadingNum != 0){//正在下载中
                    ToastUtils.showFail(getActivity(),getString(R.string.bookdownloading));
                }else{
                    // Rebuilt on each click, so the items match the current tab: five entries (ids
                    // 1 to 5) on the all tab, and three (ids 1, 2 and 5) on the downloaded tab.
                    initPopwindowForSelect();
                    showSelectPopupwindow(ivMoreFuction);
                }
                break;
            // Switching tabs: the tab is marked first, the current search text is pushed to the
            // child being shown, and that child is displayed. The sort icon then follows the
            // child's itemType: 1 picks the small icon, anything else the big one.
            case R.id.ll_shelf_all:
                //书架全部的内容
                setChecked(llShelfAll);
                if (shelfAllFragment != null) {
                    shelfAllFragment.mainSetSearchInfo(etSearch.getText().toString());
                }
                // When currentFragment is already shelfAllFragment, switchFragment does nothing,
                // so re-clicking the active tab only re-applies the search text and icon.
                switchFragment(currentFragment, shelfAllFragment);
                if (shelfAllFragment.itemType == 1) {
                    ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_small));
                } else {
                    ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_big));
                }
                break;
            // Mirror of the all-books case, for the downloaded child.
            case R.id.ll_shelf_dowloaded:
                //书架已下载的内容
                setChecked(llShelfDowloaded);
                if (shelfDownloadFragment != null) {
                    shelfDownloadFragment.mainSetSearchInfo(etSearch.getText().toString());
                }
                switchFragment(currentFragment, shelfDownloadFragment);
                if (shelfDownloadFragment.itemType == 1) {
                    ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_small));
                } else {
                    ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_big));
                }
                break;
            // Blocked while downloads are counted as running. Otherwise the layout is toggled only
            // when the child has items, and the icon is set from itemType after any toggle.
            case R.id.iv_sort:
                //切换显示模式
                if(downloadingNum != 0){//正在下载中
                    ToastUtils.showFail(getActivity(),getString(R.string.bookdownloading));
                }else{
                    if (llShelfAll.isSelected()) {
                        // An empty list keeps its layout, but the icon is still refreshed from the
                        // unchanged itemType.
                        if (!shelfAllFragment.isItemsNull()){
                            shelfAllFragment.setLayoutManager(true);
                        }
                        if (shelfAllFragment.itemType == 1) {
                            ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_small));
                        } else {
                            ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_big));
                        }
                    } else if (llShelfDowloaded.isSelected()) {
                        if (!shelfDownloadFragment.isItemsNull()){
                            shelfDownloadFragment.setLayoutManager(true);
                        }
                        if (shelfDownloadFragment.itemType == 1) {
                            ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_small));
                        } else {
                            ivSort.setBackground(getActivity().getResources().getDrawable(R.drawable.shelf_switch_big));
                        }
                    }
                }
                break;

            // Scrolls the selected child to the top and hides the button. Children can show it
            // again through setScroolTopVisible.
            case R.id.iv_scrool_top:
                //置顶
                if (llShelfAll.isSelected()) {
                    shelfAllFragment.mainSetScroolTop();
                } else if (llShelfDowloaded.isSelected()) {
                    shelfDownloadFragment.mainSetScroolTop();
                }
                // Hidden right away; setScroolTopVisible is the only way it returns.
                ivScroolTop.setVisibility(View.GONE);
                break;

            // Cancelling pauses every FileDownloader task, not just those started from this
            // screen. It hides the progress bar, zeroes the running count so sort and "more" work
            // again, and posts MessageShelf(1) on the default EventBus.
            case R.id.tv_cancle_download:
                //取消下载
                FileDownloader.getImpl().pauseAll();
                space.setVisibility(View.VISIBLE);
                llBatchDownload.setVisibility(View.GONE);
                downloadingNum = 0;
                EventBus.getDefault().post(new MessageShelf(1));
                break;
        }
    }

    //设置下载中本数
    public void setDownloadingNum(int num) {
        // The bar is shown with the count first and hidden again when num is 0. Any call therefore
        // leaves the bar and the spacer consistent with num; 0 is the only value that unblocks
        // sort and "more".
        downloadingNum = num;
        llBatchDownload.setVisibility(View.VISIBLE);
        space.setVisibility(View.GONE);
        tvDownloadingNum.setText(num + "");
        if(num == 0){
            llBatchDownload.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }
    }

    //设置回默认界面
    public void setDefaultView() {
        // Clears select-all, hides the edit bar and resets the count to "0". That makes the
        // delete, download and group checks refuse until a child reports a new selection.
        ivAllcheck.setSelected(false);
        llEditLayout.setVisibility(View.GONE);
        tvChooseBooknum.setText("0");

    }


    //批量取消
    private void setCancleView(boolean isBatch) {
        // The toolbar is reset first, then the selected child is told to enter (true) or leave
        // (false) batch mode. Only the child of the current tab is notified.
        setDefaultView();
        if (llShelfAll.isSelected()) {
            shelfAllFragment.mainSetBatchAction(isBatch);
        } else if (llShelfDowloaded.isSelected()) {
            shelfDownloadFragment.mainSetBatchAction(isBatch);
        }
    }

    /**
     * 设置置顶
     */
    public void setScroolTopVisible(int visibility) {
        // Takes a View visibility constant, as passed in by the child lists.
        ivScroolTop.setVisibility(visibility);
    }

    /**
     * 设置空书架
     */
    public void setMoreFunctionCVisible(boolean isEmpty) {
        // Only stores the flag. The menu handlers read it when an item is tapped.
        isEmptyShelfBook = isEmpty;
    }


    /**
     * 展示上拉框
     */
    protected void showSelectPopupwindow(ImageView imageView) {
        // Does nothing before initPopwindowForSelect has built the popup. A tap while it is
        // showing closes it. Otherwise the height follows the item count, 360 dp for five items on
        // the all tab and 230 dp for three on the downloaded tab, and the popup is shown at the
        // bottom with x moved 50 px left of the computed coordinate.
        if (selectPopuwindow != null) {
            if (selectPopuwindow.isShowing()) {
                selectPopuwindow.dismiss();
            } else {
                int[] result = ScreenUtils.calcCoordinateForSupplierBottom(getActivity(), imageView);
                if (llShelfAll.isSelected()) {
                    selectPopuwindow.setHeight(ScreenUtils.dip2px(getActivity(), 360));
                } else {
                    selectPopuwindow.setHeight(ScreenUtils.dip2px(getActivity(), 230));
                }
                selectPopuwindow.showAtLocation(imageView, Gravity.BOTTOM, result[0] - 50, result[1]);
            }
        }
    }

    /**
     * 初始化更多功能的选择弹框
     */
    private void initPopwindowForSelect() {
        // The list is refilled on each call. The click listener switches on the item id, not its
        // position: on the downloaded tab positions 0, 1 and 2 carry ids 1, 2 and 5.
        menuSelectBeanList.clear();
        menuSelectBeanList.add(new MenuSelectBean("批量操作", 1, false, getResources().getDrawable(R.drawable.more_batchhandle)));
        menuSelectBeanList.add(new MenuSelectBean("批量下载", 2, false, getResources().getDrawable(R.drawable.more_batchdownload)));
        if (llShelfAll.isSelected()) {
            menuSelectBeanList.add(new MenuSelectBean("自动分组", 3, false, getResources().getDrawable(R.drawable.more_autogroup)));
            menuSelectBeanList.add(new MenuSelectBean("回收站", 4, false, getResources().getDrawable(R.drawable.more_recycle)));
        }
        menuSelectBeanList.add(new MenuSelectBean("清除过期图书", 5, false, getResources().getDrawable(R.drawable.more_clearbook)));
        // The popup, its RecyclerView and the adapter are created once. Later calls go to the else
        // branch and only hand the refilled list to replaceData.
        if (selectPopuwindow == null) {
            selectPopuwindow = new UpOritationPopuwindow.Builder(getActivity())
                    .setContentLayout(R.layout.popuwindow_bookroom_select)
                    .setAnimation(R.style.DownPopupAnimation)
                    .setWith(ScreenUtils.dip2px(getActivity(), 250))
                    .build();
            // Touches outside do not dismiss the popup, and it takes focus. The fully transparent
            // background leaves only the content layout visible.
            selectPopuwindow.setOutsideTouchable(false);
            selectPopuwindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
            selectPopuwindow.setBackgroundDrawable(dw);
            RecyclerView rcv_container = (RecyclerView) selectPopuwindow.getContentView().findViewById(R.id.rcv_container);
            LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
            layoutmanager.setOrientation(RecyclerView.VERTICAL);
            rcv_container.setLayoutManager(layoutmanager);
            menuSelectAdapter = new MenuSelectAdapter(getActivity(), menuSelectBeanList);
            rcv_container.setAdapter(menuSelectAdapter);

            // Each tap closes the popup before acting. Every item except the recycle bin first
            // checks isEmptyShelfBook and only warns when the shelf is empty.
            menuSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (FastDoubleClick.isFastDoubleClick(500)) {
                        return;
                    }
                    selectPopuwindow.dismiss();
                    if (menuSelectBeanList.get(position).getId() == 1) {
                        //批量处理
                        if (isEmptyShelfBook) {
                            ToastUtils.showWarn(getActivity(),"请先去添加图书吧");
                            return;
                        }
                        // Batch mode starts by notifying the child through setCancleView(true),
                        // then shows the edit bar with a zero count through setBatchHandle.
                        setCancleView(true);
                        setBatchHandle();
                    } else if (menuSelectBeanList.get(position).getId() == 2) {
                        //批量下载
                        if (isEmptyShelfBook) {
                            ToastUtils.showWarn(getActivity(),"请先去添加图书吧");
                            return;
                        }
                        // Batch download always goes to the all-books child with select-all true,
                        // even when the downloaded tab is active.
                        shelfAllFragment.mainDownLoadBook(true);
                    } else if (menuSelectBeanList.get(position).getId() == 3) {
                        //自动分组
                        if (isEmptyShelfBook) {
                            ToastUtils.showWarn(getActivity(),"请先去添加图书吧");
                            return;
                        }
                        // Auto grouping asks for confirmation in the single-button dialog, type
                        // 103, whose confirm runs shelfGroupAddAuto.
                        showSingleSureDialog(103);
                    } else if (menuSelectBeanList.get(position).getId() == 4) {
                        // The recycle bin opens without the empty-shelf check, since it is
                        // reachable only from the all tab menu.
                        RubbishMainActivity.start(activity);
                    } else if (menuSelectBeanList.get(position).getId() == 5) {
                        //清除过期图书
                        if (isEmptyShelfBook) {
                            ToastUtils.showWarn(getActivity(),"请先去添加图书吧");
                            return;
                        }
                        showSureDialog(102);
                    }
                }
            });
        } else {
            menuSelectAdapter.replaceData(menuSelectBeanList);
        }
    }

    /**
     * The selected state of these views is the single record of which tab is current; every
     * routing check reads llShelfAll or llShelfDowloaded. Any other view passed in changes
     * nothing.
     */
    private void setChecked(View view) {
        if (view == llShelfAll) {
            llShelfAll.setSelected(true);
            tvShelfAll.setSelected(true);
            tvShelfAllNum.setSelected(true);
            llShelfDowloaded.setSelected(false);
            tvShelfDowloaded.setSelected(false);
            tvShelfDowloadedNum.setSelected(false);
        } else if (view == llShelfDowloaded) {
            llShelfAll.setSelected(false);
            tvShelfAll.setSelected(false);
            tvShelfAllNum.setSelected(false);
            llShelfDowloaded.setSelected(true);
            tvShelfDowloaded.setSelected(true);
            tvShelfDowloadedNum.setSelected(true);
        }
    }

    /**
     * 确认弹框
     */
    private void showSureDialog(int type) {
        // One dialog instance is reused. Its texts are set only for types 102 and 105, so any
        // other type shows whatever the previous call left.
        if (null == mPubDialog) {
            mPubDialog = new PublicTitleDialog(activity, R.style.update_dialog);
        }
        if ((102 == type)) {
            mPubDialog.setDialogType(type)
                    .showTitleText(true)
                    .setTitleText("清除过期图书")
                    .showCancelButton(true)
                    .setContentText("1、将清除超过6个月未读的书籍缓存\n2、清除已超过限时免费阅读周期的\n书籍记录")
                    .setContentTextGravity(Gravity.LEFT)
                    .setCancelText("取消")
                    .setConfirmText("确定");
        }  else if ((105 == type)) {
            mPubDialog.setDialogType(type)
                    .showTitleText(true)
                    .setTitleText("删除书籍")
                    .showCancelButton(true)
                    .setContentText("确定要删除所选的书籍吗？\n删除后的书籍可在回收站中还原")
                    .setContentTextGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelText("取消")
                    .setConfirmText("确定");
        }
        // The listener is replaced on every call, so the confirm button acts on the type of the
        // latest call.
        mPubDialog.setConfirmClickListener(new PublicTitleDialog.OnPublicClickListener() {
            @Override
            public void onClick(PublicTitleDialog sweetAlertDialog) {
                mPubDialog.dismiss();
                //执行相关的操作
                if ((105 == type)) {
                    if (llShelfAll.isSelected()) {
                        shelfAllFragment.mainDeleteBook();
                    } else if (llShelfDowloaded.isSelected()) {
                        shelfDownloadFragment.mainDeleteBook();
                    }
                    setCancleView(false);
                } else if ((102 == type)) {
                    if (llShelfAll.isSelected()) {
                        shelfAllFragment.mainClearOverdueBook();
                    } else if (llShelfDowloaded.isSelected()) {
                        shelfDownloadFragment.mainClearOverdueBook();
                    }
                }else if ((103 == type)) {
                    shelfGroupAddAuto();
                }
                setDefaultView();
            }
        });
        mPubDialog.show();
    }

    /**
     * 单独确认弹框
     */
    private void showSingleSureDialog(int type) {
        // Reused in the same way as mPubDialog. Type 103 sets the auto-group texts, and the
        // listener is re-set each time with the current type.
        if (null == singleDialog) {
            singleDialog = new PublicTitleSingleDialog(activity, R.style.update_dialog);
        }
        if ((103 == type)) {
            singleDialog.setDialogType(type)
                    .showTitleText(true)
                    .setTitleText("自动分组")
                    .showCancelButton(true)
                    .setContentText("同系列的图书会自动分到同一个分组")
                    .setCancelText("取消")
                    .setConfirmText("确定");
        }
        singleDialog.setConfirmClickListener(new PublicTitleSingleDialog.OnPublicClickListener() {
            @Override
            public void onClick(PublicTitleSingleDialog sweetAlertDialog) {
                singleDialog.dismiss();
                if ((103 == type)) {
                    shelfGroupAddAuto();
                }
                setDefaultView();
            }
        });
        singleDialog.show();
    }


    /**
     * 自动分组
     */
    private void shelfGroupAddAuto() {
        // After a successful grouping, the local database is rebuilt from a full re-sync, so the
        // new folders show up. The loading indicator is hidden once the request ends, whichever
        // way it ends.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The request sends an empty parameter map; the server groups the whole shelf.
        ServiceFactory.newApiService().shelfGroupAddAuto(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        dissmissLoading();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(getActivity(), message);
                        dissmissLoading();
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            // The resync clears local rows and restarts from page 1. It raises its
                            // own loading view, separate from the indicator that finally hides
                            // below.
                            executeSynData();
                            ToastUtils.showSuccess(getActivity(), "分组成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dissmissLoading();
                        }
                    }
                });
    }


    /**
     * 切换 Fragment 显示
     *
     * @param from 当前 Fragment
     * @param to   切换的 Fragment
     */
    public void switchFragment(Fragment from, Fragment to) {
        // With a null "from" nothing is hidden; the target is added or shown and recorded. With a
        // real "from", that child is hidden in the same transaction. For example, on the first
        // switch from all to downloaded, the all child is hidden and the downloaded child is
        // added; later switches use hide and show. When "from" and "to" are the same nothing
        // happens. Every commit allows state loss, so a switch after the activity has saved its
        // state is still applied.
        if (null == from) {
            if (to != null) {
                if (!to.isAdded()) {
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_shelf_content, to).commitAllowingStateLoss();
                    currentFragment = to;
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
                    currentFragment = to;
                }
            }
            return;
        }
        if (from != to) {
            if (!to.isAdded()) {    // 先判断是否被 add 过
                getActivity().getSupportFragmentManager().beginTransaction().hide(from).add(R.id.fl_shelf_content, to).commitAllowingStateLoss(); // 隐藏当前的 Fragment ，add 下一个到 Activity 中
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的 Fragment ，显示下一个
            }
            currentFragment = to;
        }
    }

    /**
     * 切换主页面的标签
     */
    public void switchMainActiviyTab(int mainTabPosition){
        // Delegates to the host activity, which must be set before a child calls this.
        activity.fromSwitchFragment(mainTabPosition);
    }

    /**
     * 设置书的数量
     */
    public void setAllNum(long allNum) {
        // Shows the count in the all-books tab label, for example 12 becomes 共12本.
        tvShelfAllNum.setText("共" + allNum + "本");
    }

    /**
     * 设置已下载本数
     */
    public void setDownloadNum(long downloadNum,boolean refresh) {
        // Updates the downloaded tab label. With refresh true the downloaded child also reloads
        // through initData, provided it has been created.
        tvShelfDowloadedNum.setText("共" + downloadNum + "本");
        if(refresh){//刷新已下载界面
            if(null != shelfDownloadFragment){
                shelfDownloadFragment.initData();
            }
        }
    }

    /**
     * 设置全选个数
     */

    public void setSelectNum(int selectNum) {
        // A pick by hand clears the select-all mark, so a download takes only the picked books.
        ivAllcheck.setSelected(false);
        // Shows the number of books picked by hand.
        tvChooseBooknum.setText("" + selectNum);
    }

    /**
     * 设置全选个数
     */

    public void setSelectNum(long totalNum, long downloadNum) {
        // Used for select-all counts: only the number for the current tab is shown, and the
        // select-all mark is left untouched.
        if (llShelfAll.isSelected()) {
            tvChooseBooknum.setText(totalNum + "");
        } else {
            tvChooseBooknum.setText(downloadNum + "");
        }
    }


    /**
     * 更多里点击批量处理
     */
    public void setBatchHandle() {
        // Opens the edit bar with nothing selected. On the downloaded tab the download and group
        // buttons are hidden, so there only delete stays available.
        llEditLayout.setVisibility(View.VISIBLE);
        ivAllcheck.setSelected(false);
        tvChooseBooknum.setText("0");
        if (llShelfDowloaded.isSelected()) {
            tvDownload.setVisibility(View.GONE);
            tvGroup.setVisibility(View.GONE);
        } else {
            tvDownload.setVisibility(View.VISIBLE);
            tvGroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 搜索默认模糊词
     */
    private void searchDefaultVague() {
        // Joins the returned keywords with commas and cuts off the last comma, so ["a","b"]
        // becomes "a,b," and then "a,b" as the search hint. An empty list, a failure or a lost
        // network leaves the hint unchanged.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().searchDefaultVague(params)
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
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            if (o != null && o.getData() != null) {
                                List<String> keys = (List) o.getData();
                                if (null != keys && keys.size() > 0) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (String key : keys) {
                                        stringBuilder.append(key + ",");
                                    }
                                    etSearch.setHint(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
