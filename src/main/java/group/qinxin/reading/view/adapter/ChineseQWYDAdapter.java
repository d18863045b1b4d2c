/*
 * Inflates the item_chinese_qwyd layout once for each BookRoomBean in the list. The bind step
 * writes nothing from the bean, so every row shows the layout exactly as it was inflated.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.BookRoomBean;

import java.util.List;

public class ChineseQWYDAdapter extends BaseQuickAdapter<BookRoomBean, BaseViewHolder> {
    Context context;

    public ChineseQWYDAdapter(Context context, List<BookRoomBean> datas) {
        super(R.layout.item_chinese_qwyd, datas);
        this.context = context;
    }

    /**
     * The row's views are left untouched on each bind, so a recycled row keeps whatever state its
     * views already had.
     */
    @Override
    protected void convert(BaseViewHolder helper, BookRoomBean item) {

    }
}
