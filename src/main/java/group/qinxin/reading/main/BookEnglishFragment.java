/*
 * Shows the English map units as a horizontal list and reloads them from the server each time the
 * fragment resumes or becomes visible again. initData requests the map list, gives each level's
 * units a numbered label and a pair of background drawables taken from two rotating colour lists,
 * and hands the combined list to the adapter. The items list is shared by that callback, the
 * adapter and the click listener. Tapping a unit opens its fight list unless its status is "0". A
 * scroll listener sums the horizontal scroll distance and tells the host activity to show or hide
 * its main tab once that total crosses one screen width.
 */
package group.qinxin.reading.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.EnglishLevelListEntity;
import com.priberio.lib_public.entity.EnglishMapEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookEnglishAdapter;
import group.qinxin.reading.view.bookenglish.EnglishFightListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookEnglishFragment extends BaseFragment {
    public static BookEnglishFragment newInstance(MainNewActivity mainNewActivity) {
        BookEnglishFragment fragment = new BookEnglishFragment();
        // The activity is set here and again whenever the fragment is attached.
        fragment.activity = mainNewActivity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainNewActivity) {
            // Only a MainNewActivity host replaces the field. With any other host the value from
            // newInstance stays, and the click handler, the toasts and maintabShowOrGone all
            // depend on it being set.
            activity = (MainNewActivity) context;
        }
    }

    private MainNewActivity activity;

    @BindView(R.id.rv_english)
    RecyclerView rvEnglish;
    /**
     * Shared by the adapter, the click listener and initData, so an adapter position indexes
     * straight into this list.
     */
    private List<EnglishLevelListEntity> items = new ArrayList<>();
    /**
     * Five big drawables in the same colour order as bgSmalllist. initData rotates both lists so
     * that each level starts on a different colour, and setInitBackground restores the starting
     * order.
     */
    private List<Integer> bgBiglist = new ArrayList<>();
    private List<Integer> bgSmalllist = new ArrayList<>();
    private BookEnglishAdapter bookEnglishAdapter;

    /**
     * This is the running sum of every dx since the listener was added, not the total distance
     * travelled.
     */
    private int mRvScrollX = 0;//rv 横向滑动 的距离
    private int iResult = 0;
    /**
     * Starts true, meaning the activity has not yet been told that the list is scrolled past one
     * screen width. Flipping it on each crossing makes each crossing notify the activity once.
     */
    private boolean isExitLayout = true;
    boolean isSlidingToLast = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_english, container, false);
        // The views must be bound here, before onViewCreated uses rvEnglish.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInitBackground();//初始化图片资源
        // The adapter is built over the same items list that initData clears and refills.
        bookEnglishAdapter = new BookEnglishAdapter(getActivity(), items);
        rvEnglish.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvEnglish.setAdapter(bookEnglishAdapter);

        //设置每一个关卡的点击事件
        bookEnglishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断是否开启了关卡
                if (android.text.TextUtils.equals("0", items.get(position).getStatus())) {
                    ToastUtils.showFail(getActivity(), "当前地图未解锁");

                } else {
                    EnglishFightListActivity.start(activity, items.get(position));
                }
            }
        });
        // Registered once per view, so mRvScrollX keeps counting across later data reloads.
        initRecycleViewListener();
    }

    //设置背景
    private void setInitBackground() {
        // Clearing first matters because initData calls this before each request. It undoes the
        // previous response's rotations, so every reload starts again from blue at index 0.
        bgBiglist.clear();
        bgSmalllist.clear();
        bgBiglist.add(R.drawable.english_map_blue_big);
        bgBiglist.add(R.drawable.english_map_green_big);
        bgBiglist.add(R.drawable.english_map_yellow_big);
        bgBiglist.add(R.drawable.english_map_purple_big);
        bgBiglist.add(R.drawable.english_map_red_big);

        bgSmalllist.add(R.drawable.english_map_blue);
        bgSmalllist.add(R.drawable.english_map_green);
        bgSmalllist.add(R.drawable.english_map_yellow);
        bgSmalllist.add(R.drawable.english_map_purple);
        bgSmalllist.add(R.drawable.english_map_red);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again reloads the list. Being hidden only logs.
            initData();
        }
        LogUtil.e("生命周期onHiddenChanged" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the map list is requested again each time, separately from
        // onHiddenChanged.
        initData();
        LogUtil.e("生命周期onResume");
    }

    @OnClick({R.id.ll_bookall})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bookall://查看全部book
                break;
        }
    }

    /**
     * Needs onViewCreated to have run, since the success callback writes into bookEnglishAdapter.
     */
    public void initData() {
        setInitBackground();//初始化图片资源
        //获取地图列表
        Map<String, Object> params = new HashMap<>();
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // adapter and the toasts are touched only from the UI thread.
        ServiceFactory.newApiService()
                .englishGetMapList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this)
                        .loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // On failure the message passed to onFailure is shown as a toast, and
                        // items and the adapter are left unchanged.
                        ToastUtils.showFail(activity, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean response) {
                        super.onSuccess(response);
                        // A null response or null data leaves items and the adapter unchanged.
                        // Otherwise items is cleared, and the levels are appended in order from
                        // LV1 to LV5.
                        if (response != null && response.getData() != null) {
                            items.clear();
                            EnglishMapEntity mapEntity = (EnglishMapEntity) response.getData();
                            if (mapEntity != null) {
                                if (mapEntity.getLV1List() != null && mapEntity.getLV1List().size() > 0) {
                                    // Only the first unit of each level is given the level number,
                                    // here 1. The other units are not assigned a level in this
                                    // method.
                                    mapEntity.getLV1List().get(0).setLevel(1);
                                    for (int i = 0; i < mapEntity.getLV1List().size(); i++) {
                                        // Units after the fifth are skipped, because the index
                                        // must fit the five-entry drawable lists. A level with 7
                                        // units therefore shows only units 1 to 5.
                                        if (i < bgBiglist.size()) {
                                            mapEntity.getLV1List().get(i).setBigDrawable(bgBiglist.get(i));
                                            mapEntity.getLV1List().get(i).setSmallDrawable(bgSmalllist.get(i));
                                            // The label number restarts at 1 in every level.
                                            mapEntity.getLV1List().get(i).setUnitName("单元" + (i + 1));
                                            items.add(mapEntity.getLV1List().get(i));
                                        }
                                    }
                                }
                                if (mapEntity.getLV2List() != null && mapEntity.getLV2List().size() > 0) {
                                    mapEntity.getLV2List().get(0).setLevel(2);
                                    // Before this level is coloured, both lists rotate left by
                                    // one, which leaves green at index 0. LV2's first unit is then
                                    // green and its fifth is blue. The rotation happens only when
                                    // this level is non-empty, so an empty level does not shift
                                    // the colours of the next one.
                                    bgBiglist.add(bgBiglist.get(0));
                                    bgBiglist.remove(0);
                                    bgSmalllist.add(bgSmalllist.get(0));
                                    bgSmalllist.remove(0);

                                    for (int i = 0; i < mapEntity.getLV2List().size(); i++) {
                                        if (i < bgBiglist.size()) {
                                            mapEntity.getLV2List().get(i).setBigDrawable(bgBiglist.get(i));
                                            mapEntity.getLV2List().get(i).setSmallDrawable(bgSmalllist.get(i));
                                            mapEntity.getLV2List().get(i).setUnitName("单元" + (i + 1));

                                            items.add(mapEntity.getLV2List().get(i));
                                        }
                                    }

                                }
                                if (mapEntity.getLV3List() != null && mapEntity.getLV3List().size() > 0) {
                                    // Same pattern as LV2. With LV2 and LV3 both present, two
                                    // rotations leave yellow at index 0.
                                    mapEntity.getLV3List().get(0).setLevel(3);
                                    bgBiglist.add(bgBiglist.get(0));
                                    bgBiglist.remove(0);
                                    bgSmalllist.add(bgSmalllist.get(0));
                                    bgSmalllist.remove(0);

                                    for (int i = 0; i < mapEntity.getLV3List().size(); i++) {
                                        if (i < bgBiglist.size()) {
                                            mapEntity.getLV3List().get(i).setBigDrawable(bgBiglist.get(i));
                                            mapEntity.getLV3List().get(i).setSmallDrawable(bgSmalllist.get(i));
                                            mapEntity.getLV3List().get(i).setUnitName("单元" + (i + 1));
                                            items.add(mapEntity.getLV3List().get(i));
                                        }
                                    }
                                }

                                if (mapEntity.getLV4List() != null && mapEntity.getLV4List().size() > 0) {
                                    mapEntity.getLV4List().get(0).setLevel(4);
                                    bgBiglist.add(bgBiglist.get(0));
                                    bgBiglist.remove(0);
                                    bgSmalllist.add(bgSmalllist.get(0));
                                    bgSmalllist.remove(0);

                                    for (int i = 0; i < mapEntity.getLV4List().size(); i++) {
                                        if (i < bgBiglist.size()) {
                                            mapEntity.getLV4List().get(i).setBigDrawable(bgBiglist.get(i));
                                            mapEntity.getLV4List().get(i).setSmallDrawable(bgSmalllist.get(i));
                                            mapEntity.getLV4List().get(i).setUnitName("单元" + (i + 1));
                                            items.add(mapEntity.getLV4List().get(i));
                                        }
                                    }
                                }
                                if (mapEntity.getLV5List() != null && mapEntity.getLV5List().size() > 0) {
                                    // With every level present, LV5 starts on red after four
                                    // rotations, so the first units of LV1 to LV5 run blue, green,
                                    // yellow, purple and red.
                                    mapEntity.getLV5List().get(0).setLevel(5);
                                    bgBiglist.add(bgBiglist.get(0));
                                    bgBiglist.remove(0);
                                    bgSmalllist.add(bgSmalllist.get(0));
                                    bgSmalllist.remove(0);

                                    for (int i = 0; i < mapEntity.getLV5List().size(); i++) {
                                        if (i < bgBiglist.size()) {
                                            mapEntity.getLV5List().get(i).setBigDrawable(bgBiglist.get(i));
                                            mapEntity.getLV5List().get(i).setSmallDrawable(bgSmalllist.get(i));
                                            mapEntity.getLV5List().get(i).setUnitName("单元" + (i + 1));
                                            items.add(mapEntity.getLV5List().get(i));
                                        }
                                    }

                                }
                                // The rebuilt list goes to the adapter only after all five levels
                                // have been processed.
                                bookEnglishAdapter.replaceData(items);
                            }
                        }
                    }
                });
    }


    //监听 recycleView 横向滑动 的距离
    private void initRecycleViewListener() {
        rvEnglish.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dx is positive when scrolling toward later items and negative when
                        // scrolling back, so the sum is the current offset from the start. For
                        // example, 400, then 700, then -200 gives 900.
                        mRvScrollX += dx;
                        Log.e("aaaa", dx + "");
                        Log.e("bbbb", mRvScrollX + "");
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Checked only when scrolling stops. On a screen 1080 pixels wide, a
                            // total of 1200 runs this branch once and passes true. Scrolling back
                            // to 900 then runs the else branch once and passes false. The flag
                            // stops repeated stops on the same side from calling the activity
                            // again.
                            if (mRvScrollX >= ScreenUtils.getScreenWidth(getActivity()) && isExitLayout) {
                                isExitLayout = false;
                                activity.maintabShowOrGone(true);
                            } else if (mRvScrollX < ScreenUtils.getScreenWidth(getActivity()) && !isExitLayout){
                                isExitLayout = true;
                                activity.maintabShowOrGone(false);
                            }
                        }
                    }
                });
    }


}
