/*
 * Shows grades as rows, each with a title and a nested six-column grid of child labels. Every bind
 * builds a fresh GradeChildAdapter for that grade's labels. A tap on a child is reported through
 * ChooseClickListener as two indices: the grade row's position and the tapped label's position.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.GradeInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GradeInfoEntity, BaseViewHolder> {

    private Context context;

    /**
     * May stay null; clicks are then ignored.
     */
    public ChooseClickListener clickListener;

    public interface ChooseClickListener {
        /**
         * parent is the grade row's adapter position and child is the index within that grade's
         * label list.
         */
        void chooseClick(int parent, int child);
    }

    public void setChooseListener(ChooseClickListener chooseListener) {
        clickListener = chooseListener;
    }

    public GradeAdapter(Context context, List<GradeInfoEntity> data) {
        super(R.layout.item_choose_grade, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeInfoEntity item) {

        RecyclerView rv_child = helper.getView(R.id.rv_child);
        helper.setText(R.id.tv_grade, item.getName());
        rv_child.setLayoutManager(new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false));
        // A new child adapter and layout manager are created on every bind, so the nested grid
        // always reflects the list returned by getChildLabelInfo at that moment.
        GradeChildAdapter childAdapter = new GradeChildAdapter(context, item.getChildLabelInfo());
        rv_child.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (clickListener != null) {
                    // The row position is read when the click happens, not when the row was bound,
                    // so it stays correct after items move.
                    clickListener.chooseClick(helper.getAdapterPosition(), position);
                }
            }
        });
    }

}
