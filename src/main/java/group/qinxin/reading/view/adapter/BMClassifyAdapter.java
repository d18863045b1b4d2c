/*
 * Shows each BMClaasifyBean as a classify row whose only bound content is its classify name, set
 * into tv_classify_name of item_bm_classify_child.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.BMClaasifyBean;

import java.util.List;

public class BMClassifyAdapter extends BaseQuickAdapter<BMClaasifyBean, BaseViewHolder> {

    Context context;

    public BMClassifyAdapter(Context context, List<BMClaasifyBean> data) {
        // BaseQuickAdapter keeps this list and calls convert once for each entry it binds.
        super(R.layout.item_bm_classify_child,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BMClaasifyBean item) {
        helper.setText(R.id.tv_classify_name,item.getClassifyName());
        ImageView view = helper.getView(R.id.iv_classify_bg);
    }
}
