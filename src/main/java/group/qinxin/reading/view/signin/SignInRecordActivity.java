/*
 * Shows a child's coin account totals and a paged list of coin usage records. initView fills the
 * header from saved preferences and wires pull-to-refresh and load-more to initRecordData. initNet
 * then requests the account totals and the first record page as two independent calls. items is
 * shared with SignRecordAdapter, and pageNum is the paging cursor: refresh sets it to 1, load-more
 * advances it, and the record callbacks clear or append to items or roll the cursor back.
 */
package group.qinxin.reading.view.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.AccountCoinInfoEntity;
import com.priberio.lib_public.entity.SignUseEntity;
import com.priberio.lib_public.entity.SignUseRecordEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.PrefUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.SignRecordAdapter;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.RoundImageView;
import group.qinxin.reading.view.customview.dialog.BlueCoinUseProlemDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInRecordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_usergrade)
    TextView tvUsergrade;
    @BindView(R.id.tv_all_coin_num)
    TextView tvAllCoinNum;
    @BindView(R.id.tv_dueto_coin_num)
    TextView tvDuetoCoinNum;
    @BindView(R.id.tv_coin_desc)
    TextView tvCoinDesc;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    private SignRecordAdapter signRecordAdapter;
    private List<SignUseRecordEntity> items = new ArrayList<>();
    private BlueCoinUseProlemDialog blueCoinUseProlemDialog;

    /**
     * Opens this screen; no new-task flag is added, so a caller with a non-Activity context must
     * supply one.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SignInRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_signin_record);
    }

    @Override
    protected void initView() {
        // The header icon is loaded only when a stored URI string exists; otherwise the layout's
        // default image stays. Name and grade fall back to empty text.
        String headerIcon = PrefUtils.getString(this, "LANMEI_CHILD_ICON", "");
        if (!TextUtils.isEmpty(headerIcon)) {
            Glide.with(this).load(Uri.parse(headerIcon)).into(ivHeader);
        }
        tvUsername.setText(PrefUtils.getString(this, "LANMEI_CHILD_NAME", ""));
        tvUsergrade.setText(PrefUtils.getString(this, "LANMEI_CHILD_GRADE", ""));

        // The adapter is given the items list itself, so the record callbacks fill it in place.
        signRecordAdapter = new SignRecordAdapter(this, items);
        rvRecord.setLayoutManager(new RewriteLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvRecord.setAdapter(signRecordAdapter);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page; the success callback then clears
                // items before adding the new results.
                pageNum = 1;
                initRecordData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is advanced before the request and onFailure rolls it back, so the next
                // load-more asks for that page again.
                pageNum++;
                initRecordData();
            }
        });

    }

    @Override
    protected void initNet() {
        // The two requests are independent, so the totals and the list can fill in either order,
        // and one can fail without affecting the other.
        initAccountCoinInfo();
        initRecordData();
    }

    private void initAccountCoinInfo() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService()
                .useCoinrGetAccount(params)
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
                        ToastUtils.showFail(SignInRecordActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean baseResultBean) {
                        super.onSuccess(baseResultBean);
                        try {
                            if (baseResultBean != null) {
                                // The cast assumes this endpoint's data is an
                                // AccountCoinInfoEntity; any exception, a ClassCastException
                                // included, is caught below and only logged, leaving the totals
                                // unchanged.
                                AccountCoinInfoEntity accountCoinInfoEntity = (AccountCoinInfoEntity) baseResultBean.getData();
                                if (accountCoinInfoEntity != null) {
                                    // Concatenating with an empty string turns the values into
                                    // text; a bare int passed to setText would be read as a
                                    // resource id.
                                    tvAllCoinNum.setText(accountCoinInfoEntity.getAllCoinNum() + "");
                                    tvDuetoCoinNum.setText(accountCoinInfoEntity.getExpireCoin() + "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void initRecordData() {
        Map<String, Object> params = new HashMap<>();
        // pageNum was set to 1 by a refresh or advanced by load-more before this call.
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        ServiceFactory.newApiService()
                .useCoinrGetDetail(params)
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
                        // The guard keeps the cursor at 1 when the first page fails. Example:
                        // load-more moves pageNum from 2 to 3, the request fails, and pageNum
                        // returns to 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Both indicators are finished because the request may have come from
                        // either gesture or from the initial load.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        ToastUtils.showFail(SignInRecordActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean baseResultBean) {
                        super.onSuccess(baseResultBean);
                        try {
                            // Page 1 replaces the list, so a refresh drops old rows, and later
                            // pages append. Example: with 10 rows per page, items holds 10 rows
                            // after page 1 and 20 after page 2.
                            if (1 == pageNum) {
                                items.clear();
                            }

                            if (baseResultBean != null && baseResultBean.getData() != null) {
                                SignUseEntity entity = (SignUseEntity) baseResultBean.getData();
                                if (entity != null) {
                                    List<SignUseRecordEntity> subCommons = entity.getList();
                                    // A missing or empty page adds nothing, but replaceData still
                                    // runs, so the adapter shows the current items.
                                    if (subCommons != null && subCommons.size() > 0) {
                                        items.addAll(subCommons);
                                    }
                                }
                            }

                            signRecordAdapter.replaceData(items);
                            // The empty view appears only when no rows remain at all, not when a
                            // later page comes back empty.
                            if (items.size() == 0) {
                                setEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // This runs even if parsing threw, so the refresh or load-more spinner
                            // never stays open after a success response.
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_coin_desc})
    public void onViewClick(View v) {
        // Taps that FastDoubleClick judges too soon after the previous one are dropped, so a
        // double tap does not run the action twice.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_coin_desc:
                showCoinUseDialog();
                break;
            default:
                break;

        }
    }

    private void showCoinUseDialog() {
        // The dialog is created once, on first use, and reused for later taps.
        if (blueCoinUseProlemDialog == null) {
            blueCoinUseProlemDialog = new BlueCoinUseProlemDialog(this, R.style.update_dialog);
        }
        blueCoinUseProlemDialog.show();
    }

    private void setEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null, false);
        TextView tvEmptyData = emptyView.findViewById(R.id.tv_empty_data);
        tvEmptyData.setText("暂无数据");
        // Clears the adapter's data before attaching the empty layout, whose text reads "no data
        // yet".
        signRecordAdapter.setNewData(null);
        signRecordAdapter.setEmptyView(emptyView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the onViewClick handler to this activity; this needs the
        // content view to be set already.
        ButterKnife.bind(this);
    }
}
