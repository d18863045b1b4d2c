/*
 * Binds filter labels as text items whose selected state follows each entity's flag.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

/* 标签筛选类型*/
public class BookScreenLableAdapter extends BaseQuickAdapter<BookScreenLableEntity, BaseViewHolder> {
    Context context;

    public BookScreenLableAdapter(Context context, List<BookScreenLableEntity> data) {
        super(R.layout.item_allbook_screen,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookScreenLableEntity item) {
       TextView tvScreen = helper.getView(R.id.tv_screen);
       // Concatenating with "" shows a null name as the text "null".
       tvScreen.setText(""+item.getName());
       // The selected state is set on every bind, so a recycled label takes on its new entity's
       // flag.
       tvScreen.setSelected(item.isSelect());
    }
}
