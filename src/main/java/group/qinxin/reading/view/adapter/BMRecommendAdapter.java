/*
 * Binds recommended books into item_book_recommend rows, setting the book name and loading the
 * cover URL straight into the cover ImageView through Glide.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BMRecommendAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {

    Context context;


    public BMRecommendAdapter(Context context, List<BookBaseInfoEntity> data) {
        super(R.layout.item_book_recommend,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        TextView textView = helper.getView(R.id.tv_book_lable_type);
        helper.setText(R.id.tv_book_cover_name,item.getName());
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        // Loading into the ImageView itself lets Glide replace the earlier request when a recycled
        // row is rebound; the cover is cropped with 30-pixel rounded corners and shown as the
        // view's image, not its background.
        Glide.with( context ).load( item.getPicUrl() ).apply( RequestOptions.bitmapTransform( new RoundedCorners( 30 ) ) ).into( ivBookCover );
    }
}
