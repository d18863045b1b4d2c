/*
 * Binds rows of the item_chinese_jctb layout from a list of BookRoomBean. The book's name is read
 * from each item, while the two classification labels are set to fixed text, identical in every
 * row.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.BookRoomBean;

import java.util.List;

public class ChineseJCTBAdapter extends BaseQuickAdapter<BookRoomBean,BaseViewHolder> {
    Context context;
    public ChineseJCTBAdapter(Context context, List<BookRoomBean> data) {
        super(R.layout.item_chinese_jctb,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRoomBean item) {
        TextView tvBookLableType=helper.getView(R.id.tv_book_lable_type);
        helper.setText(R.id.tv_book_name,item.getName());
        helper.setText(R.id.tv_classify_name_one,"迪士尼");
        helper.setText(R.id.tv_classify_name_two,"童话");
    }
}
