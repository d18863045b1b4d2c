/*
 * Search screen for books. A text box drives live suggestions, and a button or a tapped word runs
 * a paged search shown in a two-column grid. Above the results sit the saved search history and
 * the server's hot words. All text changes go through one TextWatcher, which asks for suggestions
 * unless handleDismissPop is set, and each programmatic setText here raises that flag first so the
 * watcher stays quiet. Every confirmed search resets pageNum to 1 and calls initSearchData, and
 * most also store the term through saveHistoryData, which keeps up to ten distinct terms as JSON
 * in preferences.
 */
package group.qinxin.reading.view.searchbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.ChineseBookCityEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.KeyboardUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.entity.SearchHistoryEntity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.SearchHistoryAdapter;
import group.qinxin.reading.view.adapter.SearchHotAdapter;
import group.qinxin.reading.view.adapter.SearchRemindAdapter;
import group.qinxin.reading.view.adapter.SearchResultAdapter;
import group.qinxin.reading.view.customview.MyLayoutManager;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.dialog.PublicTitleSingleDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索图书
 */
public class SearchBookActivity extends BaseActivity {

    //搜索关键字
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Search bar container, and the anchor the results popup drops down from.
     */
    @BindView(R.id.ll_search_layout)
    LinearLayout llSearchLayout;
    //返回键
    @BindView(R.id.iv_back)
    ImageView ivBack;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Refresh layout whose refresh and load-more indicators are stopped after each search reply,
     * whether it succeeds or fails.
     */
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    //历史搜索
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    //书籍列表
    @BindView(R.id.rv_searchbook)
    RecyclerView rvSearchbook;
    //最上数据布局
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    //搜索
    @BindView(R.id.btn_search)
    Button btnSearch;
    //清空历史纪录
    @BindView(R.id.ib_delete_history)
    ImageButton ibDeleteHistory;
    @BindView(R.id.ib_clear_search)
    ImageButton ibClearSearch;
    @BindView(R.id.rv_search_remind)
    RecyclerView rvSearchRemind;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;

