/*
 * Lists the levels of a failed challenge. Each row is labeled by its position and shows the level
 * name and a rounded cover, loaded with Glide into the image view's background.
 */
package group.qinxin.reading.view.adapter.english;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.priberio.lib_public.entity.EnglishFightEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class EnglishFightFailAdapter extends BaseQuickAdapter<EnglishFightEntity, BaseViewHolder> {

    Context context;

    public EnglishFightFailAdapter(Context context, List<EnglishFightEntity> data) {
        super(R.layout.item_englishfight_fail, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishFightEntity item) {
        // Position 0 gives "第1关" and position 2 gives "第3关". The label follows list order, not any
        // number stored in the item.
        helper.setText(R.id.tv_book_lable_type, "第" + (helper.getAdapterPosition() + 1) + "关");
        helper.setText(R.id.tv_book_name, item.getName());
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        // The corner radius of 15 is in pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((15)));
        // The anonymous target is not tied to the view, so the view is tagged with its item and a
        // late load for a row that has been reused for another item is ignored.
        ivBookCover.setTag(R.id.iv_book_cover, item);
        Glide.with(context).load(item.getCoverUrl()).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // This is a reference comparison: if the view has since been bound to a different
                // entity object, the late result is dropped. If the same object is bound again,
                // the check still passes.
                if (ivBookCover.getTag(R.id.iv_book_cover) != item) {
                    return;
                }
                // setBackground needs API 16, so on older devices the cover is not shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivBookCover.setBackground(resource);
                }
            }
        });
    }
}
