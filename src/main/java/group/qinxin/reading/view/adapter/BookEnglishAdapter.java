/*
 * Builds the rows of the English level map, one per unit. Each bind first looks up the views of
 * two panels, a locked panel and an in-progress panel. The item's status string then picks which
 * panel shows and what it holds. Bar percentages come from integer arithmetic on the entity's
 * counts, and backgrounds come from drawable resource ids that the entity supplies.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberio.lib_public.entity.EnglishLevelListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;

import java.util.List;

public class BookEnglishAdapter extends BaseQuickAdapter<EnglishLevelListEntity, BaseViewHolder> {

    Context context;


    public BookEnglishAdapter(Context context, List<EnglishLevelListEntity> data) {
        super(R.layout.item_book_english,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishLevelListEntity item) {
         TextView tvLevel= helper.getView(R.id.tv_level);
        // Level 0 hides the label; any other value, e.g. 3, shows "Level  3".
        if (item.getLevel()!=0){
            tvLevel.setText("Level  "+item.getLevel());
            tvLevel.setVisibility(View.VISIBLE);
        }else {
            tvLevel.setVisibility(View.GONE);
        }

        /*如果未解锁的UI*/
        RelativeLayout rlLocked = helper.getView(R.id.rl_locked);
        TextView tv_map_locked_name =  helper.getView(R.id.tv_map_locked_name);
        LinearLayout ll_locked_coinnum = helper.getView(R.id.ll_locked_coinnum);
        TextView tv_get_coinnum = helper.getView(R.id.tv_get_coinnum);
        TextView tv_total_coin = helper.getView(R.id.tv_total_coin);
        ProgressBar coin_progress = helper.getView(R.id.coin_progress);
        /*END*/

        /*正在闯关*/
        RelativeLayout rlFighting = helper.getView(R.id.rl_fighting);
        TextView tv_map_name = helper.getView(R.id.tv_map_name);
        TextView tv_fight_progrees = helper.getView(R.id.tv_fight_progrees);
        TextView tv_fight_total = helper.getView(R.id.tv_fight_total);
        ProgressBar fight_progress = helper.getView(R.id.fight_progress);

        TextView tv_get_coinnum_ing = helper.getView(R.id.tv_get_coinnum_ing);
        TextView tv_total_coin_ing = helper.getView(R.id.tv_total_coin_ing);
        ProgressBar coin_progress_ing = helper.getView(R.id.coin_progress_ing);
        /*END*/
        //数据驱动UI
        if(TextUtils.equals("0",item.getStatus())){
           rlFighting.setVisibility( View.GONE );
           rlLocked.setVisibility( View.VISIBLE );
           ll_locked_coinnum.setVisibility(View.GONE);
           tv_map_locked_name.setText(item.getUnitName());
            // getDrawable resolves the id returned by getSmallDrawable, so that id has to name a
            // drawable resource of this app.
            rlLocked.setBackground(context.getResources().getDrawable( item.getSmallDrawable() ));
        }else if (TextUtils.equals("1",item.getStatus())){
            rlFighting.setVisibility( View.GONE );
            rlLocked.setVisibility( View.VISIBLE );
            tv_map_locked_name.setText(item.getUnitName());
            ll_locked_coinnum.setVisibility(View.VISIBLE);
            tv_get_coinnum.setText(item.getGainPoint()+"");
            tv_total_coin.setText("/"+item.getAllPoint());
            // Integer math truncates: 30 of 120 points gives 3000/120 = 25, and 7 of 9 gives 700/9
            // = 77.
            coin_progress.setProgress(item.getGainPoint()*100/item.getAllPoint());
            rlLocked.setBackground(context.getResources().getDrawable( item.getBigDrawable() ));
        }else if (TextUtils.equals("2",item.getStatus())){
            rlFighting.setVisibility( View.VISIBLE );
            rlLocked.setVisibility( View.GONE );
            rlFighting.setBackground(context.getResources().getDrawable( item.getBigDrawable() ));
            tv_map_name.setText(item.getUnitName());
            //闯关逻辑...
            tv_fight_progrees.setText(item.getUnlockLevel()+"");
            tv_fight_total.setText("/"+item.getAllLevel());//总共的关数
            // Same truncating percentage, from unlocked levels over all levels: 2 of 6 gives 200/6
            // = 33.
            fight_progress.setProgress(item.getUnlockLevel()*100/item.getAllLevel());
            //完成金币逻辑...
            tv_get_coinnum_ing.setText(item.getGainPoint()+"");
            tv_total_coin_ing.setText("/"+item.getAllPoint());//总共的金币
            coin_progress_ing.setProgress(item.getGainPoint()*100/item.getAllPoint());
        }
    }
}
