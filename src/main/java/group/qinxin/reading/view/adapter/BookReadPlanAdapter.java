/*
 * Binds a stage reading plan into a RecyclerView where each row is either a stage explanation or a
 * week. An explanation row splits the stage's growth targets on "$" and shows them in a nested
 * vertical list. A week row shows the week's title, highlight and reading status. It then splits
 * the week's books into pages of two, with one ReadPlanBookFragment per page, inside a ViewPager
 * whose adapter is built on the child FragmentManager passed in. A horizontal indicator list gets
 * one entry per page, and a page-change listener moves the checked entry to the selected page.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.MenuSelectBean;
import group.qinxin.reading.view.readplan.ReadPlanBookFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*书目——计划的适配器*/
public class BookReadPlanAdapter extends BaseMultiItemQuickAdapter<StageWeekInfosBean, BaseViewHolder> {

    /**
     * Used for the nested layout managers, the nested adapters and drawable lookups.
     */
    private Context context;
    /**
     * Handed to every SectionsPagerAdapter created for a row's ViewPager.
     */
    private FragmentManager childFragmentManager;

    /**
     * Registers the two row types: type 1 inflates the explanation layout and type 2 the week
     * layout, with the type read from each bean.
     */
    public BookReadPlanAdapter(Context context, List<StageWeekInfosBean> data, FragmentManager childFragmentManager) {
        super(data);
        addItemType(1, R.layout.item_readplan_explain);
        addItemType(2, R.layout.item_readplan_week);
        this.context = context;
        this.childFragmentManager = childFragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, StageWeekInfosBean item) {
        // A row whose type is neither 1 nor 2 matches no case and is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_stage, item.getStage());
                helper.setText(R.id.tv_stage_fit, "适合" + item.getAgeGroup() + "的小朋友");
                RecyclerView rvTarget = helper.getView(R.id.rv_target);
                String growthTarget = item.getGrowthTarget();
                List<String> targetList = new ArrayList<>();
                if(!TextUtils.isEmpty(growthTarget)){
                    // The "$" is escaped because split takes a regex. "a$b" gives ["a","b"], and
                    // trailing empty pieces are dropped, so "a$" gives a single target.
                    String[]  split=growthTarget.split("\\$");
                    if (split!=null&&split.length>0){
                        for (int i=0;i<split.length;i++){
                            targetList.add(split[i]);
                        }
                    }
                }
                // A fresh target adapter and layout manager are set on every bind, so a recycled
                // row never keeps an earlier stage's targets.
                ReadPlanTargetAdapter targetAdapter=new ReadPlanTargetAdapter(context,targetList);
                rvTarget.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                rvTarget.setAdapter(targetAdapter);

                break;
            case 2:
                helper.setText(R.id.tv_week, item.getWeek());
                ImageView ivBook = helper.getView(R.id.iv_book);
                RelativeLayout rlWeek = helper.getView(R.id.rl_week);
                TextView tvTitleWeek = helper.getView(R.id.tv_title_week);
                int isNew = item.getIsNew();
                // isNew == 1 sets the selected state on the row, title and book icon and shows the
                // new-week badge. The else branch resets all four, so a recycled row drops an
                // earlier highlight.
                if (isNew == 1) {
                    rlWeek.setSelected(true);
                    tvTitleWeek.setSelected(true);
                    ivBook.setSelected(true);
                    helper.setVisible(R.id.iv_new_week, true);
                } else {
                    rlWeek.setSelected(false);
                    tvTitleWeek.setSelected(false);
                    ivBook.setSelected(false);
                    helper.setVisible(R.id.iv_new_week, false);
                }
                tvTitleWeek.setText(item.getWeekTarget());
                ViewPager viewPager = helper.getView(R.id.viewpagerrrr);
                TextView tvFinishReadNo = helper.getView(R.id.tv_finish_read_no);
                RelativeLayout rlProgress = helper.getView(R.id.rl_progress);
                TextView tvFinishRead = helper.getView(R.id.tv_finish_read);
                ProgressBar readProgress = helper.getView(R.id.read_progress);
                TextView tvReadProgrees = helper.getView(R.id.tv_read_progrees);
                RecyclerView rvPageSelect = helper.getView(R.id.rv_page_select);

                // Taps on the book icon are routed to the adapter's item-child click listener
                // together with the row position.
                helper.addOnClickListener(R.id.iv_book);

                // Status 0 shows the not-finished text, 1 the progress block and 2 the finished
                // text. Any other value leaves these three views as an earlier bind set them.
                int status = item.getStatus();
                if (status == 0) {
                    tvFinishReadNo.setVisibility(View.VISIBLE);
                    rlProgress.setVisibility(View.GONE);
                    tvFinishRead.setVisibility(View.GONE);
                } else if (1 == status) {
                    tvFinishReadNo.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.VISIBLE);
                    tvFinishRead.setVisibility(View.GONE);
                    int readPageNum = item.getReadPageNum();
                    int allPageNum = item.getAllPageNum();
                    // The highlighted week draws its progress bar with a different drawable from
                    // the other weeks.
                    if (isNew == 1) {
                        readProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_readplan_progress_detail));
                    } else {
                        readProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_readplan_progress_detail_two));
                    }
                    // Integer math gives a whole percent rounded down: 7 of 30 pages is 700 / 30 =
                    // 23, shown as "已阅读23%".
                    readProgress.setProgress(readPageNum * 100 / allPageNum);
                    tvReadProgrees.setText("已阅读" + readPageNum * 100 / allPageNum + "%");
                } else if (2 == status) {
                    tvFinishReadNo.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.GONE);
                    tvFinishRead.setVisibility(View.VISIBLE);
                }
                //在这里动态创建ViewPager内的Fragment，每页两本书
                List<Fragment> fragmentList = new ArrayList<>();
                fragmentList.clear();
                List<MenuSelectBean> menuSelectBeanList = new ArrayList<>();
                List<StageWeekInfosBean.AppBookVosBean> appBookVos = item.getAppBookVos();
                if (appBookVos != null && appBookVos.size() > 0) {
                    // forNum counts pages already closed, and flagNum counts books on the current
                    // page.
                    int forNum = 0;
                    int flagNum = 0;
                    // A page closes at every second book or at the last book. With 5 books, index
                    // 1 closes [0,2), index 3 closes [2,4) and index 4 takes [4,5), giving 3
                    // pages. With 4 books, index 3 is also the last, so the last branch takes
                    // [2,4) and there are 2 pages.
                    for (int i = 0; i < appBookVos.size(); i++) {
                        flagNum++;
                        if (flagNum == 2 || i == appBookVos.size() - 1) {
                            if (i == appBookVos.size() - 1) {
                                ReadPlanBookFragment bookDetailFragment = new ReadPlanBookFragment();
                                Bundle bundle = new Bundle();
                                List<StageWeekInfosBean.AppBookVosBean> bookDetailInfoEntities = new ArrayList<>();
                                // The last page takes everything from forNum*2 to the end, which
                                // is one or two books.
                                bookDetailInfoEntities.addAll(appBookVos.subList(forNum * 2, appBookVos.size()));
                                // The cast satisfies putSerializable's signature. ArrayList is
                                // Serializable, but the bundle can only be serialized if the book
                                // beans are as well.
                                bundle.putSerializable("detailList", (Serializable) bookDetailInfoEntities);
                                // Each page carries the week's highlight flag and reading status
                                // along with its books.
                                bundle.putInt("isNew", isNew);
                                bundle.putInt("status", status);
                                bookDetailFragment.setArguments(bundle);
                                fragmentList.add(bookDetailFragment);
                            } else {
                                ReadPlanBookFragment bookDetailFragment = new ReadPlanBookFragment();
                                Bundle bundle = new Bundle();
                                List<StageWeekInfosBean.AppBookVosBean> bookDetailInfoEntities = new ArrayList<>();
                                bookDetailInfoEntities.addAll(appBookVos.subList(forNum * 2, forNum * 2 + 2));
                                bundle.putSerializable("detailList", (Serializable) bookDetailInfoEntities);
                                bundle.putInt("isNew", isNew);
                                bundle.putInt("status", status);
                                bookDetailFragment.setArguments(bundle);
                                fragmentList.add(bookDetailFragment);
                                forNum++;
                                flagNum = 0;
                            }
                            // There is one indicator entry per page. Only the page closed at index
                            // 1, which is the first page when the week has two or more books,
                            // starts checked, so a single-book week starts with no checked entry.
                            menuSelectBeanList.add(new MenuSelectBean(i == 1));
                        }
                    }
                }
                // Each row's pager gets its own view id from its position, e.g. row 3 gets id 4,
                // so pagers in different rows do not share an id.
                viewPager.setId(helper.getAdapterPosition() + 1);
                // The pager adapter is created once per view and kept when the row is recycled.
                // setData then hands it the fragments from this bind.
                if (viewPager.getAdapter() == null) {
                    SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(childFragmentManager);
                    viewPager.setAdapter(sectionsPagerAdapter);
                }
                ((SectionsPagerAdapter) viewPager.getAdapter()).setData(fragmentList);
                // The indicator shows only when there are at least two pages. INVISIBLE keeps its
                // space in the layout, unlike GONE.
                if (menuSelectBeanList.size() > 1) {
                    rvPageSelect.setVisibility(View.VISIBLE);
                } else {
                    rvPageSelect.setVisibility(View.INVISIBLE);
                }
                ReadPlanPageSelectAdapter readPlanPageSelectAdapter = new ReadPlanPageSelectAdapter(context, menuSelectBeanList);
                rvPageSelect.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rvPageSelect.setAdapter(readPlanPageSelectAdapter);
                // On each page selection, every entry is unchecked and the selected one is
                // checked. The same list is then passed back to the indicator adapter so it
                // redraws.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A position with no matching entry throws inside the try. The trace is
                        // printed and the indicator refresh is skipped, after the entries have
                        // already been unchecked.
                        try {
                            for (int i = 0; i < menuSelectBeanList.size(); i++) {
                                menuSelectBeanList.get(i).setIschecked(false);
                            }
                            menuSelectBeanList.get(position).setIschecked(true);
                            readPlanPageSelectAdapter.replaceData(menuSelectBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
        }
    }
}
