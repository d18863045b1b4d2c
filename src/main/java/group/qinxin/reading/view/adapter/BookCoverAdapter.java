/*
 * Renders selectable cover choices: each row copies its entity's selection flag onto the container
 * and loads the cover URL with 50-pixel rounded corners as the image view's background. All
 * binding sits in one try block, so an exception is printed and the row is left as far as binding
 * got.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberio.lib_public.entity.BookCoverDetailEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BookCoverAdapter extends BaseQuickAdapter<BookCoverDetailEntity, BaseViewHolder> {

    Context context;
    public BookCoverAdapter(Context context, List<BookCoverDetailEntity> data) {
        super(R.layout.item_book_cover,data);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, BookCoverDetailEntity item) {
        try {
            LinearLayout llCoverBg = helper.getView(R.id.ll_cover_bg);
            // The selected state drives state-based drawables, so the highlight follows
            // item.isSelect() each time the row is bound.
            llCoverBg.setSelected(item.isSelect());
            final ImageView ivBookCover = helper.getView(R.id.iv_book_cover);

            Glide.with(context).load(item.getCoverUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // View.setBackground needs API 16; below that the cover is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ivBookCover.setBackground(resource);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
