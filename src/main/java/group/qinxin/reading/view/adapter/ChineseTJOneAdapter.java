/*
 * Binds book entries into a horizontal-style recommendation row. Each row gets the book name and a
 * cover loaded asynchronously with Glide, with 15-pixel rounded corners. In lists built with type
 * 2, the entry whose book id is "-1" also shows an icon that opens AllBookMainActivity. The cover
 * view is tagged with its item before the load starts, and the load callback checks that tag. A
 * cover that arrives after the view has been rebound to another book is therefore dropped.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import group.qinxin.reading.view.bookchinese.AllBookMainActivity;

import java.util.List;

public class ChineseTJOneAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {

    Context context;
    /**
     * Set once in the constructor and read on every bind; only the value 2 enables the "all books"
     * icon.
     */
    private int type;

    public ChineseTJOneAdapter(Context context, List<BookBaseInfoEntity> datas,int type) {
        super(R.layout.item_chinese_tjone, datas);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        TextView tv_book_lable_type = helper.getView(R.id.tv_book_lable_type);
        helper.setText(R.id.tv_book_name, item.getName());

        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        ImageView ivAllBook = helper.getView(R.id.iv_all_book);

        // The tag records which item this view currently shows, so the asynchronous Glide callback
        // below can tell whether the view was recycled while the image loaded.
        ivBookCover.setTag(R.id.iv_book_cover, item);
        Glide.with(context)
                .load(item.getPicUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The comparison is by reference, so the result is applied only while the
                        // view is still bound to this exact item object.
                        if (ivBookCover.getTag(R.id.iv_book_cover) != item) {
                            return;
                        }
                        // View.setBackground exists from API 16 on, so on older devices the cover
                        // is simply not shown. The image goes into the background, not the image
                        // content.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(resource);
                        }
                    }
                });

        // the "all books" entry (book id "-1") is only shown for type 2
        if (2 == type){
            // TextUtils.equals accepts a null book id, which just counts as not "-1".
            if (TextUtils.equals("-1",item.getBookId())){
                ivAllBook.setVisibility(View.VISIBLE);
            }else {
                ivAllBook.setVisibility(View.GONE);
            }
        }else {
            ivAllBook.setVisibility(View.GONE);
        }

        // The listener is attached on every bind whatever the visibility, but a GONE icon cannot
        // receive clicks.
        ivAllBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllBookMainActivity.start(context);
            }
        });
    }
}
