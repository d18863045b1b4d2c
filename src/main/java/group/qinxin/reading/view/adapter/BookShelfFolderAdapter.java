/*
 * Shows the covers of the books inside one bookshelf folder, picking a big or small folder layout
 * from each item's view type, which BookShelfAdapter sets to 1 or 2 before building this adapter.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;

import java.util.List;

public class BookShelfFolderAdapter extends BaseMultiItemQuickAdapter<DbChineseBookInfo, BaseViewHolder> {
    Context context;
    public BookShelfFolderAdapter(Context context,List<DbChineseBookInfo> data) {
        super(data);
        addItemType(1, R.layout.item_bookshelf_bigfolder);
        addItemType(2, R.layout.item_bookshelf_smallfolder);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, DbChineseBookInfo item) {
        // Both types load the cover straight into the ImageView with a 15 pixel corner radius;
        // only the inflated layout differs, and any other type binds nothing.
        switch (helper.getItemViewType()){
            case 1:
                ImageView ivBookCoverBig=helper.getView(R.id.iv_book_cover);
                Glide.with(context).load(item.getPicUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(ivBookCoverBig);
                break;
            case 2:
                ImageView ivBookCoverSmall=helper.getView(R.id.iv_book_cover);
                Glide.with(context).load(item.getPicUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(ivBookCoverSmall);
                break;
        }
    }
}
