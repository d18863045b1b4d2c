/*
 * Binds the English challenge map, drawing each item either as a unit-test entry (type 2 or 3) or
 * as a level node in one of three panels chosen by status. For a level, the matching panel's cover
 * is loaded with Glide and the returned target is stored on the row view as a tag. The next bind
 * of that row clears this target first, so a slow load from an earlier item cannot land in the
 * reused row. Every row also gets a top margin from the item, plus click listeners on its cover
 * and unit-test views that reach the adapter's item-child click callback.
 */
package group.qinxin.reading.view.adapter.english;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberio.lib_public.entity.EnglishFightEntity;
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

public class EnglishFightAdapter extends BaseQuickAdapter<EnglishFightEntity, BaseViewHolder> {

    Context context;

    public EnglishFightAdapter(Context context, List<EnglishFightEntity> data) {
        super(R.layout.item_english_fight, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishFightEntity item) {
        LinearLayout ll_model_fight = helper.getView(R.id.ll_model_fight);
        TextView tv_margin = helper.getView(R.id.tv_margin);
        RelativeLayout rl_fighted = helper.getView(R.id.rl_fighted);
        ImageView iv_fight_cover = helper.getView(R.id.iv_fight_cover);
        RelativeLayout rl_fighting = helper.getView(R.id.rl_fighting);
        ImageView iv_fight_cover_ing = helper.getView(R.id.iv_fight_cover_ing);
        RelativeLayout rl_fight_no = helper.getView(R.id.rl_fight_no);
        ImageView iv_fight_cover_no = helper.getView(R.id.iv_fight_cover_no);
        TextView tvFightNum = helper.getView(R.id.tv_fight_num);
        TextView tvFightBookName = helper.getView(R.id.tv_fight_book_name);
        LinearLayout ll_unit_test = helper.getView(R.id.ll_unit_test);
        ImageView ivUnitTest= helper.getView(R.id.iv_unit_test);
        tvFightNum.setText(StringUtil.isEmpty(item.getId())?"":item.getId());
        tvFightBookName.setText(!StringUtil.isEmpty(item.getName()) ? item.getName() : "");
        int type = item.getType();
        // Reads the target left by the previous bind of this view. Clearing it cancels that
        // request, so its callback cannot set a cover on a row that now shows another item.
        Object pendingCover = helper.itemView.getTag(R.id.iv_fight_cover);
        if (pendingCover instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget<?>) pendingCover);
        }
        // The tag is reset before the branches run, so unit-test rows, which start no load, leave
        // no stale target to clear on the next bind.
        helper.itemView.setTag(R.id.iv_fight_cover, null);
        // Types 2 and 3 share the unit-test layout and differ only in the drawable, so type 3, for
        // example, shows the english_unit_uptest image. Any other type, including 0 or 1, takes
        // the level branch below.
        if(type ==2 || type ==3){
            //单元测试
            ll_model_fight.setVisibility(View.GONE);
            ll_unit_test.setVisibility(View.VISIBLE);
            if(type ==2){
                ivUnitTest.setBackground(context.getResources().getDrawable(R.drawable.english_unit_test));
            }else{
                ivUnitTest.setBackground(context.getResources().getDrawable(R.drawable.english_unit_uptest));
            }
        }else{
            ll_model_fight.setVisibility(View.VISIBLE);
            ll_unit_test.setVisibility(View.GONE);
            // Status 0 shows the not-started panel with muted colors, status 1 shows the cleared
            // panel, and any other value, such as 2 or -1, shows the in-progress panel. The last
            // two share their colors and differ only in which panel and image are shown.
            if (item.getStatus() == 0) {
                //未开始
                rl_fighted.setVisibility(View.GONE);
                rl_fight_no.setVisibility(View.VISIBLE);
                rl_fighting.setVisibility(View.GONE);
                tvFightNum.setTextColor(context.getResources().getColor(R.color.color_809CC8F5));
                tvFightNum.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_587e97_corner20));
                tvFightBookName.setTextColor(context.getResources().getColor(R.color.color_507B96));
                // Each branch loads into a different image view, the one inside the panel it made
                // visible, so the cover lands in the panel shown for this status.
                // RoundedCorners(30) gives a 30px radius.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                // Glide's into returns the target passed to it, and storing that target lets the
                // next bind of this row cancel the request.
                helper.itemView.setTag(R.id.iv_fight_cover, Glide.with(context).load(item.getCoverUrl()).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // setBackground exists from API 16 on, so below that the loaded cover is
                        // not shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            iv_fight_cover_no.setBackground(resource);
                        }
                    }
                }));
            } else if (item.getStatus() == 1) {
                //通关
                rl_fighted.setVisibility(View.VISIBLE);
                rl_fight_no.setVisibility(View.GONE);
                rl_fighting.setVisibility(View.GONE);
                tvFightNum.setTextColor(context.getResources().getColor(R.color.color_9CC8F5));
                tvFightNum.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_29323b_corner20));
                tvFightBookName.setTextColor(context.getResources().getColor(R.color.color_29323B));
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                helper.itemView.setTag(R.id.iv_fight_cover, Glide.with(context).load(item.getCoverUrl()).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            iv_fight_cover.setBackground(resource);
                        }
                    }
                }));
            } else {
                //挑战中
                rl_fighted.setVisibility(View.GONE);
                rl_fight_no.setVisibility(View.GONE);
                rl_fighting.setVisibility(View.VISIBLE);
                tvFightNum.setTextColor(context.getResources().getColor(R.color.color_9CC8F5));
                tvFightNum.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_29323b_corner20));
                tvFightBookName.setTextColor(context.getResources().getColor(R.color.color_29323B));
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                helper.itemView.setTag(R.id.iv_fight_cover, Glide.with(context).load(item.getCoverUrl()).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            iv_fight_cover_ing.setBackground(resource);
                        }
                    }
                }));
            }
        }


        //顶部margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_margin.getLayoutParams();
        // setMargins takes pixels, so getMarginTopValue is applied as raw pixels; a value of 40,
        // for example, gives a 40px gap above the row's content.
        lp.setMargins(0,item.getMarginTopValue(),0,0);
        tv_margin .setLayoutParams(lp);

        // These ids are registered on every bind. Taps on them reach the adapter's item-child
        // click listener with this row's position, rather than the plain item click.
        helper.addOnClickListener(R.id.rl_book_cover);
        helper.addOnClickListener(R.id.iv_fight_cover);
        helper.addOnClickListener(R.id.iv_fight_cover_ing);
        helper.addOnClickListener(R.id.ll_unit_test);
    }
}
