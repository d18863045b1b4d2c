/*
 * Binds each history entry to a row showing its name and a cover loaded by Glide. The cover is
 * drawn as the ImageView's background with rounded corners of radius 20, through a ViewTarget tied
 * to the view, so each row has its own request.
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

public class ChineseHistoryAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {
    Context context;
    public ChineseHistoryAdapter(Context context,List<BookBaseInfoEntity> data) {
        super(R.layout.item_chinese_history,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        helper.setText(R.id.tv_book_name,item.getName());
        ImageView ivBookCover=helper.getView(R.id.iv_book_cover);
        // The cover goes into the view background through a target bound to the view, so binding
        // a recycled row cancels its earlier load.
        Glide.with(context).load(item.getPicUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
                    // Runs as the load begins; putting the placeholder into the background
                    // replaces the cover left from the row's previous item before the new one
                    // arrives.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so on older
                        // versions no cover is drawn.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(placeholder);
                        }
                    }

                    // The loaded, rounded drawable becomes the background; the ImageView's own
                    // image source is never set here.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(resource);
                        }
                    }
                });
    }
}
