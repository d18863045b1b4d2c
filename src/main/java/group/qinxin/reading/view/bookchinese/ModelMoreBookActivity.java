package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.ChineseBookCityEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.AllBookAdapter;
import group.qinxin.reading.view.detail.BookDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All books of one home module ("查看更多"): the module's picture, title and introduction over a two-row book grid
 * that loads the module's books page by page (modelDataMore); a book opens its detail.
 */
public class ModelMoreBookActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more_cover)
    ImageView ivMoreCover;
    @BindView(R.id.tv_more_introduce)
    TextView tvMoreIntroduce;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshHorizontal swipeRefreshLayout;

    private AllBookAdapter allBookAdapter;
    private List<BookBaseInfoEntity> items = new ArrayList<>();
    private String configId;
    /**
     * One-based. Refresh sets it to 1, load-more raises it before the request, and a failure takes
     * it back.
     */
    private int page = 1;
    /**
     * Books asked for per request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * initView reads the extras by these same keys; configId picks the module whose books are
     * listed.
     */
    public static void start(Context context, String configId, String moreTitle, String moreIntroduction,
                             String moreUrl) {
        Intent intent = new Intent(context, ModelMoreBookActivity.class);
        intent.putExtra("configId", configId);
        intent.putExtra("moreTitle", moreTitle);
        intent.putExtra("moreIntroduction", moreIntroduction);
        intent.putExtra("moreUrl", moreUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_model_more);
    }

    @Override
    protected void initView() {
        configId = getIntent().getStringExtra("configId");
        String moreTitle = getIntent().getStringExtra("moreTitle");
        // An empty or missing title falls back to R.string.ckgd.
        tvTitle.setText(TextUtils.isEmpty(moreTitle) ? getString(R.string.ckgd) : moreTitle);
        tvMoreIntroduce.setText(getIntent().getStringExtra("moreIntroduction"));
        String moreUrl = getIntent().getStringExtra("moreUrl");
        // Without a picture URL the cover is hidden rather than left blank.
        if (TextUtils.isEmpty(moreUrl)) {
            ivMoreCover.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(moreUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(ivMoreCover);
        }
        allBookAdapter = new AllBookAdapter(this, items);
        // With horizontal orientation the span count 2 means two rows, and the grid grows sideways
        // column by column.
        rvBook.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        rvBook.setAdapter(allBookAdapter);
        allBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes items, the list the adapter is given on every success.
                BookDetailActivity.start(ModelMoreBookActivity.this, items.get(position).getBookId());
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting first makes onSuccess clear the old books before adding page 1.
                page = 1;
                initData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so onFailure can undo it and a retry asks for the
                // same page, e.g. failing on 4 goes back to 3.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void initNet() {
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("configId", configId);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        // The request runs on the io thread; results come back on the main thread because they
        // touch items and the views.
        ServiceFactory.newApiService().modelDataMore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // A failed page 1 keeps page at 1; a failed refresh keeps the books
                        // already shown.
                        if (page > 1) {
                            page--;
                        }
                        // Both are ended because either a refresh or a load-more may have started
                        // this request.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        ToastUtils.showFail(ModelMoreBookActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        // Old books are cleared only when the new first page has arrived, so they
                        // stay on screen until then.
                        if (1 == page) {
                            items.clear();
                        }
                        if (result != null && result.getData() != null) {
                            // Assumes the data is a ChineseBookCityEntity; any other type throws a
                            // ClassCastException here.
                            List<BookBaseInfoEntity> list = ((ChineseBookCityEntity) result.getData()).getList();
                            // A null list adds nothing; after a refresh the grid is then empty.
                            if (list != null) {
                                items.addAll(list);
                            }
                        }
                        // Shows the whole accumulated list, not only the newest page.
                        allBookAdapter.replaceData(items);
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
