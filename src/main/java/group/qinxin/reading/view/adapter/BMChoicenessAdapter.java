/*
 * Fills each row of the choiceness grid with the classify name of one BMClaasifyBean, inflating
 * item_bm_choiceness_child for every entry.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.BMClaasifyBean;

import java.util.List;

public class BMChoicenessAdapter extends BaseQuickAdapter<BMClaasifyBean, BaseViewHolder> {

    Context context;

    public BMChoicenessAdapter(Context context, List<BMClaasifyBean> data) {
        // BaseQuickAdapter inflates this layout id for each row and calls convert on every bind.
        super(R.layout.item_bm_choiceness_child,data);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, BMClaasifyBean item) {
        helper.setText(R.id.tv_book_cover_name,item.getClassifyName());
        ImageView view = helper.getView(R.id.iv_book_cover);
    }
}
