/*
 * Binds the left-hand menu entries of the user center. Each row shows the item's name and marks
 * its text view selected when the item is checked, so any selected-state resources of that view
 * follow the item's flag.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.LeftItemBean;

import java.util.List;

public class UserCenterLeftMenuAdapter extends BaseQuickAdapter<LeftItemBean, BaseViewHolder> {

    Context context;

    public UserCenterLeftMenuAdapter(Context context, List<LeftItemBean> data) {
        super(R.layout.item_usercenter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeftItemBean item) {
        helper.setText(R.id.tv_menu_content, item.getName());
        TextView tvMenuContent = helper.getView(R.id.tv_menu_content);
        // Setting selected on every bind, whether true or false, clears the state a recycled row
        // carried from its earlier item.
        tvMenuContent.setSelected(item.ischecked());
    }
}
