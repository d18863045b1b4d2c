/*
 * Shows one child label as a text chip whose selected state follows the bean's isSelect flag.
 * GradeAdapter builds it once per grade row and forwards taps on it.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.ChildLabelInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class GradeChildAdapter extends BaseQuickAdapter<ChildLabelInfoBean, BaseViewHolder> {

    private Context context;

    public GradeChildAdapter(Context context, List<ChildLabelInfoBean> data) {
        super(R.layout.item_choose_interest, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChildLabelInfoBean item) {

        TextView tv_interest = helper.getView(R.id.tv_interest);

        // The selected state is set both ways on every bind, so a recycled chip never keeps the
        // previous label's highlight.
        if (item.isSelect()) {
            tv_interest.setSelected(true);
        } else {
            tv_interest.setSelected(false);
        }
        tv_interest.setText(item.getName());
    }
}
