/*
 * Fills each book search-result row with the title built from the book name and the query via
 * StringUtil.getStyleSpannable, the author, publisher and introduction text, a horizontal list of
 * subject tags, and a cover loaded with Glide. setSearchText supplies the query before rows are
 * bound. The cover goes into the image view's background through a Glide target that is checked
 * against a per-view tag, so only the cover of the book last bound to that view is applied.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<BookBaseInfoEntity, BaseViewHolder> {

    Context context;
    private String mainText;

    public SearchResultAdapter(Context context, List<BookBaseInfoEntity> data) {
        super(R.layout.item_book_search_result, data);
        this.context = context;
    }

    /**
     * Only rows bound after this call use the new query, since the adapter is not notified here.
     */
    public void setSearchText(String text) {
        mainText = text;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {
        ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        TextView tvBookName = helper.getView(R.id.tv_book_name);
        RecyclerView rvTag = helper.getView(R.id.rv_tag);
        SpannableString name = StringUtil.getStyleSpannable(item.getName(),mainText);
        tvBookName .setText(name);
        helper.setText(R.id.tv_book_author, StringUtil.isEmpty(item.getAuthor())?"":item.getAuthor());
        helper.setText(R.id.tv_book_publish, StringUtil.isEmpty(item.getPublisher())?"":item.getPublisher());
        helper.setText(R.id.tv_book_introduce, !StringUtil.isEmpty(item.getIntroduction()) ? item.getIntroduction() : "");
        //图书标签列表
        List<String> subjectLabels = item.getSubjectLabels();
        // Each bind creates a fresh tag adapter and a horizontal layout manager for the row's own
        // RecyclerView. With a null label list this step is skipped.
        if (subjectLabels != null) {
            BookTagInListAdapter bookTagListAdapter = new BookTagInListAdapter(context, subjectLabels);
            rvTag.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvTag.setAdapter(bookTagListAdapter);
        }
        // RoundedCorners takes its radius in pixels, so the rounding is 18px whatever the screen
        // density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18));
        // The cover is set as the view background, not the image source. The request is tied to an
        // anonymous target instead of the view, so the row is tagged with its book and a late load
        // for a recycled row that now shows another book is ignored.
        ivBookCover.setTag(R.id.iv_book_cover, item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Clearing the background first keeps a reused row from showing the previous book's
            // cover until the new one arrives. setBackground needs API 16, so older devices skip
            // this step.
            ivBookCover.setBackground(null);
        }
        Glide.with(context).load(item.getPicUrl()).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The tag check uses reference equality, so the cover is applied only if this
                // exact entity object is still the one bound to the view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        && ivBookCover.getTag(R.id.iv_book_cover) == item) {
                    ivBookCover.setBackground(resource);
                }
            }
        });
    }
}
