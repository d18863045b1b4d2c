/*
 * Shows one week's reading-plan books as swipeable pages of at most two books each, with a
 * horizontal row of page indicators kept in step with the pager. The week key arrives in the
 * intent built by start, is read in initView and sent as the only parameter of the week-book
 * request in initNet. On success the returned book list is cut into ReadPlanBookDetailFragment
 * pages plus one MenuSelectBean per page, and onPageSelected then moves the checked flag to the
 * bean of the page on screen. Tapping the background layout closes the screen.
 */
package group.qinxin.reading.view.readplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.entity.MenuSelectBean;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.ReadPlanPageSelectAdapter;
import group.qinxin.reading.view.adapter.SectionsPagerTwoAdapter;
import group.qinxin.reading.view.customview.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 读书计划书籍列表二级
 */
public class ReadPlanBookDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Root background layout; its click in onViewClick finishes the activity.
     */
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Horizontal indicator row, one item per pager page, fed from menuSelectBeanList.
     */
    @BindView(R.id.rv_page_select)
    RecyclerView rvPageSelect;

    /**
     * One bean per page, in page order; onPageSelected indexes it by pager position, so it needs
     * as many entries as fragmentList, which the paging loop keeps by adding one of each per page.
     */
    private List<MenuSelectBean> menuSelectBeanList = new ArrayList<>();
    private ReadPlanPageSelectAdapter readPlanPageSelectAdapter;

    /**
     * Pages for the pager, each holding its books under the "detailList" argument.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    private String weekKey;

    /**
     * The extra key must match the one read in initView; without the extra, weekKey is null and
     * that null goes out as the request parameter.
     */
    public static void start(Context mActivity, String weekKey) {
        mActivity.startActivity(new Intent(mActivity, ReadPlanBookDetailActivity.class)
                .putExtra("weekKey", weekKey));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_readplan_detail);
    }

    @Override
    protected void initView() {
        weekKey = getIntent().getStringExtra("weekKey");

        readPlanPageSelectAdapter = new ReadPlanPageSelectAdapter(ReadPlanBookDetailActivity.this, menuSelectBeanList);
        rvPageSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Leaves a gap of 30 between indicator items.
        rvPageSelect.addItemDecoration(new SpaceItemDecoration(30));//设置间隔
        rvPageSelect.setAdapter(readPlanPageSelectAdapter);

        // Lets onPageSelected move the checked indicator as the user swipes.
        viewpager.addOnPageChangeListener(this);

    }

    @Override
    protected void initNet() {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("weekKey", weekKey);

        // The request runs on the IO scheduler and the callbacks on the main thread, so onSuccess
        // may touch views; no loading dialog is shown.
        ServiceFactory.newApiService().rPlanGetWeekBookInfo(paramsMap)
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
                        ToastUtils.showFail(ReadPlanBookDetailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        if (result != null) {
                            try {
                                if (result.getData() != null) {
                                    // Unchecked cast: the response data is taken as a list of book
                                    // entities.
                                    List<BookDetailInfoEntity> entity = (List<BookDetailInfoEntity>) result.getData();
                                    if (entity != null) {

                                        // 每两本书分成一页
                                        int forNum = 0;
                                        // flagNum counts books since the last page was cut; forNum
                                        // counts finished two-book pages, so forNum * 2 is where
                                        // the next page starts.
                                        int flagNum = 0;

                                        for (int i = 0; i < entity.size(); i++) {
                                            flagNum++;
                                            // A page is cut at every second book and at the last
                                            // book. With 5 books: i=1 cuts [0,2), i=3 cuts [2,4),
                                            // i=4 cuts [4,5), giving three pages and three
                                            // indicators.
                                            if (flagNum == 2 || i == entity.size() - 1) {
                                                // The last page takes everything from forNum * 2 to
                                                // the end: one book for an odd count, or the final
                                                // pair for an even one (4 books: i=3 lands here and
                                                // cuts [2,4)).
                                                if (i == entity.size() - 1) {
                                                    ReadPlanBookDetailFragment readPlanBookTwoFragment = new ReadPlanBookDetailFragment();
                                                    Bundle bundle = new Bundle();
                                                    // The range is copied into its own ArrayList, so the
                                                    // page's argument is a standalone Serializable list
                                                    // rather than a view of entity.
                                                    List<BookDetailInfoEntity> entityList = new ArrayList<>();
                                                    entityList.addAll(entity.subList(forNum * 2, entity.size()));
                                                    bundle.putSerializable("detailList", (Serializable) entityList);
                                                    readPlanBookTwoFragment.setArguments(bundle);
                                                    fragmentList.add(readPlanBookTwoFragment);
                                                } else {
                                                    ReadPlanBookDetailFragment readPlanBookTwoFragment = new ReadPlanBookDetailFragment();
                                                    Bundle bundle = new Bundle();
                                                    List<BookDetailInfoEntity> entityList = new ArrayList<>();
                                                    entityList.addAll(entity.subList(forNum * 2, forNum * 2 + 2));
                                                    bundle.putSerializable("detailList", (Serializable) entityList);
                                                    readPlanBookTwoFragment.setArguments(bundle);
                                                    fragmentList.add(readPlanBookTwoFragment);
                                                    // Moves the start index on by two and restarts the
                                                    // count for the next page.
                                                    forNum++;
                                                    flagNum = 0;
                                                }

                                                // Only the bean added at i == 1, the first page when
                                                // there are two or more books, starts checked; with
                                                // a single book none is checked, and the row is
                                                // hidden below.
                                                menuSelectBeanList.add(new MenuSelectBean(i == 1 ? true : false));

                                            }
                                        }

                                    }

                                    // The adapter is set even when no pages were built, leaving an
                                    // empty pager.
                                    viewpager.setAdapter(new SectionsPagerTwoAdapter(getSupportFragmentManager(),
                                            fragmentList));
                                    // With one page the row turns INVISIBLE and still takes its
                                    // space in the layout; with more, the indicators are shown.
                                    if (menuSelectBeanList != null && menuSelectBeanList.size() == 1) {
                                        rvPageSelect.setVisibility(View.INVISIBLE);
                                    } else {
                                        readPlanPageSelectAdapter.replaceData(menuSelectBeanList);
                                    }
                                }


                            } catch (Exception ex) {
                                // An exception while building pages is only printed, and the
                                // screen keeps whatever state it had reached.
                                ex.printStackTrace();
                            }

                        }


                    }
                });

    }


    @OnClick({R.id.ll_bg})
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bg) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the ll_bg click to the views of this activity's layout.
        ButterKnife.bind(this);
    }

    //-----------------------------------ViewpagerChangeListener---------开始---------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Clears every flag, then sets only the one at position, so exactly one indicator is
        // checked at a time.
        for (MenuSelectBean menuSelectBean : menuSelectBeanList) {
            menuSelectBean.setIschecked(false);
        }
        menuSelectBeanList.get(position).setIschecked(true);
        readPlanPageSelectAdapter.replaceData(menuSelectBeanList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    //-----------------------------------ViewpagerChangeListener---------结束---------------------
}
