/*
 * Shows a paged, horizontally scrolling grid of books that the user can filter by a category
 * label, an age label and one of three sort tabs. The category and age label rows are filled from
 * two label requests, and the book grid from a list request built from the current sortId,
 * fenleiId, ageId and page fields. Any change to a filter or sort resets the page to 1 and
 * reloads; pull-to-refresh reloads page 1, and load-more fetches the next page and appends it to
 * the shared items list. A scroll listener adds up the grid's horizontal offset to show or hide a
 * jump-to-start button.
 */
package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.priberio.lib_public.entity.ChineseBookCityEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.AllBookAdapter;
import group.qinxin.reading.view.adapter.BookScreenLableAdapter;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.searchbook.SearchBookActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 中文书成就 全部图书
 *
 */

public class AllBookMainActivity extends BaseActivity {
    /**
     * Book grid: two rows laid out horizontally, backed by items through allBookAdapter.
     */
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The three sort tabs; onViewClick keeps exactly one of them selected and sets sortId to
     * match.
     */
    @BindView(R.id.tv_zhpx)
    TextView tvZhpx;
    @BindView(R.id.tv_xsmf)
    TextView tvXsmf;
    @BindView(R.id.tv_ydgd)
    TextView tvYdgd;

    @BindView(R.id.ll_fenlei)
    LinearLayout llFenlei;
    /**
     * Category label row; its entries come from screenFenLeiList.
     */
    @BindView(R.id.rv_fenlei)
    RecyclerView rvFenlei;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    /**
     * Age label row; its entries come from screenAgeList.
     */
    @BindView(R.id.rv_age)
    RecyclerView rvAge;
    /**
     * Horizontal refresh container whose refresh and load-more callbacks drive paging in
     * initListner.
     */
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshHorizontal swipeRefreshLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Jump-to-start button, made visible only after the grid has been scrolled at least one screen
     * width.
     */
    @BindView(R.id.iv_set_top)
    ImageView ivSetTop;

    /**
     * Both label adapters use the same adapter type with separate lists, so selecting in one row
     * does not affect the other.
     */
    private BookScreenLableAdapter fenleiAdapter;
    private BookScreenLableAdapter ageAdapter;
    private AllBookAdapter allBookAdapter;
    private List<BookScreenLableEntity> screenFenLeiList = new ArrayList<>();
    private List<BookScreenLableEntity> screenAgeList = new ArrayList<>();
    /**
     * Books from every page loaded so far; onSuccess clears it only when page 1 arrives, so later
     * pages are appended.
     */
    private List<BookBaseInfoEntity> items = new ArrayList<>();

    private int sortId; // 排序id
    private int fenleiId; // 分类id
    private int ageId; // 年龄
    private int mRvScrollX = 0; // rv 的X轴滑动距离

