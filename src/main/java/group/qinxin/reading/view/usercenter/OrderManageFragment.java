package group.qinxin.reading.view.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priberio.lib_public.entity.OrderInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.UserOrderAdapter;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The child's orders (order list), one row per order; tapping a row loads that order (order info)
 * and shows it in the detail panel.
 */
public class OrderManageFragment extends BaseFragment {

    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.tv_order_empty)
    TextView tvOrderEmpty;
    @BindView(R.id.ll_order_detail)
    View llOrderDetail;
    @BindView(R.id.tv_order_detail)
    TextView tvOrderDetail;

    private UserOrderAdapter adapter;
    private List<OrderInfoEntity> items = new ArrayList<>();

    public static OrderManageFragment newInstance() {
        OrderManageFragment newFragment = new OrderManageFragment();
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_manage, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new UserOrderAdapter(getActivity(), items);
        rvOrder.setLayoutManager(new RewriteLinearLayoutManager(getActivity()));
        rvOrder.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getOrderDetail(items.get(position).getOrderNo());
            }
        });
        getOrderList();
    }

    @OnClick({R.id.tv_order_close})
    public void onViewClick(View view) {
        llOrderDetail.setVisibility(View.GONE);
    }

    private void getOrderList() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().getOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        if (null != getActivity()) {
                            ToastUtils.showFail(getActivity(), message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        items.clear();
                        if (null != o && null != o.getData()) {
                            items.addAll((List<OrderInfoEntity>) o.getData());
                        }
                        adapter.replaceData(items);
                        tvOrderEmpty.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void getOrderDetail(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        ServiceFactory.newApiService().getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        if (null != getActivity()) {
                            ToastUtils.showFail(getActivity(), message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        OrderInfoEntity order = (OrderInfoEntity) o.getData();
                        if (null != order) {
                            tvOrderDetail.setText("订单号：" + order.getOrderNo()
                                    + "\n商品：" + order.getProductName()
                                    + "\n下单时间：" + order.getCreateTime()
                                    + "\n到期时间：" + order.getEndTime()
                                    + "\n金额：" + order.getPrice()
                                    + "\n状态：" + (1 == order.getPayStatus() ? "已支付" : "未支付"));
                            llOrderDetail.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
