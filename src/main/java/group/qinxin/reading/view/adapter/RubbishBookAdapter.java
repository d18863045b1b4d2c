/*
 * Shows books in a recycle-bin list, each with a name, a rounded cover and a visible restore
 * button. Taps on the restore button are not handled here. They are registered as child clicks, so
 * the library delivers them to the adapter's item-child click listener together with the row
 * position.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.entity.ShelfBookListEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class RubbishBookAdapter extends BaseQuickAdapter<ShelfBookListEntity.ListBean, BaseViewHolder> {
    Context context;

    public RubbishBookAdapter(Context context, List<ShelfBookListEntity.ListBean> bookInfoBeans) {
        super(R.layout.item_book_rubbish, bookInfoBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfBookListEntity.ListBean item) {
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        helper.setText(R.id.tv_book_name, item.getName());

        TextView tvRestoreBook = helper.getView(R.id.tv_restore_book);
        // The restore button is made visible on every bind, whatever state the layout or a
        // recycled row left it in.
        tvRestoreBook.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(item.getPicUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // setBackground needs API 16, so older devices show no cover.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(resource);
                        }
                    }
                });

        // This registers the restore button for BaseQuickAdapter's child-click callback. Without
        // it, taps on the button would reach no listener set through the adapter.
        helper.addOnClickListener(R.id.tv_restore_book);
    }
}