    /**
     * Opens the screen with no classfyId extra, so initView reads fenleiId as 0 and no category is
     * preselected.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllBookMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * classfyId becomes the initial fenleiId; it filters the first book request and marks the
     * matching category label once labels arrive.
     */
    public static void start(Context context, int classfyId) {
        Intent intent = new Intent(context, AllBookMainActivity.class);
        intent.putExtra("classfyId", classfyId);
        context.startActivity(intent);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_all_book);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.qbts));
        // Marks the first sort tab as selected to match sortId, which starts at its default 0.
        tvZhpx.setSelected(true);

        // 图书
        allBookAdapter = new AllBookAdapter(this, items);
        // 两行横向滚动
        rvBook.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        rvBook.setAdapter(allBookAdapter);
        allBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes items directly, because that is the list handed to
                // allBookAdapter.
                BookDetailActivity.start(AllBookMainActivity.this, items.get(position).getBookId());
            }
        });

        fenleiAdapter = new BookScreenLableAdapter(this, screenFenLeiList);
        rvFenlei.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFenlei.setAdapter(fenleiAdapter);
        // Read here, before initNet's requests, so both the first book request and the label
        // callback see the requested category.
        fenleiId = getIntent().getIntExtra("classfyId", 0);
        fenleiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Single-select: every label is cleared and only the tapped one is set, so exactly
                // one label stays highlighted.
                for (int i = 0; i < screenFenLeiList.size(); i++) {
                    screenFenLeiList.get(i).setSelect(false);
                    if (i == position) {
                        screenFenLeiList.get(position).setSelect(true);
                    }
                }
                fenleiAdapter.notifyDataSetChanged();
                // The leading "全部" entry is created without an id, so choosing it sends whatever
                // id a fresh BookScreenLableEntity holds.
                fenleiId = screenFenLeiList.get(position).getId();

                // Back to page 1 so onSuccess clears items instead of appending the filtered
                // results to books from the old filter.
                pageNum = 1;
                initData();
            }
        });

        ageAdapter = new BookScreenLableAdapter(this, screenAgeList);
        rvAge.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvAge.setAdapter(ageAdapter);
        ageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < screenAgeList.size(); i++) {
                    screenAgeList.get(i).setSelect(false);
                    if (i == position) {
                        screenAgeList.get(position).setSelect(true);
                    }
                }
                ageAdapter.notifyDataSetChanged();
                ageId = screenAgeList.get(position).getId();
                pageNum = 1;
                initData();
            }
        });

        initListner();
    }

    // swipeRefreshLayout
    private void initListner() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 with the current filters, and onSuccess
                // then replaces the list.
                pageNum = 1;
                initData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is raised before the request and onFailure lowers it again when the
                // request fails, so the next load-more asks for that page again.
                pageNum++;
                initData();
            }
        });

        rvBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is positive when scrolling toward the end and negative when scrolling back,
                // so the sum tracks the net offset from the start.
                mRvScrollX += dx;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Checked only once scrolling settles, so the button does not flicker on and off
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with a screen width of 1080 and mRvScrollX at 1200 while the button
                    // is hidden, the button is shown; scrolling back to 900 hides it again.
                    if (mRvScrollX >= ScreenUtils.getScreenWidth(AllBookMainActivity.this) && isExitLayout) {
                        LogUtil.e("Scrollaaaaaaaaaaaaa");
                        isExitLayout = false;
                        ivSetTop.setVisibility(View.VISIBLE);

                    } else if (mRvScrollX < ScreenUtils.getScreenWidth(AllBookMainActivity.this) && !isExitLayout) {
                        isExitLayout = true;
                        ivSetTop.setVisibility(View.GONE);
                        LogUtil.e("Scrollbbbbbbbbbbbb");
                    }
                }
            }
        });


        ivRight.setVisibility(View.VISIBLE);
        // The right-hand title bar icon opens the search screen (see onViewClick).
        ivRight.setBackground(getResources().getDrawable(R.drawable.search_two));

    }


    /**
     * true while the set-top button is hidden; the scroll listener checks it so visibility changes
     * only when crossing the threshold, not on every idle.
     */
    private boolean isExitLayout = true;

    @Override
    protected void initNet() {

        // Three independent requests; their callbacks may arrive in any order, and each fills only
        // its own list and adapter.
        initFenLeiLableData(); // 分类
        initAgeLableData();   // 年龄
        initData();   // 图书列表
    }

    private void initData() {
        // Every request is built from the current state, so filters and sort chosen earlier stay
        // in force when paging or refreshing.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("sort", sortId);
        params.put("typeId", fenleiId);
        params.put("ageId", ageId);

        ServiceFactory.newApiService()
                .getBookList(params)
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
                        // Undoes the load-more increment so the failed page is requested again;
                        // page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Both finish calls are made because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        ToastUtils.showFail(AllBookMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);

                        try {
                            // A page 1 result replaces the list; any later page is added after the
                            // books already shown.
                            if (1 == pageNum) {
                                items.clear();
                            }
                            if (null != result && null != result.getData()) {
                                // The cast runs inside the try, so a payload of another type is
                                // caught and the finally block still stops the refresh and
                                // load-more indicators.
                                ChineseBookCityEntity entity = (ChineseBookCityEntity) result.getData();
                                if (entity != null) {
                                    List<BookBaseInfoEntity> list = entity.getList();

                                    if (list != null && list.size() > 0) {
                                        items.addAll(list);
                                    }
                                }
                            }

                            allBookAdapter.replaceData(items);
                            // Shows the empty layout only when no page at all has produced books,
                            // not when a later page comes back empty.
                            if (items.size() == 0) {
                                setEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    // 获取书籍分类数据
    private void initFenLeiLableData() {
        // 书籍分类传2
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);

        ServiceFactory.newApiService()
                .getBookLable(params)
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
                        ToastUtils.showFail(AllBookMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        if (null == result) {
                            return;
                        }


                        try {
                            if (null == result.getData()) {
                                return;
                            }

                            List<BookScreenLableEntity> entity = (List<BookScreenLableEntity>) result.getData();

                            // A null or empty label response leaves the current category row as it
                            // is.
                            if (entity != null && entity.size() > 0) {
                                screenFenLeiList.clear();


                                // The synthetic leading entry starts selected, so with no
                                // preselected category it is the highlighted one.
                                BookScreenLableEntity bookScreenLableEntity = new BookScreenLableEntity();
                                bookScreenLableEntity.setName("全部");
                                bookScreenLableEntity.setSelect(true);
                                screenFenLeiList.add(bookScreenLableEntity);

                                screenFenLeiList.addAll(entity);

                                // Example: fenleiId 7 from the intent and labels with ids 3 and 7
                                // leave only id 7 selected, and the leading entry is cleared
                                // unless its id also equals 7.
                                if (fenleiId != 0) {
                                    for (BookScreenLableEntity screenLableEntity : screenFenLeiList) {
                                        if (screenLableEntity.getId() == fenleiId) {
                                            screenLableEntity.setSelect(true);
                                        } else {
                                            screenLableEntity.setSelect(false);
                                        }
                                    }
                                }

                                fenleiAdapter.replaceData(screenFenLeiList);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取筛选年龄
    private void initAgeLableData() {

        // 年龄传 4
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);

        ServiceFactory.newApiService()
                .getBookLable(params)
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
                        ToastUtils.showFail(AllBookMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        if (null == result) {
                            return;
                        }


                        try {
                            if (null == result.getData()) {
                                return;
                            }

                            List<BookScreenLableEntity> entity = (List<BookScreenLableEntity>) result.getData();

                            // The age row has no preselection step: after each load the leading
                            // entry is selected, while ageId keeps its current value.
                            if (entity != null && entity.size() > 0) {
                                screenAgeList.clear();


                                BookScreenLableEntity bookScreenLableEntity = new BookScreenLableEntity();
                                bookScreenLableEntity.setName("全部");
                                bookScreenLableEntity.setSelect(true);
                                screenAgeList.add(bookScreenLableEntity);




                                screenAgeList.addAll(entity);

                                ageAdapter.replaceData(screenAgeList);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The six clickable views share one handler, switched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_right,  R.id.tv_zhpx, R.id.tv_xsmf, R.id.tv_ydgd,R.id.iv_set_top})
    public void onViewClick(View view) {
        // 防止连续点击
        if (FastDoubleClick.isFastDoubleClick()) {
            // Ignores a tap that FastDoubleClick reports as too soon after the last one, so a
            // double tap cannot start two requests or two screens.
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_set_top:
                // The counter is reset together with the jump to position 0; otherwise the old sum
                // would keep the button state wrong on later scrolls.
                mRvScrollX = 0;
                rvBook.scrollToPosition(0);
                ivSetTop.setVisibility(View.GONE);
                break;

            // 监听 点击刷新数据
            case R.id.tv_zhpx:
                // Each sort tab sets its own sortId (0, 1 or 2), selects only itself and reloads
                // from page 1.
                sortId = 0;
                tvZhpx.setSelected(true);
                tvXsmf.setSelected(false);
                tvYdgd.setSelected(false);
                pageNum = 1;
                initData();
                break;
            case R.id.tv_xsmf:
                sortId = 1;
                tvZhpx.setSelected(false);
                tvXsmf.setSelected(true);
                tvYdgd.setSelected(false);
                pageNum = 1;
                initData();
                break;
            case R.id.tv_ydgd:
                sortId = 2;
                tvZhpx.setSelected(false);
                tvXsmf.setSelected(false);
                tvYdgd.setSelected(true);
                pageNum = 1;
                initData();
                break;


            case R.id.iv_right:
                SearchBookActivity.start(this);
                break;
            default:
                break;
        }

    }


    // 无书籍时显示空布局
    private void setEmptyView() {
        // Clears the adapter's data and attaches an inflated empty layout so the grid shows that
        // layout in place of books.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout, null, false);
        allBookAdapter.setNewData(null);
        allBookAdapter.setEmptyView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and @OnClick handler to this activity's views; those fields
        // are null until this call has run.
        ButterKnife.bind(this);
    }
}
