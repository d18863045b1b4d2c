/*
 * Shows a horizontally scrolling page of book modules. getBookModelList fetches the module list.
 * Then, per module, it starts one request chosen by tempModel: initFenLeiLableData,
 * initHistoryRecordData or getBookModelData. Responses land in itemsLocal in arrival order, and
 * each completion bumps requestSuccess. When the count reaches modleCount, sortItemsData rebuilds
 * items in module-list order, caches it as JSON under "CHINESE_DATA" and hands it to the adapter.
 * If the module list request fails, that cache is shown instead. Scrolling past one screen width
 * shows a scroll-to-top button and toggles the main tab through the hosting activity.
 */
package group.qinxin.reading.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookModelDataEntity;
import com.priberio.lib_public.entity.BookModelTypeEntity;
import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.Utils;
import com.google.gson.reflect.TypeToken;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookChineseAdapter;
import group.qinxin.reading.view.customview.SpaceItemDecoration;
import group.qinxin.reading.view.searchbook.SearchBookActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's click listener so newClick from the list reaches the hosting activity.
 */
public class BookChineseFragment extends BaseFragment implements BookChineseAdapter.OnNewClickListener {
    @BindView(R.id.rv_chinese)
    RecyclerView rvChinese;

    @BindView(R.id.iv_to_search)
    ImageButton ivToSearch;

    @BindView(R.id.iv_scrool_top)
    ImageButton ivScroolTop;

    private BookChineseAdapter bookChineseAdapter;
    /**
     * items is the same list instance the adapter is built with and receives in replaceData.
     * itemsLocal collects module responses in whatever order they arrive.
     */
    private List<BookModelDataEntity> items = new ArrayList<>();
    private List<BookModelDataEntity> itemsLocal = new ArrayList<>();

    /**
     * Activity hosting this fragment, set in newInstance and again whenever the fragment is attached.
     */
    private MainNewActivity activity; // 上下文
    /**
     * True while the list is scrolled less than one screen width. It ensures the show and hide
     * calls below run only when that threshold is crossed, not on every idle state.
     */
    private boolean isExitLayout = true;

    /**
     * Running horizontal scroll offset in pixels, accumulated from onScrolled deltas.
     */
    private int mRvScrollX = 0;
    /**
     * Module list from the last bookModelList response. Its order decides the order of items in
     * sortItemsData.
     */
    private List<BookModelTypeEntity> entity = new ArrayList<>();
    /**
     * modleCount is the number of modules, and requestSuccess is how many of their requests have
     * finished. The page is built when they become equal; for example, with 3 modules the third
     * completion triggers sortItemsData.
     */
    private int modleCount; // 所有接口数量
    private int requestSuccess = 0;

    public static BookChineseFragment newInstance(MainNewActivity mainNewActivity) {
        BookChineseFragment newFragment = new BookChineseFragment();
        newFragment.activity = mainNewActivity; // 传递上下文
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragments recreated by the framework do not go through newInstance, so the activity
        // reference is set here as well.
        if (context instanceof MainNewActivity) {
            activity = (MainNewActivity) context;
        }
    }

