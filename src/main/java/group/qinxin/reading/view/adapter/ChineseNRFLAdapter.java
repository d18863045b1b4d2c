package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one label per item, each item tinted with one of six backgrounds that repeat in a fixed
 * cycle.
 */
public class ChineseNRFLAdapter extends BaseQuickAdapter<BookScreenLableEntity, BaseViewHolder> {

    private List<Integer> nrflBackground;
    Context context;

    public ChineseNRFLAdapter(Context context, List<BookScreenLableEntity> datas) {
        super(R.layout.item_chinese_nrfl, datas);
        this.context = context;
        nrflBackground = new ArrayList<>();
        nrflBackground.clear();

        // one block of six backgrounds per six items, plus one spare block
        // For 14 items mul is 2, so 3 blocks give 18 backgrounds, always at least one per
        // position.
        int mul = datas != null ? datas.size() / 6 : 0;
        for (int i = 0; i < mul + 1; i++) {
            nrflBackground.add(R.drawable.shape_bg_dee9ff_corner33);
            nrflBackground.add(R.drawable.shape_bg_f0fdc3_corner33);
            nrflBackground.add(R.drawable.shape_bg_fff3c7_corner33);
            nrflBackground.add(R.drawable.shape_bg_ffebd6_corner33);
            nrflBackground.add(R.drawable.shape_bg_d1efff_corner33);
            nrflBackground.add(R.drawable.shape_bg_fae4ff_corner33);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BookScreenLableEntity item) {
        helper.setText(R.id.tv_nrfl_name, item.getName());

        LinearLayout ll_nrfl = helper.getView(R.id.ll_nrfl);
        // The background is chosen by adapter position, wrapping around the list built in the
        // constructor so items added after construction repeat the same cycle.
        ll_nrfl.setBackground(context.getResources().getDrawable(nrflBackground.get(helper.getAdapterPosition() % nrflBackground.size())));


    }
}
