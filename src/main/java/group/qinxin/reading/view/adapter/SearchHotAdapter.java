/*
 * Binds a list of hot-search strings to pill-shaped rows. The first row gets a hot icon, an accent
 * text color and its own background, and every other row gets the plain style. The context passed
 * in is only used to look up colors and drawables.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;

    public SearchHotAdapter(Context context, List<String> data) {
        super(R.layout.item_search_content, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout llSearchContent = helper.getView(R.id.ll_search_content);
        TextView tvSearchContent = helper.getView(R.id.tv_search_content);
        ImageView ivHotSearch = helper.getView(R.id.iv_hot_search);
        helper.setText(R.id.tv_search_content, item);
        int position = helper.getAdapterPosition();
        // Both branches set the icon, the text color and the background because rows are recycled.
        // A view that once showed position 0 must be reset when it is reused for a later position.
        if (position == 0) {
            ivHotSearch.setVisibility(View.VISIBLE);
            tvSearchContent.setTextColor(context.getResources().getColor(R.color.color_EE6847));
            llSearchContent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_ee684710_corner40));
        } else {
            tvSearchContent.setTextColor(context.getResources().getColor(R.color.color_1F6388));
            llSearchContent.setBackground(context.getResources().getDrawable(R.drawable.bg_6c9eb8_dcf0ff_selector));
            ivHotSearch.setVisibility(View.GONE);
        }

    }
}
