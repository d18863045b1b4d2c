/*
 * Binds each week of a reading plan into a single row layout, with no separate stage rows. It sets
 * the week's title and highlight, then shows one of three reading-status views. The week's books
 * are split into pages of two, with one ReadPlanBookFragment per page, inside the row's ViewPager,
 * whose adapter is built on the given child FragmentManager. A horizontal indicator list holds one
 * entry per page, and the pager's listener keeps the checked entry on the selected page. Unlike
 * the multi-type week binding, the page fragments receive only the book list, and the indicator is
 * never hidden.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberio.lib_public.entity.StageWeekInfosBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.MenuSelectBean;
import group.qinxin.reading.view.customview.SpaceItemDecoration;
import group.qinxin.reading.view.readplan.ReadPlanBookFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*单远书目——计划的适配器*/
public class BookReadPlanSingleAdapter extends BaseQuickAdapter<StageWeekInfosBean, BaseViewHolder> {
    /**
     * Used for the indicator's layout manager and adapter.
     */
    private Context context;
    /**
     * Handed to each SectionsPagerAdapter created for a row's ViewPager.
     */
    private FragmentManager childFragmentManager;

    public BookReadPlanSingleAdapter(Context context, List<StageWeekInfosBean> data, FragmentManager childFragmentManager) {
        // Every row inflates the week layout, so there is a single view type.
        super(R.layout.item_readplan_week, data);
        this.context = context;
        this.childFragmentManager = childFragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, StageWeekInfosBean item) {
        helper.setText(R.id.tv_week, item.getWeek());
        ImageView ivBook = helper.getView(R.id.iv_book);
        RelativeLayout rlWeek = helper.getView(R.id.rl_week);
        TextView tvTitleWeek = helper.getView(R.id.tv_title_week);
        // isNew == 1 marks the highlighted week, as in the plan's multi-type adapter.
        if(item.getIsNew()==1){
            rlWeek.setSelected(true);
            tvTitleWeek.setSelected(true);
            ivBook.setSelected(true);
        }else{
            rlWeek.setSelected(false);
            tvTitleWeek.setSelected(false);
            ivBook.setSelected(false);
        }
        tvTitleWeek.setText(item.getWeekTarget());
        ViewPager viewPager = helper.getView(R.id.viewpagerrrr);
        RecyclerView rvBook = helper.getView(R.id.rv_book);
        TextView tvFinishRead = helper.getView(R.id.tv_finish_read);
        RelativeLayout rlProgress = helper.getView(R.id.rl_progress);
        ProgressBar readProgress = helper.getView(R.id.read_progress);
        TextView tvReadProgrees = helper.getView(R.id.tv_read_progrees);
        ImageView ivNewWeek = helper.getView(R.id.iv_new_week);
        RecyclerView rvPageSelect = helper.getView(R.id.rv_page_select);

        // Taps on the book icon are routed to the adapter's item-child click listener together
        // with the row position.
        helper.addOnClickListener(R.id.iv_book);

        int status = item.getStatus();
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the two texts keep
        // their space while the progress block uses GONE. A status other than 0, 1 or 2 leaves all
        // three views as an earlier bind set them.
        if (status == 0) {
            helper.setVisible(R.id.tv_finish_read, false);
            helper.setVisible(R.id.tv_finish_read_no, true);
            rlProgress.setVisibility(View.GONE);
        } else if (1 == status) {
            helper.setVisible(R.id.tv_finish_read, false);
            helper.setVisible(R.id.tv_finish_read_no, false);
            rlProgress.setVisibility(View.VISIBLE);
            int readPageNum = item.getReadPageNum();
            int allPageNum = item.getAllPageNum();
            // Integer math gives a whole percent rounded down, e.g. 7 of 30 pages is 23%. All
            // weeks share the same progress drawable here.
            readProgress.setProgress(readPageNum * 100 / allPageNum);
            tvReadProgrees.setText("已阅读" + readPageNum * 100 / allPageNum + "%");
        } else if (2 == status) {
            helper.setVisible(R.id.tv_finish_read, true);
            helper.setVisible(R.id.tv_finish_read_no, false);
            rlProgress.setVisibility(View.GONE);
        }

        //在这里动态创建ViewPager内的Fragment，每页两本书
        List<Fragment> fragmentList = new ArrayList<>();
        List<MenuSelectBean> menuSelectBeanList = new ArrayList<>();
        List<StageWeekInfosBean.AppBookVosBean> appBookVos = item.getAppBookVos();
        if (appBookVos != null && appBookVos.size() > 0) {
            int forNum = 0;
            int flagNum = 0;
            // A page closes at every second book or at the last book. With 3 books, index 1 closes
            // [0,2) and index 2 takes [2,3), giving 2 pages.
            for (int i = 0; i < appBookVos.size(); i++) {
                flagNum++;
                if (flagNum == 2 || i == appBookVos.size() - 1) {
                    if (i == appBookVos.size() - 1) {
                        ReadPlanBookFragment bookDetailFragment = new ReadPlanBookFragment();
                        Bundle bundle = new Bundle();
                        List<StageWeekInfosBean.AppBookVosBean> bookDetailInfoEntities = new ArrayList<>();
                        bookDetailInfoEntities.addAll(appBookVos.subList(forNum * 2, appBookVos.size()));
                        // Only the book list goes into the bundle. The week's highlight and status
                        // are not passed to the page.
                        bundle.putSerializable("detailList", (Serializable) bookDetailInfoEntities);
                        bookDetailFragment.setArguments(bundle);
                        fragmentList.add(bookDetailFragment);
                    } else {
                        ReadPlanBookFragment bookDetailFragment = new ReadPlanBookFragment();
                        Bundle bundle = new Bundle();
                        List<StageWeekInfosBean.AppBookVosBean> bookDetailInfoEntities = new ArrayList<>();
                        bookDetailInfoEntities.addAll(appBookVos.subList(forNum * 2, forNum * 2 + 2));
                        bundle.putSerializable("detailList", (Serializable) bookDetailInfoEntities);
                        bookDetailFragment.setArguments(bundle);
                        fragmentList.add(bookDetailFragment);
                        forNum++;
                        flagNum = 0;
                    }
                    // There is one indicator entry per page. Only the page closed at index 1
                    // starts checked, so a single-book week has no checked entry.
                    menuSelectBeanList.add(new MenuSelectBean(i == 1));
                }
            }
        }

        // Each row's pager gets a distinct view id from its position, e.g. row 0 gets id 1.
        viewPager.setId(helper.getAdapterPosition()+1);
        // The pager adapter is created once per view and kept across recycling. setData then hands
        // it this bind's fragments.
        if(viewPager.getAdapter()==null){
            SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(childFragmentManager);
            viewPager.setAdapter(sectionsPagerAdapter);
        }
        ((SectionsPagerAdapter)viewPager.getAdapter()).setData(fragmentList);

        // A new indicator adapter is built on every bind around the same list that the page
        // listener below edits.
        ReadPlanPageSelectAdapter readPlanPageSelectAdapter = new ReadPlanPageSelectAdapter(context, menuSelectBeanList);
        rvPageSelect.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A decoration is added only once, so a recycled row keeps a 30 spacing however often
        // it is bound.
        if (rvPageSelect.getItemDecorationCount() == 0) {
            rvPageSelect.addItemDecoration(new SpaceItemDecoration(30));
        }
        rvPageSelect.setAdapter(readPlanPageSelectAdapter);
        // Listeners from earlier binds are cleared first. An out-of-range position here throws, because nothing
        // catches it.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every entry is unchecked, then the selected page's entry is checked. Passing the
                // same list to replaceData makes the indicator redraw.
                for (int i=0;i<menuSelectBeanList.size();i++){
                    menuSelectBeanList.get(i).setIschecked(false);
                }
                menuSelectBeanList.get(position).setIschecked(true);
                readPlanPageSelectAdapter.replaceData(menuSelectBeanList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
