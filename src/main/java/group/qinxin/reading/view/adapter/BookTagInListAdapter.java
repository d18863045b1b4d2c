/*
 * Shows each string as one tag in the item_tag_inlist layout; BookShelfAdapter and
 * ChineseJXBDAdapter use it for the subject labels of their rows.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BookTagInListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;
    public BookTagInListAdapter(Context context,List<String> data) {
        super(R.layout.item_tag_inlist, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTag= (TextView) helper.getView(R.id.tv_tag);
        // A null label becomes the text "null" through the string concatenation.
        tvTag.setText(item+"");
    }
}
