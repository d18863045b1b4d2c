/*
 * Shows one book series and lets the user add all its books to the shelf. The series id comes from
 * the start intent and is read in initView, which initData needs before it sends the series
 * request. A successful response fills the cover, name, introduction and book count, stores the
 * book list in appBookVos, and hands data to the two tab fragments. switchFragment hides and shows
 * those fragments inside fl_content and tracks the visible one in currentFragment. The
 * add-to-shelf button sends one request per stored book and caches each success in the local
 * Chinese-book database, reporting progress through counters shared by the callbacks.
 */
package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.SeriesBookEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookTagAdapter;
import group.qinxin.reading.view.bookchinese.fragment.SeriesBookFragment;
import group.qinxin.reading.view.bookchinese.fragment.SeriesIntroduceFragment;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeriesBookMainActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_series_cover)
    ImageView ivSeriesCover;
    @BindView(R.id.tv_series_name)
    TextView tvSeriesName;
    @BindView(R.id.tv_series_num)
    TextView tvSeriesNum;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_series_introduce)
    TextView tvSeriesIntroduce;
    @BindView(R.id.tv_add_shelf)
    TextView tvAddShelf;
    @BindView(R.id.ll_huiben)
    LinearLayout llHuiben;
    @BindView(R.id.tv_huiben)
    TextView tvHuiben;
    @BindView(R.id.iv_huiben)
    ImageView ivHuiben;
    @BindView(R.id.ll_introduce)
    LinearLayout llIntroduce;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.iv_introduce)
    ImageView ivIntroduce;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * Read from the "seriesId" extra in initView; it is null when the activity is opened without
     * that extra, and it is sent as-is in the series request.
     */
    private String seriesId;
    private SeriesBookFragment seriesBookFragment;
    private SeriesIntroduceFragment seriesIntroduceFragment;
    /**
     * The fragment now visible in fl_content; switchFragment keeps it current, and the tab clicks
     * pass it back in as the fragment to hide.
     */
    Fragment currentFragment;
    /**
     * Book list from the last successful series response; it stays null until then, so an
     * add-to-shelf tap before the response sends no requests.
     */
    private List<BookBaseInfoEntity> appBookVos;
    /**
     * Counts add-shelf failures with code "2002" for the current tap; it is compared with the book
     * total after every failure.
     */
    private int addedCount;
    private List<String> bookCodeList = new ArrayList<>();
    private int requestOrderNum;

    /**
     * Builds the intent with the "seriesId" extra that initView reads back.
     */
    public static void start(Context context, String seriesId) {
        Intent intent = new Intent(context, SeriesBookMainActivity.class);
        intent.putExtra("seriesId", seriesId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_series_book);
    }

    @Override
    protected void initView() {
        // The books tab starts selected, which matches the fragment added just below.
        tvHuiben.setSelected(true);
        seriesId = getIntent().getStringExtra("seriesId");
        seriesBookFragment = new SeriesBookFragment();
        seriesIntroduceFragment = new SeriesIntroduceFragment();
        // A null current fragment takes switchFragment's first-add branch, so seriesBookFragment
        // is added to fl_content and becomes currentFragment.
        switchFragment(null, seriesBookFragment);

        // The tag list starts with null data, and nothing here fills it later.
        BookTagAdapter bookTagAdapter = new BookTagAdapter(this, null);
        rv.setLayoutManager(new RewriteLinearLayoutManager(this
                , RewriteLinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(bookTagAdapter);
    }

    @OnClick({R.id.iv_back, R.id.ll_huiben, R.id.ll_introduce, R.id.tv_add_shelf})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_huiben:
                tvHuiben.setSelected(true);
                ivHuiben.setVisibility(View.VISIBLE);
                tvIntroduce.setSelected(false);
                ivIntroduce.setVisibility(View.INVISIBLE);
                // If the books tab is already showing, target and current are the same object, and
                // switchFragment leaves the screen unchanged.
                switchFragment(currentFragment, seriesBookFragment);
                break;
            case R.id.ll_introduce:
                tvHuiben.setSelected(false);
                ivHuiben.setVisibility(View.INVISIBLE);
                tvIntroduce.setSelected(true);
                ivIntroduce.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, seriesIntroduceFragment);
                break;
            case R.id.tv_add_shelf:
                // The counters and code list are reset on each tap, so each new batch of requests
                // counts from zero.
                addedCount = 0;
                requestOrderNum = 0;
                bookCodeList.clear();
                if (appBookVos != null && appBookVos.size() > 0) {
                    for (int i = 0; i < appBookVos.size(); i++) {
                        // Every book is sent at once, without waiting for replies. Only the last
                        // index gets isNeedRefresh true, and each call gets the list size as its
                        // total. For example, with 3 books, indices 0, 1 and 2 are sent, only
                        // index 2 has the flag, and each call gets a total of 3.
                        addBookShelf(appBookVos.get(i), i, i == appBookVos.size() - 1, appBookVos.size());
                    }
                }
                break;
        }
    }

    @Override
    protected void initNet() {
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("seriesId", seriesId);
        // Requests the series by id on the io scheduler and handles the reply on the main thread,
        // with no loading dialog.
        ServiceFactory.newApiService().getSeriesInfo(params)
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
                        // Shows the server's failure message; the header keeps its layout
                        // defaults.
                        ToastUtils.showFail(SeriesBookMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        if (resultBean != null) {
                            try {
                                if (resultBean.getData() != null) {
                                    // The data is cast directly. A payload of another type throws
                                    // ClassCastException, which the catch below swallows, leaving
                                    // the header unfilled.
                                    SeriesBookEntity seriesBookEntity = (SeriesBookEntity) resultBean.getData();
                                    if (seriesBookEntity != null) {
                                        // The cover is drawn with corners rounded to 30 pixels.
                                        Glide.with(SeriesBookMainActivity.this)
                                                .load(seriesBookEntity.getCoverUrl())
                                                .apply(com.bumptech.glide.request.RequestOptions
                                                        .bitmapTransform(new RoundedCorners(30)))
                                                .into(ivSeriesCover);
                                        tvSeriesName.setText(seriesBookEntity.getSeriesName());
                                        tvSeriesIntroduce.setText(seriesBookEntity.getIntroduction());
                                        // Kept for the add-to-shelf button, which reads the list
                                        // on tap.
                                        appBookVos = seriesBookEntity.getAppBookVos();
                                        if (appBookVos != null && appBookVos.size() > 0) {
                                            // The count text is set only for a non-empty list; for
                                            // example, 5 books show "共5本书". Otherwise the view
                                            // keeps its layout text.
                                            tvSeriesNum.setText("共" + appBookVos.size() + "本书");
                                        }

                                        if (seriesBookFragment != null) {
                                            // Both fragments are created in initView, so they
                                            // exist here. setListData turns a null or empty list
                                            // into the empty view.
                                            seriesBookFragment.setListData(appBookVos);
                                        }
                                        if (seriesIntroduceFragment != null)
                                            if (seriesBookEntity.getPicUrlList() != null
                                                    && seriesBookEntity.getVideoUrlList() != null) {
                                                // The introduction fragment gets data only when both
                                                // the picture list and the video list are non-null;
                                                // if either is missing, it gets nothing.
                                                seriesIntroduceFragment.getModle(seriesBookEntity.getPicUrlList()
                                                        , seriesBookEntity.getVideoUrlList());
                                            }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends one add-to-shelf request for a single book. positionOne is its index in the batch,
     * isNeedRefresh marks the last index, and totleCount is the batch size. A null book returns
     * before any request, so no callback runs for it.
     */
    private void addBookShelf(BookBaseInfoEntity listBean, int positionOne, boolean isNeedRefresh, int totleCount) {
        if (listBean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", listBean.getBookId());

        ServiceFactory.newApiService().addBookShelf(params)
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
                        // Only failures with code "2002" raise addedCount; other failure codes
                        // leave it unchanged.
                        if (TextUtils.equals("2002", code)) {
                            addedCount++;
                        }
                        // This check runs after every failure, so the toast appears only when all
                        // books of the batch failed with "2002". For example, with 3 books all
                        // failing that way, the third failure makes 3 == 3.
                        if (addedCount == totleCount) {
                            ToastUtils.showFail(SeriesBookMainActivity.this, "所有的书都已经在书架中");
                        }
                        // A failure on the last-index book dismisses the loading dialog.
                        if (isNeedRefresh) {
                            dissmissLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResultBean resultBean) {
                        super.onSuccess(resultBean);
                        try {
                            // The loading dialog is shown when the reply for index 0 succeeds.
                            if (positionOne == 0)
                                showLoading();
                            // A success on the last-index book shows the success toast and
                            // dismisses the loading dialog.
                            if (isNeedRefresh) {
                                ToastUtils.showSuccess(SeriesBookMainActivity.this, "已成功加入书架");
                                dissmissLoading();
                            }

                            /**
                             * 缓存到本地数据库
                             */
                            DbChineseBookInfo dbChineseBookInfo = new DbChineseBookInfo();
                            // The cache row copies the book's fields; its book code comes from
                            // getNumber.
                            dbChineseBookInfo.setBookId(listBean.getBookId());
                            dbChineseBookInfo.setBookCode(listBean.getNumber());
                            dbChineseBookInfo.setPicUrl(listBean.getPicUrl());
                            dbChineseBookInfo.setResourceUrl(listBean.getResourceUrl());
                            dbChineseBookInfo.setName(listBean.getName());
                            dbChineseBookInfo.setTotalPage(listBean.getTotalPage());
                            if (listBean.getSubjectLabels() != null) {
                                // Subject labels are stored as a JSON string and left unset when
                                // the book has none.
                                dbChineseBookInfo.setSubjectLabels(GsonParseUtils.toJson(listBean.getSubjectLabels()));
                            }
                            LogUtil.e("添加到数据库信息：" + dbChineseBookInfo.getBookId());
                            // A newly cached book starts as not downloaded.
                            dbChineseBookInfo.setIsDownload(false);
                            // A book already stored for this child keeps its one row.
                            if (DbChineseHelper.queryDbById(listBean.getBookId()) != null) return;
                            // The last-book flag is passed on to the insert.
                            DbChineseHelper.insertDb(dbChineseBookInfo, isNeedRefresh);
                        } catch (Exception e) {
                            // A failure while caching is only logged; the shelf add has already
                            // succeeded on the server.
                            e.printStackTrace();
                        }
                    }
                });
    }


    //切换fragment，当Fragment已被添加就直接显示，反之就添加，避免fragment被多次添加
    public void switchFragment(Fragment currentFragment, Fragment targetFragment) {
        //判断currentFragment是否为空，目标Fragment是否为当前Fragment。
        if (currentFragment != null && targetFragment != currentFragment) {

            //判断目标Fragment是否已被添加到activity中。 没有添加就添加，已添加就直接显示
            if (!targetFragment.isAdded()) {
                // The target is not yet in the container, so it is added while the old fragment is
                // hidden. This happens at most once per fragment.
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.fl_content, targetFragment)
                        .commitAllowingStateLoss();
            } else {
                // The target is already added, so hide and show keep both fragments alive with
                // their state instead of creating them again.
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(targetFragment)
                        .commitAllowingStateLoss();
            }
            // The parameter shadows the field, so this. is needed to update the tracked fragment.
            this.currentFragment = targetFragment;
        } else if (currentFragment == null) {

            //当前Fragment为空，目标Fragment没有添加就给添加进来
            if (targetFragment != null && !targetFragment.isAdded()) {
                // This is the first fragment placed in fl_content; initView reaches this path with
                // a null current fragment.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_content, targetFragment)
                        .commitAllowingStateLoss();
                this.currentFragment = targetFragment;
            } else if (targetFragment != null) {

                //已添加就直接显示
                getSupportFragmentManager().beginTransaction()
                        .show(targetFragment)
                        .commitAllowingStateLoss();
                // An already-added target with no current fragment is only shown again.
                this.currentFragment = targetFragment;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; those
        // fields are null before this call.
        ButterKnife.bind(this);
    }
}
