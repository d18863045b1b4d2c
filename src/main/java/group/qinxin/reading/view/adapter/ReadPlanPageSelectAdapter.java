/*
 * Shows page-selector items as a single text view whose selected state reflects the bean's checked
 * flag. No text is set during binding, so the label comes from the layout.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.MenuSelectBean;

import java.util.List;

public class ReadPlanPageSelectAdapter extends BaseQuickAdapter<MenuSelectBean, BaseViewHolder> {
    Context context;

    public ReadPlanPageSelectAdapter(Context context, List<MenuSelectBean> datas) {
        super(R.layout.item_page_select, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuSelectBean item) {
        TextView tv_page_select = helper.getView(R.id.tv_page_select);
        // Selected is set from isIschecked on every bind, so a recycled view never keeps an
        // earlier page's highlight.
        tv_page_select.setSelected(item.isIschecked());
    }
}
