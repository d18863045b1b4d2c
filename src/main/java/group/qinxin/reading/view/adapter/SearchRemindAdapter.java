/*
 * Shows suggestion strings while the user types. Each one is built through
 * StringUtil.getStyleSpannable from the suggestion and the current query set by setSearchText, and
 * with no query the plain string is shown in a fixed color.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.priberio.lib_public.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class SearchRemindAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;
    private String mainText;

    public SearchRemindAdapter(Context context, List<String> data) {
        super(R.layout.item_standard_textview, data);
        this.context = context;
    }

    /**
     * Stores the query used by later binds. It does not refresh the list, so only rows bound after
     * this call reflect it.
     */
    public void setSearchText(String text) {
        mainText = text;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvMenuContent = helper.getView(R.id.tv_menu_content);
        tvMenuContent.setText(TextUtils.isEmpty(item) ? "" : item);
        // A null query takes the plain branch, while an empty but non-null query still goes
        // through getStyleSpannable.
        if (mainText != null) {
            SpannableString name = StringUtil.getStyleSpannable(item,mainText);
            tvMenuContent.setText(name);
        } else {
            tvMenuContent.setText(item);
            tvMenuContent.setTextColor(context.getResources().getColor(R.color.color_061F3B));
        }
    }
}
