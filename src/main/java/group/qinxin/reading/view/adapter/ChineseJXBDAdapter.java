/*
 * Binds each book to a row with its name, a rounded cover drawn as the ImageView background, and a
 * horizontal list of at most two subject labels shown through BookTagInListAdapter. Covers load
 * through a ViewTarget tied to the view, and spacing between tags comes from a single
 * SpaceItemDecoration kept on each row's tag list across rebinds.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChineseJXBDAdapter extends BaseQuickAdapter<BookBaseInfoEntity,BaseViewHolder> {
    Context context;
    private int type;
    public ChineseJXBDAdapter(Context context, List<BookBaseInfoEntity> data,int type) {
        super(R.layout.item_chinese_jxbd,data);
        this.context=context;
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBaseInfoEntity item) {

        TextView tvBookLableType = helper.getView(R.id.tv_book_lable_type);
        RecyclerView rvTag = helper.getView(R.id.rv_tag);
        helper.setText(R.id.tv_book_name,item.getName());

        ImageView ivBookCover=helper.getView(R.id.iv_book_cover);
        // Clears the recycled row's previous cover first, so it is not shown while the new image
        // loads; below API 16 this and the load callback draw nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ivBookCover.setBackground(null);
        }
        Glide.with(context).load(item.getPicUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(19)))
                .into(new ViewTarget<ImageView, Drawable>(ivBookCover) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivBookCover.setBackground(resource);
                        }
                    }
                });

        List<String> subItems=new ArrayList<>();
        List<String> subjectLabels=item.getSubjectLabels();
        // A null label list leaves the tag list with whatever adapter the recycled row had; an
        // empty one installs an empty adapter.
        if(subjectLabels!=null){
            // For example, four labels become the first two through subList(0,2).
            if(subjectLabels.size()>2){
                subItems.addAll(subjectLabels.subList(0,2));
            }else{
                subItems.addAll(subjectLabels);
            }
            BookTagInListAdapter bookTagAdapter=new BookTagInListAdapter(context,subItems);
            // recycled rows keep their decoration; add it only once
            if(rvTag.getItemDecorationCount()==0){
                rvTag.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.dp_10)));
            }
            // A fresh layout manager and adapter are set on every bind, replacing those from the
            // row's previous item.
            rvTag.setLayoutManager(new RewriteLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            rvTag.setAdapter(bookTagAdapter);
        }
    }
}