    /**
     * Launches the screen with no extras; it starts with an empty box and loads its own data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchBookActivity.class));
    }

    public SearchBookActivity() {
    }

    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    /**
     * In-memory copy of the stored history, rebuilt in place by initHistoryData, saveHistoryData
     * and the clear-history dialog.
     */
    private List<SearchHistoryEntity> historyList = new ArrayList<>();
    private List<String> hotList = new ArrayList<>();
    private PublicTitleSingleDialog mPubDialog;
    //查询结果pop
    private SearchResultPopupwindow searchResultPopupwindow;
    /**
     * Search rows shown by searchResultAdapter; a page-1 reply replaces them and later pages
     * append.
     */
    private List<BookBaseInfoEntity> items = new ArrayList<>();
    private SearchResultAdapter searchResultAdapter;
    /**
     * Suggestions from the latest searchVague reply; positions tapped in the suggestion list index
     * into this list.
     */
    private List<String> remindList = new ArrayList<>();
    private SearchRemindAdapter searchRemindAdapter;
    //处理关闭pop
    private boolean handleDismissPop = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_book);
    }

    /**
     * Wires the four lists, their click handlers, the scroll listener and the text watcher, then
     * asks the server for the hint text. The lists start empty and are filled by initNet and later
     * replies.
     */
    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.search));
        etSearch.setCursorVisible(true);

        historyAdapter = new SearchHistoryAdapter(this, historyList);
        MyLayoutManager myLayoutManager = new MyLayoutManager();
        // Auto-measure lets the RecyclerView take its height from its items rather than from its
        // parent.
        myLayoutManager.setAutoMeasureEnabled(true);
        rvHistory.setLayoutManager(myLayoutManager);
        rvHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果提示布局打开直接关闭，重新输入
                if (rvSearchRemind.getVisibility() == View.VISIBLE) {
                    // A tap while suggestions are open only closes them, so no search runs until
                    // the user taps again.
                    rvSearchRemind.setVisibility(View.GONE);
                    return;
                }
                // The flag is raised around setText because afterTextChanged runs synchronously
                // inside that call. With the flag set, the watcher skips the suggestion request
                // and leaves the suggestion list hidden; the flag is lowered once the search is
                // sent.
                handleDismissPop = true;
                etSearch.setText(historyList.get(position).getSearchContent());
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    // Moves the cursor to the end of the inserted term; this is skipped when the
                    // term is empty.
                    etSearch.setSelection(etSearch.getText().length());
                }
                // A history term starts a fresh first-page search but, unlike hot and suggestion
                // taps, is not saved again or reported as a hit.
                pageNum = 1;
                initSearchData();
                handleDismissPop = false;
            }
        });
        hotAdapter = new SearchHotAdapter(this, hotList);
        MyLayoutManager hotLayoutManager = new MyLayoutManager();
        hotLayoutManager.setAutoMeasureEnabled(true);
        rvHot.setLayoutManager(hotLayoutManager);
        rvHot.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果提示布局打开直接关闭，重新输入
                if (rvSearchRemind.getVisibility() == View.VISIBLE) {
                    rvSearchRemind.setVisibility(View.GONE);
                    return;
                }
                handleDismissPop = true;
                etSearch.setText(hotList.get(position));
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    etSearch.setSelection(etSearch.getText().length());
                }
                pageNum = 1;
                initSearchData();
                // A hot term is saved to history and also reported to the server through
                // searchHitWordRecord.
                saveHistoryData(etSearch.getText().toString());
                searchHitWordRecord(hotList.get(position));
                handleDismissPop = false;
            }
        });

        searchResultAdapter = new SearchResultAdapter(this, items);
        // Results are laid out two per row.
        rvSearchbook.setLayoutManager(new GridLayoutManager(this, 2));
        rvSearchbook.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果提示布局打开直接关闭，重新输入
                if (rvSearchRemind.getVisibility() == View.VISIBLE) {
                    rvSearchRemind.setVisibility(View.GONE);
                    return;
                }
                // Opens the detail screen using the book id of the tapped grid item.
                BookDetailActivity.start(SearchBookActivity.this, items.get(position).getBookId());
            }
        });
        searchRemindAdapter = new SearchRemindAdapter(this, remindList);
        rvSearchRemind.setLayoutManager(new RewriteLinearLayoutManager(this));
        rvSearchRemind.setAdapter(searchRemindAdapter);
        searchRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same quiet setText pattern as the history tap, followed by saving and reporting
                // the chosen suggestion.
                handleDismissPop = true;
                etSearch.setText(remindList.get(position));
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    etSearch.setSelection(etSearch.getText().length());
                }
                pageNum = 1;
                initSearchData();
                saveHistoryData(etSearch.getText().toString());
                handleDismissPop = false;
                searchHitWordRecord(remindList.get(position));
                // Hides the suggestion list explicitly, because the quiet setText above leaves its
                // visibility unchanged.
                rvSearchRemind.setVisibility(View.GONE);
            }
        });
        rvSearchRemind.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward drag (positive dy) hides the soft keyboard.
                if (dy > 0) {
                    KeyboardUtil.hideSoftKeyboard(SearchBookActivity.this);
                }
            }
        });
        //搜索框输入搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For non-empty text, suggestions are requested and shown unless the text was set
                // by code; the clear button shows in both cases.
                if (!TextUtils.isEmpty(s)) {
                    if (!handleDismissPop) {
                        searchVague();
                        rvSearchRemind.setVisibility(View.VISIBLE);
                    }
                    ibClearSearch.setVisibility(View.VISIBLE);
                } else {
                    // An emptied box hides the clear button and suggestions, brings back history
                    // and hot words, and drops the old results.
                    ibClearSearch.setVisibility(View.GONE);
                    rvSearchRemind.setVisibility(View.GONE);
                    setVisibleTop(View.VISIBLE);
                    items.clear();
                    // Passing the cleared list blanks the result grid.
                    searchResultAdapter.replaceData(items);
                }
            }
        });

        // Fills the search box hint from the server once the view is set up.
        searchDefaultVague();
    }

    /**
     * Shared click handler for back, background, search, clear-history and clear-text.
     */
    @OnClick({R.id.iv_back, R.id.rl_bg, R.id.btn_search, R.id.ib_delete_history, R.id.ib_clear_search})
    public void onViewClick(View view) {
        // A tap that comes too soon after the previous one is ignored.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        //如果提示布局打开直接关闭，重新输入
        if (rvSearchRemind.getVisibility() == View.VISIBLE) {
            // While suggestions are open, any of these clicks, back included, only closes them and
            // returns.
            rvSearchRemind.setVisibility(View.GONE);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bg:
                if (rvSearchRemind.getVisibility() == View.VISIBLE) {
                    rvSearchRemind.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_search:
                // Empty input shows a toast and sends no request. There is no trim, so a box
                // holding only spaces passes this check.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    Toast.makeText(SearchBookActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The term is saved before the request, so it stays in history even if the search
                // fails.
                saveHistoryData(etSearch.getText().toString());
                searchBook();
                KeyboardUtil.hideSoftKeyboard(SearchBookActivity.this);
                break;
            case R.id.ib_delete_history:
                showSureDialog();
                break;
            case R.id.ib_clear_search:
                // Setting empty text lets afterTextChanged return the screen to its starting
                // state.
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void searchBook() {
        // Restarts paging at page 1 so the reply replaces the current results.
        pageNum = 1;
        initSearchData();
    }

    /**
     * 初始化搜索结果popwindow
     */
    private void initSearchResultPopWindow() {
        // The popup is created once and reused, but its click listener is replaced on every call.
        if (searchResultPopupwindow == null) {
            searchResultPopupwindow = new SearchResultPopupwindow(this);
        }
        searchResultPopupwindow.setClickListener(new SearchResultPopupwindow.ClickListener() {
            @Override
            public void toggleSelect(String keyword, int position) {
                // Same quiet setText pattern; the popup is dismissed before the flag is lowered
                // and the hit is reported.
                handleDismissPop = true;
                etSearch.setText(keyword);
                pageNum = 1;
                initSearchData();
                saveHistoryData(etSearch.getText().toString());
                searchResultPopupwindow.dismiss();
                handleDismissPop = false;
                searchHitWordRecord(keyword);
            }
        });
        // A non-focusable popup does not take focus away from the search box.
        searchResultPopupwindow.setFocusable(false);
        searchResultPopupwindow.updateWith(llSearchLayout);
        // Drops under the search bar, offset 20 pixels down, with right gravity.
        searchResultPopupwindow.showAsDropDown(llSearchLayout, 0, 20, Gravity.RIGHT);
    }

    /**
     * Loads hot words from the server and history from local preferences.
     */
    @Override
    protected void initNet() {
        //获取热搜词
        initHotWord();
        //本地获取搜索历史
        initHistoryData();
    }

    //获取搜索出来的列表的数据
    private void initSearchData() {
        // Hides history and hot words so the results take their place while a search is shown.
        setVisibleTop(View.GONE);

        Map<String, Object> params = new HashMap<>();
        // Sends the current pageNum and pageSize together with the raw, untrimmed box text.
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("searchValue", etSearch.getText().toString());
        ServiceFactory.newApiService().getBookList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {


                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // On failure both indicators stop and the server message is shown.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        ToastUtils.showFail(SearchBookActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        try {
                            // Page 1 drops the old rows and any other page appends. For example,
                            // two replies of pageSize rows each leave 2 × pageSize items.
                            if (1 == pageNum) {
                                items.clear();
                            }
                            if (response != null && response.getData() != null) {
                                // Casts the generic data; a wrong type throws into the catch below
                                // and skips the adapter update.
                                ChineseBookCityEntity entity = (ChineseBookCityEntity) response.getData();
                                if (entity != null) {
                                    List<BookBaseInfoEntity> list = entity.getList();
                                    if (list != null && list.size() > 0) {
                                        items.addAll(list);
                                    }
                                }
                            }
                            // Hands the current query to the adapter along with the rows.
                            searchResultAdapter.setSearchText(etSearch.getText().toString());
                            searchResultAdapter.replaceData(items);
                            // When no rows exist at all, the empty layout is shown instead.
                            if (items.size() == 0) {
                                setEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally, so the indicators stop even if parsing threw.
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Shows or hides the history header, history list, hot title and hot list together.
     */
    private void setVisibleTop(int visible) {
        llSearchHistory.setVisibility(visible);
        rvHistory.setVisibility(visible);
        tvHot.setVisibility(visible);
        rvHot.setVisibility(visible);
    }

    /**
     * 获取热搜词
     */
    private void initHotWord() {
        Map<String, Object> params = new HashMap<>();
        // The hot-word request carries no parameters.
        ServiceFactory.newApiService().searchHotWord(params).subscribeOn(Schedulers.io())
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
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        try {
                            if (response != null && response.getData() != null) {
                                List<String> words = (List<String>) response.getData();
                                // The list is cleared only when data is present, so a reply with
                                // null data keeps the previous hot words.
                                hotList.clear();
                                if (words != null && words.size() > 0) {
                                    hotList.addAll(words);
                                }
                            }
                            hotAdapter.replaceData(hotList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 模糊匹配
     */
    private void searchVague() {
        // Also stops suggestion requests while a term is being set by code.
        if (handleDismissPop) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Sends the untrimmed text as "name", while the adapter below gets the trimmed text.
        params.put("name", etSearch.getText().toString());
        ServiceFactory.newApiService().searchVague(params).subscribeOn(Schedulers.io())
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
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        if (response != null) {
                            try {
                                if (response.getData() != null) {
                                    List<String> vagueList = (List<String>) response.getData();
                                    // Suggestions are replaced only when data is present; a reply
                                    // with null data leaves the previous list.
                                    remindList.clear();
                                    if (vagueList != null && vagueList.size() > 0) {
                                        remindList.addAll(vagueList);
                                    }
                                    // The text is read when the reply arrives, so it may differ
                                    // from the text that was sent.
                                    searchRemindAdapter.setSearchText(etSearch.getText().toString().trim());
                                    searchRemindAdapter.replaceData(remindList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 搜索关键词记录
     */
    private void searchHitWordRecord(String searchValue) {
        // Reports a chosen term to the server; the reply's content is not used.
        Map<String, Object> params = new HashMap<>();
        params.put("name", searchValue);
        ServiceFactory.newApiService().searchHitWordRecord(params).subscribeOn(Schedulers.io())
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
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        if (response != null) {
                            try {
                                response.getData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取历史记录
     * sp
     */
    private void initHistoryData() {
        String result;
        List<SearchHistoryEntity> accountTempList = new ArrayList<SearchHistoryEntity>();
        // An empty stored string means no history and leaves the list empty.
        result = PrefUtils.getString(this, "SEARCH_HISTORY_KEY", "");
        if (!TextUtils.isEmpty(result)) {
            // The stored JSON is a list of SearchHistoryEntity, newest first as written by
            // saveHistoryData.
            accountTempList = GsonParseUtils.gson.fromJson(result, new TypeToken<List<SearchHistoryEntity>>() {
            }.getType());
        }
        historyList.clear();
        if (accountTempList != null && accountTempList.size() > 0) {
            historyList.addAll(accountTempList);
        }
        // The history header and list are shown only when at least one term exists.
        if (historyList != null && historyList.size() > 0) {
            llSearchHistory.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.VISIBLE);
            historyAdapter.replaceData(historyList);
        } else {
            llSearchHistory.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads preferences rather than historyList, so the stored JSON decides what counts as a
     * duplicate.
     */
    private void saveHistoryData(String searchContent) {
        String result;
        SearchHistoryEntity localEntity;
        List<SearchHistoryEntity> accountTempList = new ArrayList<SearchHistoryEntity>();
        result = PrefUtils.getString(this, "SEARCH_HISTORY_KEY", "");
        if (!TextUtils.isEmpty(result)) {
            accountTempList = GsonParseUtils.gson.fromJson(result, new TypeToken<List<SearchHistoryEntity>>() {
            }.getType());
        }
        if (accountTempList != null && accountTempList.size() > 0) {
            //已存在相同记录则不再保存
            for (SearchHistoryEntity historyEntity : accountTempList) {
                // An existing equal term returns early, leaving the list unchanged and not moving
                // that term to the front.
                if (historyEntity != null && TextUtils.equals(searchContent, historyEntity.getSearchContent())) {
                    return;
                }
            }
        }

        localEntity = new SearchHistoryEntity(searchContent);
        accountTempList.remove(localEntity);
        // The new term goes to index 0, so the list runs newest first.
        accountTempList.add(0, localEntity);
        // Caps the list at ten. For example, with ten stored terms the insert makes eleven, and
        // index 10, the oldest, is dropped.
        if (accountTempList.size() > 10) {
            accountTempList.remove(10);
        }
        // Writes the whole list back as JSON, then mirrors it into historyList for the adapter.
        PrefUtils.setString(this, "SEARCH_HISTORY_KEY", GsonParseUtils.toJson(accountTempList));
        historyList.clear();
        if (accountTempList != null && accountTempList.size() > 0) {
            historyList.addAll(accountTempList);
        }
        historyAdapter.replaceData(historyList);
    }

    /**
     * 显示删除搜索历史确认框
     */
    private void showSureDialog() {
        // The dialog is built once and reused on later calls.
        if (mPubDialog == null)
            mPubDialog = new PublicTitleSingleDialog(this, R.style.update_dialog);
        mPubDialog.setDialogType(108).showTitleText(true).setTitleText("温馨提示")
                .setContentText("确定要删除搜索历史吗？")
                .showCancelButton(true).setCancelText("取消").setConfirmText("确定");
        mPubDialog.setConfirmClickListener(new PublicTitleSingleDialog.OnPublicClickListener() {
            @Override
            public void onClick(PublicTitleSingleDialog dialog) {
                // Confirming closes the dialog, then wipes history in storage, in memory and on
                // screen.
                mPubDialog.dismiss();
                // The empty string is the same value initHistoryData treats as no history.
                PrefUtils.setString(SearchBookActivity.this, "SEARCH_HISTORY_KEY", "");
                historyList.clear();
                historyAdapter.replaceData(historyList);
                llSearchHistory.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);
            }
        });
        mPubDialog.show();
    }

    /**
     * Inflates a fresh empty layout on each call, clears the adapter's data and sets the layout as
     * its empty view.
     */
    private void setEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout, null, false);
        searchResultAdapter.setNewData(null);
        searchResultAdapter.setEmptyView(view);
    }

    //初始化搜索框搜索的默认信息
    private void searchDefaultVague() {
        // The hint request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().searchDefaultVague(params).subscribeOn(Schedulers.io())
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
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        if (response != null) {
                            try {
                                if (response.getData() != null) {
                                    List<String> data = (List<String>) response.getData();
                                    if (data != null && data.size() > 0) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (String string : data) {
                                            stringBuilder.append(string+",");
                                        }
                                        // Joins the words with commas and cuts the trailing comma:
                                        // ["a","b"] builds "a,b," and becomes "a,b". The size
                                        // check above ensures the builder is never empty when the
                                        // cut runs.
                                        etSearch.setHint(stringBuilder.toString().substring(0,stringBuilder.toString().length() - 1));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler after super.onCreate.
        ButterKnife.bind(this);
    }
}
