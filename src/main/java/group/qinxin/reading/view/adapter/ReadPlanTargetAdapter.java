package group.qinxin.reading.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

/**
 * One growth-target line of a reading stage per row.
 */
public class ReadPlanTargetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;

    public ReadPlanTargetAdapter(Context context, List<String> datas) {
        // Each String is the whole text of tv_target in one item_readplan_target row.
        super(R.layout.item_readplan_target, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_target, item);
    }
}
