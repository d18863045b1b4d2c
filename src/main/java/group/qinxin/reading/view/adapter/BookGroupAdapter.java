/*
 * Shows the bookshelf's groups, each row with the group name and a cover loaded from getGroupCover
 * with 15-pixel rounded corners. The cover is drawn as the image view's background, both when a
 * load finishes and when Glide clears it, so the background follows the state of the current
 * request.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.entity.ShelfGroupEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BookGroupAdapter extends BaseQuickAdapter<ShelfGroupEntity, BaseViewHolder> {

    /**
     * Passed to Glide.with, which ties the cover requests to this context's lifecycle.
     */
    Context context;

    public BookGroupAdapter(Context context, List<ShelfGroupEntity> data) {
        super(R.layout.item_book_group,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfGroupEntity item) {
        ImageView ivFolderCover = helper.getView( R.id.iv_folder_cover );
        TextView tvFolderName = helper.getView( R.id.tv_folder_name );
        tvFolderName.setText(item.getGroupName());

        // The target is bound to this view, so a recycled row drops its earlier request and cover.
        Glide.with(context).load(item.getGroupCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(new ViewTarget<ImageView, Drawable>(ivFolderCover) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivFolderCover.setBackground( placeholder );
                }
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // 根据SDK版本设置背景
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivFolderCover.setBackground( resource );
                }
            }
        });
    }
}
