/*
 * Lists reading-level explanation entries. Each row shows four text fields taken from one
 * LansiExplainEntity.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;

import com.priberio.lib_public.entity.LansiExplainEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

/**
 * 蓝思阅读
 */

public class LansiExplainAdapter extends BaseQuickAdapter<LansiExplainEntity, BaseViewHolder> {
    Context context;

    public LansiExplainAdapter(Context context, List<LansiExplainEntity> datas) {
        super(R.layout.item_lansi_explain, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LansiExplainEntity item) {
        // All four text views are written on every bind, so a recycled row never keeps another
        // entry's text.
        helper.setText(R.id.tv_level_name, item.getLevelName());
        helper.setText(R.id.tv_level_value, item.getLevelValue());
        // getFitPeople fills the view with id tv_fix_people.
        helper.setText(R.id.tv_fix_people, item.getFitPeople());
        helper.setText(R.id.tv_level_explain, item.getLevelExplain());
    }
}
