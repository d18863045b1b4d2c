/*
 * Binds one reading-plan book row. Its cover is loaded with Glide and its title, author, publisher
 * and introduction are filled in. Two nested horizontal lists are rebuilt on each bind: a strip of
 * subject tag names and a strip of videos followed by pictures. The whole bind runs inside one try
 * block. A failure anywhere is printed, and the views bound before the failure keep their new
 * values.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.BookCoverDetailEntity;
import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.entity.SubjectLabelList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ReadPlanDetailAdapter extends BaseQuickAdapter<BookDetailInfoEntity, BaseViewHolder> {

    Context context;

    public ReadPlanDetailAdapter(Context context, List<BookDetailInfoEntity> datas) {
        super(R.layout.item_readplan_detail, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDetailInfoEntity entity) {
        // Any exception, including one from a null getter result such as the entity or a view,
        // stops the remaining steps for this row only.
        try {
            ImageView iv_book_cover = helper.getView(R.id.iv_book_cover);
            // Here Glide loads into the ImageView itself with 30-pixel rounded corners, so it
            // manages the request when the view is reused.
            Glide.with(context)
                    .load(entity.getPicUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                    .into(iv_book_cover);

            helper.setText(R.id.tv_book_title, entity.getName());
            // The author and publisher getters are appended after fixed Chinese prefixes.
            helper.setText(R.id.tv_book_author, "作者:" + entity.getAuthor());
            helper.setText(R.id.tv_book_publish, "出版方:" + entity.getPublisher());

            RecyclerView rv_tag = helper.getView(R.id.rv_tag);
            // A null or empty label list leaves tagNames empty, so the tag strip shows no tags and
            // keeps no stale ones.
            List<String> tagNames = new ArrayList<>();
            List<SubjectLabelList> bookTag = entity.getSubjectLabelList();
            if (bookTag != null && bookTag.size() > 0) {
                for (SubjectLabelList labels : bookTag) {
                    tagNames.add(labels.getName());
                }
            }

            // A new adapter and layout manager are made per bind. replaceData then hands the same
            // names to the adapter again.
            BookTagAdapter tagAdapter = new BookTagAdapter(context, tagNames);
            rv_tag.setLayoutManager(new RewriteLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rv_tag.setAdapter(tagAdapter);
            tagAdapter.replaceData(tagNames);

            helper.setText(R.id.tv_jianjie_detail, entity.getIntroduction());

            RecyclerView rv_child = helper.getView(R.id.rv_child);

            // videos first (type 1), then pictures (type 2)
            List<BookCoverDetailEntity> coverAndVideo = new ArrayList<>();
            List<String> videoUrlList = entity.getVideoUrlList();
            List<String> picUrlList = entity.getPicUrlList();

            // Each video URL becomes an entry of type 1 with the flag false.
            if (videoUrlList != null && videoUrlList.size() > 0) {
                for (int i = 0; i < videoUrlList.size(); i++) {
                    if (i == 0) {
                        coverAndVideo.add(new BookCoverDetailEntity(false, 1, videoUrlList.get(i)));
                    } else {
                        coverAndVideo.add(new BookCoverDetailEntity(false, 1, videoUrlList.get(i)));
                    }
                }
            }

            // Pictures are appended after all videos as type 2 entries. For example, 2 videos and
            // 3 pictures give 5 entries: positions 0–1 are type 1 and 2–4 are type 2.
            if (picUrlList != null && picUrlList.size() > 0) {
                for (int i = 0; i < picUrlList.size(); i++) {
                    if (i == 0 && coverAndVideo.size() == 0) {
                        coverAndVideo.add(new BookCoverDetailEntity(false, 2, picUrlList.get(i)));
                    } else {
                        coverAndVideo.add(new BookCoverDetailEntity(false, 2, picUrlList.get(i)));
                    }
                }
            }

            // With no videos or pictures the strip's adapter is cleared, so a recycled row shows
            // no media.
            if (coverAndVideo.size() > 0) {
                // The media strip gets a new adapter and a horizontal LinearLayoutManager on every
                // bind that has media.
                BookCoverAdapter coverAdapter = new BookCoverAdapter(context, coverAndVideo);
                rv_child.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rv_child.setAdapter(coverAdapter);
            } else {
                rv_child.setAdapter(null);
            }

        } catch (Exception e) {
            // The exception is only printed; nothing is reported to the caller and the row is not
            // hidden.
            e.printStackTrace();
        }
    }
}
