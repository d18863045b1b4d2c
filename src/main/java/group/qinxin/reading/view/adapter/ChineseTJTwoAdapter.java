/*
 * Binds book entries into a recommendation row showing the name and a rounded cover. The cover is
 * fetched asynchronously with Glide and applied as the view's background. Before the load starts,
 * the cover view is tagged with the cover URL string. The callback applies the image only if that
 * tag still holds the same string, so a late image cannot overwrite a row that was rebound to
 * another book.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class ChineseTJTwoAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {

    Context context;

    public ChineseTJTwoAdapter(Context context, List<BookBaseInfoEntity> datas) {
        super(R.layout.item_chinese_tjtwo, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        TextView tv_book_lable_type = helper.getView(R.id.tv_book_lable_type);
        helper.setText(R.id.tv_book_name, item.getName());

        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        // The URL is kept in a final local so the same String object is both stored in the tag and
        // captured by the callback.
        final String picUrl = item.getPicUrl();
        ivBookCover.setTag(R.id.iv_book_cover, picUrl);

        Glide.with(context)
                .load(picUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The check uses !=, a reference comparison. It passes only when the tag
                        // is still the exact String instance stored by this bind.
                        if (ivBookCover.getTag(R.id.iv_book_cover) != picUrl) {
                            return;
                        }
                        // setBackground requires API 16, so below that the loaded cover is
                        // discarded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(resource);
                        }
                    }
                });
    }
}
