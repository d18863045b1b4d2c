/*
 * Binds sign-in coin records, one per row. Each row shows the creation time formatted by
 * DateUtil.toDateTimeString, the remark, and the coin amount as text.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;

import com.priberio.lib_public.entity.SignUseRecordEntity;
import com.priberio.lib_public.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class SignRecordAdapter extends BaseQuickAdapter<SignUseRecordEntity, BaseViewHolder> {

    Context context;

    public SignRecordAdapter(Context context, List<SignUseRecordEntity> data) {
        super(R.layout.item_sign_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignUseRecordEntity item) {
        // Any exception from these steps is printed and swallowed. A bad record then has only the
        // fields set before the failure updated, and the rest of the list still binds.
        try {
            helper.setText(R.id.tv_coin_usetime, DateUtil.toDateTimeString(item.getCreateTime()));
            helper.setText(R.id.tv_coin_usef, item.getRemark());
            helper.setText(R.id.tv_coin_usenum, "" + item.getCoin());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
