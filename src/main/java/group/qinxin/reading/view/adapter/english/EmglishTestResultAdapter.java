/*
 * Shows one numbered circle per test question, with its color set by whether the answer was right.
 */
package group.qinxin.reading.view.adapter.english;

import android.content.Context;
import android.widget.TextView;

import com.priberio.lib_public.entity.TestContentEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class EmglishTestResultAdapter extends BaseQuickAdapter<TestContentEntity, BaseViewHolder> {

    Context context;

    public EmglishTestResultAdapter(Context context, List<TestContentEntity> data) {
        super(R.layout.item_englishtest_result, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TestContentEntity item) {

        TextView tvQuestionNum  = helper.getView(R.id.tv_question_num);
        // The number is the adapter position plus one, so the row at position 0 shows "1" and the
        // row at position 4 shows "5".
        tvQuestionNum.setText(""+(helper.getAdapterPosition()+1));
        // Either branch sets a background, so a recycled circle always takes this item's right or
        // wrong shape.
        if(item.isRight()){
            tvQuestionNum .setBackground(context.getResources().getDrawable(R.drawable.shape_bg_oval_9fd00e));
        }else{
            tvQuestionNum .setBackground(context.getResources().getDrawable(R.drawable.shape_bg_oval_ee6847));
        }
    }
}