    @Override
    public View onCreateView
            (final LayoutInflater inflater, final ViewGroup container, final Bundle saveInstanceState) {
        final View rootVIew = inflater.inflate(R.layout.fragment_book_chinese, container, false);
        ButterKnife.bind(this, rootVIew);
        return rootVIew;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before any request is made, because the callbacks call
        // replaceData on it.
        initRecycleViewListener();
        getBookModelList();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 返回去刷新页面
            LogUtil.e("onHiddenChanged" + hidden);
            // The counter must restart at 0 for every refetch. Otherwise, after a round of 3
            // modules it would stand at 3 and the next round would count 4, 5, 6, never equal 3,
            // so the page would not rebuild.
            requestSuccess = 0;
            getBookModelList();
        }

    }

    private void initRecycleViewListener() {
        // The adapter shares the items list, so clearing or filling items changes what the adapter
        // holds.
        bookChineseAdapter = new BookChineseAdapter(getActivity(), items);
        bookChineseAdapter.setOnNewClickListener(this);
        rvChinese.addItemDecoration(new SpaceItemDecoration(30));
        rvChinese.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                false));
        rvChinese.setAdapter(bookChineseAdapter);
        rvChinese.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is negative when scrolling back, so the sum tracks the current offset rather
                // than total distance moved.
                mRvScrollX += dx;
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Evaluated only when scrolling stops. For example, with a screen width of 1080
                // and an offset of 1200, the button appears and maintabShowOrGone(true) is called
                // once; scrolling back under 1080 reverses both.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((mRvScrollX >= ScreenUtils
                            .getScreenWidth(BookChineseFragment.this.getActivity())) && isExitLayout) {
                        isExitLayout = false;
                        activity.maintabShowOrGone(true);
                        ivScroolTop.setVisibility(View.VISIBLE);
                    } else if ((mRvScrollX < ScreenUtils
                            .getScreenWidth(BookChineseFragment.this.getActivity())) && !isExitLayout) {
                        isExitLayout = true;
                        activity.maintabShowOrGone(false);
                        ivScroolTop.setVisibility(View.GONE);

                    }
                }
            }
        });

    }

    @OnClick({R.id.iv_scrool_top, R.id.iv_to_search})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scrool_top:
                // Jumping to the start resets the offset and state directly, instead of relying on
                // scroll callbacks to bring mRvScrollX back to 0.
                mRvScrollX = 0;
                rvChinese.scrollToPosition(0);
                isExitLayout = true;
                activity.maintabShowOrGone(false);
                ivScroolTop.setVisibility(View.GONE);
                break;
            case R.id.iv_to_search:
                SearchBookActivity.start(activity);
                break;
            default:
        }
    }

    private void getBookModelList() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().bookModelList(params).subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(final String code, final String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(BookChineseFragment.this.getActivity(), message);
                        // The default is the current items serialised, so with no cache saved yet
                        // the list currently shown is reparsed and kept.
                        String recordData = PrefUtils
                                .getString(Utils.getContext(), "CHINESE_DATA", GsonParseUtils.toJson(items));
                        if (!TextUtils.isEmpty(recordData)) {
                            List<BookModelDataEntity> accountTempList = GsonParseUtils.gson
                                    .fromJson(recordData,
                                            new TypeToken<List<BookModelDataEntity>>() {
                                            }.getType());
                            // Only a non-empty cached list replaces the data, so an empty cache
                            // does not blank the page.
                            if (accountTempList != null && accountTempList.size() > 0) {
                                items.clear();
                                items.addAll(accountTempList);
                                bookChineseAdapter.replaceData(items);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(final BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        if (resultBean == null) {
                            return;
                        }
                        try {
                            if (resultBean.getData() != null) {
                                // Any exception while handling the response is caught and printed
                                // below, leaving the page unchanged.
                                entity = (List<BookModelTypeEntity>) resultBean.getData();
                                // Clearing here keeps results from a previous round from mixing
                                // into this one.
                                itemsLocal.clear();
                                if (entity != null && entity.size() > 0) {
                                    // Set before any module request is started, so every
                                    // completion compares against this round's total.
                                    modleCount = entity.size();
                                    for (int i = 0; i < entity.size(); i++) {
                                        // tempModel "101" and "102" go to dedicated requests.
                                        // Every other module is loaded by its configId through
                                        // getBookModelData.
                                        if (TextUtils.equals("101", entity.get(i).getTempModel())) {
                                            // 分类
                                            initFenLeiLableData();
                                        } else if (TextUtils.equals("102", entity.get(i).getTempModel())) {
                                            // 历史记录
                                            initHistoryRecordData();
                                        } else {
                                            getBookModelData(entity.get(i));
                                        }
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取书籍部分数据接口
     *
     * @param bookModeData
     */
    private void getBookModelData(BookModelTypeEntity bookModeData) {
        Map<String, Object> params = new HashMap<>();
        // 获取屏配置信息
        params.put("configId", bookModeData.getConfigId());
        // Callbacks are observed on the main thread, so the shared counter and itemsLocal are only
        // touched from one thread.
        ServiceFactory.newApiService().bookModeData(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(
                        this).loading(
                        false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        loadingView.dismissLoading();
                    }

                    @Override
                    protected void onFailure(final String code, final String message) {
                        super.onFailure(code, message);
                        loadingView.dismissLoading();
                        ToastUtils.showFail(BookChineseFragment.this.getActivity(), message);
                        // A failure also counts as finished, so the page is still built when it
                        // is the last response.
                        if (++requestSuccess == modleCount) sortItemsData();
                    }

                    @Override
                    protected void onSuccess(final BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        try {
                            if (resultBean != null && resultBean.getData() != null) {
                                BookModelDataEntity entity = (BookModelDataEntity) resultBean.getData();
                                if (entity != null) {
                                    // Copies the module's template value into its item type before
                                    // the entry is collected.
                                    entity.setItemType(entity.getTempModel());
                                    itemsLocal.add(entity);
                                }
                            }
                            // Counted even when the response had no data, so an empty module still
                            // lets the round finish.
                            requestSuccess++;
                            if (requestSuccess == modleCount) {
                                sortItemsData();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求到所有数据后。对数据进行排序
     */
    private void sortItemsData() {
        // For each module in list order, it takes the first itemsLocal entry with the same
        // configId. The entry is kept only if it has books, module items or classifications. For
        // example, if modules A, B, C arrive as C, A, B, items becomes A, B, C; if B has no
        // content, items becomes A, C.
        items.clear();
        if (entity != null && entity.size() > 0) {
            for (BookModelTypeEntity dataType : entity) {
                if (itemsLocal != null && itemsLocal.size() > 0) {
                    for (BookModelDataEntity data : itemsLocal) {
                        if (TextUtils.equals(data.getConfigId(), dataType.getConfigId())) {
                            // 根据configid 判断数据是否一致
                            if ((data.getBookVoList() != null && data.getBookVoList().size() > 0) || (data
                                    .getIndexModelItemVos() != null && data.getIndexModelItemVos()
                                    .
                                            size() > 0)
                                    ||
                                    (data.getClassifyList() != null && data.getClassifyList()
                                            .size() > 0)) {
                                items.add(data);
                            }
                            // Stopping at the first match means a configId appearing twice in
                            // itemsLocal is added only once.
                            break;
                        }
                    }
                }
            }
        }
        // Saved after each completed round; this is the cache read back in the module-list
        // onFailure fallback.
        PrefUtils.setString(getActivity(), "CHINESE_DATA",GsonParseUtils.toJson(items));
        bookChineseAdapter.replaceData(items); // 数据添加到adapter中。。。。。
    }

    /**
     * 获取书籍分类接口数据
     */
    private void initFenLeiLableData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        ServiceFactory.newApiService().getBookLable(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(final String code, final String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(activity, message);
                        if (++requestSuccess == modleCount) sortItemsData();
                    }

                    @Override
                    protected void onSuccess(final BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        try {
                            if (resultBean != null && resultBean.getData() != null) {
                                List<BookScreenLableEntity> entity = (List<BookScreenLableEntity>) resultBean.getData();
                                if (entity != null && entity.size() > 0) {
                                    // The label list is wrapped as a module entry with tempModel
                                    // and itemType 101 and configId "17". sortItemsData matches by
                                    // configId, so this entry appears only if the module list
                                    // contains configId "17".
                                    BookModelDataEntity bookModelDataEntity = new BookModelDataEntity();
                                    bookModelDataEntity.setTempModel(101);
                                    bookModelDataEntity.setItemType(101);
                                    bookModelDataEntity.setConfigId("17");
                                    bookModelDataEntity.setClassifyList(entity);
                                    itemsLocal.add(bookModelDataEntity);
                                }
                            }
                            // Incremented whether or not labels came back, so the round can still
                            // complete.
                            requestSuccess++;
                            if (requestSuccess == modleCount) {
                                sortItemsData();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取书籍历史记录接口数据
     */
    private void initHistoryRecordData() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().shelfReadHistory(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(final String code, final String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(activity, message);
                        if (++requestSuccess == modleCount) sortItemsData();
                    }

                    @Override
                    protected void onSuccess(final BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        try {
                            if (resultBean != null && resultBean.getData() != null) {
                                List<BookBaseInfoEntity> entity = (List<BookBaseInfoEntity>) resultBean.getData();
                                if (entity != null && entity.size() > 0) {
                                    // Built the same way as the label entry, with value 102 and
                                    // configId "18", so it shows only if the module list contains
                                    // configId "18".
                                    BookModelDataEntity bookModelDataEntity = new BookModelDataEntity();
                                    bookModelDataEntity.setTempModel(102);
                                    bookModelDataEntity.setItemType(102);
                                    bookModelDataEntity.setConfigId("18");
                                    bookModelDataEntity.setBookVoList(entity);
                                    itemsLocal.add(bookModelDataEntity);
                                }
                            }
                            requestSuccess++;
                            if (requestSuccess == modleCount) {
                                sortItemsData();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void newClick(final int tab) {
        // The tab argument is ignored; every click switches to the shelf.
        activity.changeToShelf(); // 切换到书架
    }
}
