/*
 * Shows the books of one reading-plan week as a cover and a name. The cover is loaded with Glide,
 * with 19-pixel rounded corners, and set as the image view's background. The name's selected state
 * comes from one flag passed to the constructor, so every row in the adapter shares it.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.entity.StageWeekInfosBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class ReadPlanInWeekAdapter extends BaseQuickAdapter<StageWeekInfosBean.AppBookVosBean, BaseViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's lifetime; the value 1 marks every book name as selected.
     */
    private int isNew;

    public ReadPlanInWeekAdapter(Context context, List<StageWeekInfosBean.AppBookVosBean> data,int isNew) {
        super(R.layout.item_readplan_inweek, data);
        this.context = context;
        this.isNew = isNew;
    }

    @Override
    protected void convert(BaseViewHolder helper, StageWeekInfosBean.AppBookVosBean item) {

        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        // A ViewTarget tied to the cover view lets Glide attach the request to that view. The
        // callback still draws into the background, not the image content.
        Glide.with(context).load(item.getPicUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(19))).into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // setBackground needs API 16, so on older devices no cover appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivBookCover.setBackground(resource);
                }
            }
        });

        TextView tvBookName = helper.getView(R.id.tv_book_name);

        tvBookName.setText(item.getName());
        // Any isNew other than 1 clears the selected state, so recycled rows always match the
        // adapter's flag.
        tvBookName.setSelected(isNew == 1);
    }
}
