/*
 * Shows each string of the list as one tag in the item_tag_book layout.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BookTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;
    public BookTagAdapter(Context context,List<String> data) {
        super(R.layout.item_tag_book, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTag= (TextView) helper.getView(R.id.tv_tag);
        // Appending an empty string turns a null tag into the text "null" rather than passing null
        // to setText.
        tvTag.setText(item+"");
    }
}
