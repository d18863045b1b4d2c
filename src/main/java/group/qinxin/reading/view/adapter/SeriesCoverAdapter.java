/*
 * Shows series cover images from a list of URL strings. Each is loaded with Glide, with a 60px
 * corner radius, into the image view's background rather than its image source. A tag on the view
 * holds the URL last bound, and the load result is applied only if the tag still refers to that
 * same string object.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.TvMyLinearLayout;

import java.util.List;

public class SeriesCoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;

    public SeriesCoverAdapter(Context context, List<String> data) {
        super(R.layout.item_series_book, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TvMyLinearLayout llCoverBg = helper.getView(R.id.ll_cover_bg);
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(60));
        // The target is not bound to the view, so each load is tagged with its URL and a late load
        // for a reused row is dropped.
        ivBookCover.setTag(R.id.iv_book_cover, item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Resetting the background first stops a reused row from showing the earlier cover
            // while the new load is in flight. On devices below API 16, neither this reset nor the
            // loaded result is applied.
            ivBookCover.setBackground(null);
        }
        Glide.with(context).load(item).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        && ivBookCover.getTag(R.id.iv_book_cover) == item) {
                    ivBookCover.setBackground(resource);
                }
            }
        });
    }
}
