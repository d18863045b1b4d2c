/*
 * Fills each order row by copying the product name, creation time, end time and price from the
 * order entity straight into their text views.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.OrderInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

/**
 * Order list row: what was bought, when, until when, the money and the pay state.
 */
public class UserOrderAdapter extends BaseQuickAdapter<OrderInfoEntity, BaseViewHolder> {

    Context context;

    public UserOrderAdapter(Context context, List<OrderInfoEntity> data) {
        super(R.layout.item_user_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity item) {
        TextView tvBuyContent = helper.getView(R.id.tv_buy_content);
        TextView tvBuyDate = helper.getView(R.id.tv_buy_date);
        TextView tvBuyEnddate = helper.getView(R.id.tv_buy_enddate);
        TextView tvBuyMoney = helper.getView(R.id.tv_buy_money);
        TextView tvBuyDetail = helper.getView(R.id.tv_buy_detail);
        // This adapter applies no formatting or null handling, so the dates and price appear
        // exactly as the entity returns them.
        tvBuyContent.setText(item.getProductName());
        tvBuyDate.setText(item.getCreateTime());
        tvBuyEnddate.setText(item.getEndTime());
        tvBuyMoney.setText(item.getPrice());

    }
}
