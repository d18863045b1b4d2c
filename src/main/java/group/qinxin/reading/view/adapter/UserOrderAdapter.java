package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.ShelfGroupEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

/**
 * Order list row. The five views are looked up but nothing is bound to them, so rows show the
 * layout defaults.
 */
public class UserOrderAdapter extends BaseQuickAdapter<ShelfGroupEntity, BaseViewHolder> {

    Context context;

    public UserOrderAdapter(Context context, List<ShelfGroupEntity> data) {
        super(R.layout.item_user_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfGroupEntity item) {
        TextView tvBuyContent = helper.getView(R.id.tv_buy_content);
        TextView tvBuyDate = helper.getView(R.id.tv_buy_date);
        TextView tvBuyEnddate = helper.getView(R.id.tv_buy_enddate);
        TextView tvBuyMoney = helper.getView(R.id.tv_buy_money);
        TextView tvBuyDetail = helper.getView(R.id.tv_buy_detail);

    }
}
