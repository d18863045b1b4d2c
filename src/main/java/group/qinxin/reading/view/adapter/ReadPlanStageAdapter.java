/*
 * Shows filter chips for reading-plan stages and age groups. Each chip's label depends on whether
 * the entry has a stage key, and its colour and selected state depend on two flags. A selectable
 * entry is white when selected and dark blue when not. An entry that cannot be selected is drawn
 * in a pale blue.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.priberio.lib_public.entity.AgeGroupEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class ReadPlanStageAdapter extends BaseQuickAdapter<AgeGroupEntity, BaseViewHolder> {
    Context context;

    public ReadPlanStageAdapter(Context context, List<AgeGroupEntity> datas) {
        super(R.layout.item_readplan_screen, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgeGroupEntity item) {

        TextView tvScreen = helper.getView(R.id.tv_screen);

        // without a stage key the entry is an age group, otherwise a stage
        if (TextUtils.isEmpty(item.getStageKey())){
            // Prefixing with "" turns the getter's value into a String. A null value becomes the
            // text "null".
            tvScreen.setText("" + item.getAgeGroup());
        }else {
            tvScreen.setText("" + item.getStage());
        }

        // Only selectable entries update the selected state. For non-selectable ones only the
        // colour changes.
        if (item.isCanSelect()) {

            if (item.isSelect()) {
                tvScreen.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            } else {
                tvScreen.setTextColor(context.getResources().getColor(R.color.color_1F6388));
            }
            tvScreen.setSelected(item.isSelect());
        } else {
            tvScreen.setTextColor(context.getResources().getColor(R.color.color_B9D7E7));
        }

    }
}
