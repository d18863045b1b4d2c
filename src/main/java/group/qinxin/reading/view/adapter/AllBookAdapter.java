/*
 * Binds each book entry to a row of the all-books list: the name goes into a text view, and Glide
 * loads the cover URL with 15-pixel rounded corners. The loaded drawable is set as the cover
 * view's background rather than its image, through a ViewTarget tied to that view.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class AllBookAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {

    /**
     * Used to start the Glide request in convert.
     */
    Context context;

    public AllBookAdapter(Context context, List<BookBaseInfoEntity> data) {
        super(R.layout.item_book_all,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        helper.setText(R.id.tv_book_name,item.getName());
        Glide.with(context).load(item.getPicUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // View.setBackground exists from API 16, so on older devices the cover is not
                // drawn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivBookCover.setBackground( resource );
                }
            }
        });
    }
}
