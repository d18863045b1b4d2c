/*
 * Shows menu entries, each as a text label with an icon. The name and icon both come from a
 * MenuSelectBean.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.MenuSelectBean;

import java.util.List;

public class MenuSelectAdapter extends BaseQuickAdapter<MenuSelectBean, BaseViewHolder> {
    Context context;

    public MenuSelectAdapter(Context context, List<MenuSelectBean> datas) {
        super(R.layout.item_menu_info, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuSelectBean item) {
        helper.setText(R.id.tv_menu_content, item.getName());

        ImageView iv_menu_icon = helper.getView(R.id.iv_menu_icon);
        // The icon is applied as the view's background rather than its image content, so it scales
        // to the view's bounds.
        iv_menu_icon.setBackground(item.getIcon());
    }
}
