/*
 * Lists coin distribution per page. Each row shows a page number and a remaining-coin count, and
 * both views take the item's selected flag.
 */
package group.qinxin.reading.view.adapter.english;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.CoinDistributionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class EnglishFightCoinDistributeAdapter extends BaseQuickAdapter<CoinDistributionEntity, BaseViewHolder> {

    Context context;

    public EnglishFightCoinDistributeAdapter(Context context, List<CoinDistributionEntity> data) {
        super(R.layout.item_englishfight_coin_distribute, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinDistributionEntity item) {
        helper.setText(R.id.tv_page_num,""+item.getPageNum());
        // Remaining coins are three times getAllCoinNum minus getGainCoinNum, so values of 5 and 4
        // show "剩余：11". A gain larger than three times the total shows a negative number.
        helper.setText(R.id.tv_surplus_coin,"剩余："+(3*item.getAllCoinNum()-item.getGainCoinNum()));

        TextView tv_page_num = helper.getView(R.id.tv_page_num);
        TextView tv_surplus_coin = helper.getView(R.id.tv_surplus_coin);

        tv_page_num.setSelected(item.isSelect());
        tv_surplus_coin.setSelected(item.isSelect());
    }
}
