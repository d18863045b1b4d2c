/*
 * Turns a list of section entities into home-page rows, each with its own layout picked by the
 * entity's numeric item type, and fills nested RecyclerViews, image banners, Glide-loaded pictures
 * and a countdown view from that entity. The constructor maps type numbers to layouts; the base
 * adapter then calls convert for each row, which switches on the view type, builds a fresh child
 * adapter and attaches click handlers. Taps open book detail, web, series or more-books screens,
 * either directly or through jumpDetail keyed by a turn type, while the type 102 row only reports
 * type 2 to the outside OnNewClickListener. The single Context given to the constructor is shared
 * by every child adapter, Glide call, string lookup and screen launch.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookModelDataEntity;
import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.priberio.lib_public.entity.IndexModelItemVosEntity;
import com.priberio.lib_public.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.listener.OnBannerListener;

import group.qinxin.reading.R;
import group.qinxin.reading.view.bookchinese.AllBookMainActivity;
import group.qinxin.reading.view.bookchinese.ModelMoreBookActivity;
import group.qinxin.reading.view.bookchinese.SeriesBookMainActivity;
import group.qinxin.reading.view.customview.BannerView;
import group.qinxin.reading.view.customview.RushBuyCountDownTimerView;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.webview.GlideImageLoader;
import group.qinxin.reading.view.webview.LoadWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Eleven type numbers are registered over nine layouts; a row whose type has no case in convert's
 * switch is left unbound.
 */
public class BookChineseAdapter extends BaseMultiItemQuickAdapter<BookModelDataEntity, BaseViewHolder> {

    /**
     * Nullable and read only when the type 102 row's detail view is tapped, not at bind time, so
     * setting or replacing it later affects rows already on screen; while it is null that tap does
     * nothing.
     */
    public OnNewClickListener clickListener;
    /**
     * Used to build layout managers and child adapters, to load images with Glide, to read the
     * string resource and as the launch context for every activity start, including those in
     * jumpDetail.
     */
    private Context context;

    /**
     * Can be called before or after data is bound, because the listener is looked up at click
     * time.
     */
    public void setOnNewClickListener(OnNewClickListener newClickListener) {
        this.clickListener = newClickListener;
    }

    /**
     * Lets the host react to taps that this adapter does not handle itself; convert only ever
     * passes the value 2.
     */
    public interface OnNewClickListener {
        void newClick(int type);
    }

    /**
     * super(data) hands the list to the base adapter, which reads each entity's item type to pick
     * the layout registered below. Types 2, 4 and 102 share one layout, so their branches in
     * convert rely on the same view ids (tv_title_lsjl, tv_lsjl_detail, rv_lsjl) and differ only
     * in which of them they set.
     */
    public BookChineseAdapter(Context context, List<BookModelDataEntity> data) {
        super(data);
        addItemType(1, R.layout.item_chinese_tjone_parent);
        addItemType(2, R.layout.item_chinese_lsjl_parent);
        addItemType(3, R.layout.item_chinese_dsnzq);
        addItemType(4, R.layout.item_chinese_lsjl_parent);
        addItemType(5, R.layout.item_chinese_tjtwo_parent);
        addItemType(6, R.layout.item_chinese_zxsj_parent);
        addItemType(7, R.layout.item_chinese_manwei);
        addItemType(8, R.layout.item_chinese_xsmf_parent);
        addItemType(9, R.layout.item_chinese_dsnzq_two);

        // 101 and 102 are type numbers outside the 1 to 9 range used above; they are bound the
        // same way as the others.
        addItemType(102, R.layout.item_chinese_lsjl_parent);
        addItemType(101, R.layout.item_chinese_nrfl_parent);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookModelDataEntity item) {
        // RecyclerView reuses a holder only for rows of the same view type, so each case can
        // assume its own layout. Every case builds a new child adapter and layout manager on each
        // bind, so a recycled row shows the new entity's list instead of the old one.
        switch (helper.getItemViewType()) {
            case 101:
                // 《内容分类》
                RecyclerView rv_nrfl = helper.getView(R.id.rv_nrfl);
                // Kept final so the item click listener can look up the tapped entry by its
                // position in this same list.
                final List<BookScreenLableEntity> classifyList = item.getClassifyList();
                ChineseNRFLAdapter nrflAdapter = new ChineseNRFLAdapter(context, classifyList);
                // Two columns, filled row by row.
                rv_nrfl.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                rv_nrfl.setAdapter(nrflAdapter);
                nrflAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Opens the all-books screen filtered by the tapped entry's id, while the
                        // link below opens it without an id.
                        AllBookMainActivity.start(context, classifyList.get(position).getId());
                    }
                });

                helper.getView(R.id.tv_nrfl_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllBookMainActivity.start(context);
                    }
                });
                break;

            case 1:
                // 《今天推荐  （一行三列）》
                String subtitle;
                // TextUtils.isEmpty treats null and "" alike, so a missing title shows as blank
                // text.
                helper.setText(R.id.tv_main_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                // Only this case trims the subtitle; a null subtitle becomes "" before trim is
                // reached.
                subtitle = TextUtils.isEmpty(item.getSubtitle()) ? "" : item.getSubtitle().trim();
                helper.setText(R.id.tv_sub_title, subtitle);
                RecyclerView rv_tj_one = helper.getView(R.id.rv_tj_one);
                List<BookBaseInfoEntity> bookVoList_one = item.getBookVoList();

                // Mode argument 1; type 6 uses the same adapter class with 2.
                ChineseTJOneAdapter tjOneAdapter = new ChineseTJOneAdapter(context, bookVoList_one, 1);
                rv_tj_one.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                rv_tj_one.setAdapter(tjOneAdapter);
                tjOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // bookVoList_one is captured by the anonymous listener, so it must stay
                        // effectively final; reassigning it would stop this from compiling.
                        BookDetailActivity.start(context, bookVoList_one.get(position).getBookId());
                    }
                });
                break;
            case 2:
                // 《书籍列表（两列）》
                helper.setText(R.id.tv_title_lsjl, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                TextView ckgd_jxgd_lsjl = helper.getView(R.id.tv_lsjl_detail);
                RecyclerView rv_jxbd = helper.getView(R.id.rv_lsjl);
                // A buttonMore of 0 hides the detail view; any other value shows it with the ckgd
                // string.
                if (0 == item.getButtonMore()) {
                    ckgd_jxgd_lsjl.setVisibility(View.GONE);
                } else {
                    ckgd_jxgd_lsjl.setVisibility(View.VISIBLE);
                    ckgd_jxgd_lsjl.setText(context.getString(R.string.ckgd));
                }
                final List<BookBaseInfoEntity> bookVoList_double = item.getBookVoList();
                ChineseJXBDAdapter jxbdAdapter = new ChineseJXBDAdapter(context, bookVoList_double, 1);
                rv_jxbd.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                rv_jxbd.setAdapter(jxbdAdapter);
                // Attached even when the view is hidden; a GONE view can't be tapped, so this only
                // runs when buttonMore is nonzero.
                helper.getView(R.id.tv_lsjl_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //外链0 缺省 1 内链 2外链
                        if (2 == item.getButtonMore()) {
                            // With buttonMore 2 and an empty buttonMoreValue the tap does nothing;
                            // it does not fall back to the more-books screen.
                            if (!TextUtils.isEmpty(item.getButtonMoreValue())) {
                                LoadWebActivity.start(context, item.getButtonMoreValue());
                            }
                        } else {
                            // Every nonzero buttonMore other than 2 lands here, carrying the
                            // section's config id and its more-page title, introduction and URL.
                            ModelMoreBookActivity.start(context, item.getConfigId(), item.getMoreTitle(), item.getMoreIntroduction(), item.getMoreUrl());
                        }
                    }
                });
                jxbdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BookDetailActivity.start(context, bookVoList_double.get(position).getBookId());
                    }
                });
                break;
            case 102:
                // 《历史记录（两列）》
                RecyclerView rv_lsjl = helper.getView(R.id.rv_lsjl);
                // Final so the item click listener below can read book ids by position.
                final List<BookBaseInfoEntity> bookVoList_history = item.getBookVoList();
                ChineseHistoryAdapter lsjlAdapter = new ChineseHistoryAdapter(context, bookVoList_history);
                rv_lsjl.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                rv_lsjl.setAdapter(lsjlAdapter);
                // Unlike types 2 and 4, this row never sets the detail view's visibility or text,
                // so they stay as the layout declares; the tap is passed to the host instead of
                // opening a screen.
                helper.getView(R.id.tv_lsjl_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.newClick(2);
                        }
                    }
                });
                lsjlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BookDetailActivity.start(context, bookVoList_history.get(position).getBookId());
                    }
                });
                break;
            // Up to three images, with one more link that follows the same buttonMore rules as
            // type 2.
            case 3:
                helper.setText(R.id.tv_dsn_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                TextView tv_dsnzy_detail = helper.getView(R.id.tv_dsnzq_detail);
                ImageView iv_dsn_one = helper.getView(R.id.iv_dsn_one);
                ImageView iv_dsn_two = helper.getView(R.id.iv_dsn_two);
                ImageView iv_dsn_three = helper.getView(R.id.iv_dsn_three);
                final List<IndexModelItemVosEntity> indexModelItemVos_dsnone = item.getIndexModelItemVos();
                // When the list is null or empty, none of the three image views is touched.
                if (null != indexModelItemVos_dsnone && indexModelItemVos_dsnone.size() > 0) {
                    iv_dsn_one.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty slots' space in the layout, so
                    // the first image keeps its position.
                    iv_dsn_two.setVisibility(View.INVISIBLE);
                    iv_dsn_three.setVisibility(View.INVISIBLE);
                    // The rounded result goes into the view's background, not its image source,
                    // through a custom ViewTarget; the JELLY_BEAN check is there because
                    // View.setBackground first exists at that API level.
                    Glide.with(context).load(indexModelItemVos_dsnone.get(0).getUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(new ViewTarget<ImageView, Drawable>(iv_dsn_one) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        iv_dsn_one.setBackground(resource);
                                    }
                                }
                            });

                    // 第二、三张图片按数量显示
                    if (2 == indexModelItemVos_dsnone.size()) {
                        iv_dsn_two.setVisibility(View.VISIBLE);
                        // The second and third images use a corner radius of 15, against 20 for
                        // the first.
                        Glide.with(context).load(indexModelItemVos_dsnone.get(1).getUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(new ViewTarget<ImageView, Drawable>(iv_dsn_two) {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dsn_two.setBackground(resource);
                                        }
                                    }
                                });
                        // Each image reads its entry by fixed index at tap time and sends that
                        // entry's turn type and value to jumpDetail.
                        iv_dsn_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpDetail(indexModelItemVos_dsnone.get(1).getTurnType(), indexModelItemVos_dsnone.get(1).getTurnValue());
                            }
                        });
                    } else if (3 == indexModelItemVos_dsnone.size()) {
                        iv_dsn_two.setVisibility(View.VISIBLE);
                        iv_dsn_three.setVisibility(View.VISIBLE);
                        Glide.with(context).load(indexModelItemVos_dsnone.get(1).getUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(new ViewTarget<ImageView, Drawable>(iv_dsn_two) {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dsn_two.setBackground(resource);
                                        }
                                    }
                                });
                        // The third slot is only filled when exactly three entries exist.
                        Glide.with(context).load(indexModelItemVos_dsnone.get(2).getUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(new ViewTarget<ImageView, Drawable>(iv_dsn_three) {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dsn_three.setBackground(resource);
                                        }
                                    }
                                });

                        iv_dsn_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpDetail(indexModelItemVos_dsnone.get(1).getTurnType(), indexModelItemVos_dsnone.get(1).getTurnValue());
                            }
                        });
                        iv_dsn_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpDetail(indexModelItemVos_dsnone.get(2).getTurnType(), indexModelItemVos_dsnone.get(2).getTurnValue());
                            }
                        });
                    }
                    // Set for any non-empty list, so the first image is clickable even when sizes
                    // 2 and 3 are not matched.
                    iv_dsn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpDetail(indexModelItemVos_dsnone.get(0).getTurnType(), indexModelItemVos_dsnone.get(0).getTurnValue());
                        }
                    });
                }
                //0隐藏查看更多 其他显示查看更多
                if (0 == item.getButtonMore()) {
                    tv_dsnzy_detail.setVisibility(View.GONE);
                } else {
                    tv_dsnzy_detail.setVisibility(View.VISIBLE);
                    tv_dsnzy_detail.setText(context.getString(R.string.ckgd));
                }
                // Same branching as the type 2 detail link: 2 with a non-empty value opens the web
                // page, every other nonzero value opens the more-books screen.
                tv_dsnzy_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (2 == item.getButtonMore()) {
                            //外链
                            if (!TextUtils.isEmpty(item.getButtonMoreValue())) {
                                LoadWebActivity.start(context, item.getButtonMoreValue());
                            }
                        } else {
                            ModelMoreBookActivity.start(context, item.getConfigId(), item.getMoreTitle(), item.getMoreIntroduction(), item.getMoreUrl());
                        }
                    }
                });

                break;
            case 4:
                // 《猜你喜欢》
                helper.setText(R.id.tv_title_lsjl, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                // Type 4 shares its layout with types 2 and 102 and adds the update-date line on
                // top of them.
                TextView tv_mzsd_detail = helper.getView(R.id.tv_lsjl_detail);
                TextView tv_update_date = helper.getView(R.id.tv_update_date);
                // Set visible on every bind; types 2 and 102 never touch this view, so there it
                // keeps the layout's own visibility.
                tv_update_date.setVisibility(View.VISIBLE);
                // The subtitle is shown here as the update date, as it stands, with no date
                // parsing.
                String updateTime = TextUtils.isEmpty(item.getSubtitle()) ? "" : item.getSubtitle();
                tv_update_date.setText(updateTime);
                if (0 == item.getButtonMore()) {
                    tv_mzsd_detail.setVisibility(View.GONE);
                } else {
                    tv_mzsd_detail.setVisibility(View.VISIBLE);
                    tv_mzsd_detail.setText(context.getString(R.string.ckgd));
                }
                RecyclerView rv_mzsd = helper.getView(R.id.rv_lsjl);
                final List<BookBaseInfoEntity> bookVoList_simple = item.getBookVoList();
                // Mode argument 2 in a single-column vertical list, where type 2 uses mode 1 in a
                // two-column grid.
                ChineseJXBDAdapter mzsdAdapter = new ChineseJXBDAdapter(context, bookVoList_simple, 2);
                rv_mzsd.setLayoutManager(new LinearLayoutManager(context));
                rv_mzsd.setAdapter(mzsdAdapter);

                helper.getView(R.id.tv_lsjl_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //外链
                        if (2 == item.getButtonMore()) {
                            //外链
                            if (!TextUtils.isEmpty(item.getButtonMoreValue())) {
                                LoadWebActivity.start(context, item.getButtonMoreValue());
                            }
                        } else {
                            ModelMoreBookActivity.start(context, item.getConfigId(), item.getMoreTitle(), item.getMoreIntroduction(), item.getMoreUrl());
                        }
                    }
                });
                mzsdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BookDetailActivity.start(context, bookVoList_simple.get(position).getBookId());
                    }
                });
                break;
            case 5:
                // 《今日推荐（横向列表）＋ banner》
                helper.setText(R.id.tv_title_lsjl, !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "");
                // setVisible(true) is overridden right after by the subtitle check, so the final
                // state depends only on whether the subtitle is empty.
                helper.setVisible(R.id.tv_tjyd_desc, true);
                TextView tv_tj_subtitle = helper.getView(R.id.tv_tjyd_desc);
                TextView tv_tj_detail = helper.getView(R.id.tv_lsjl_detail);
                RecyclerView rv_tj_two = helper.getView(R.id.rv_tj_two);
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    tv_tj_subtitle.setVisibility(View.VISIBLE);
                    tv_tj_subtitle.setText(item.getSubtitle());
                } else {
                    tv_tj_subtitle.setVisibility(View.GONE);
                }
                if (0 == item.getButtonMore()) {
                    tv_tj_detail.setVisibility(View.GONE);
                } else {
                    tv_tj_detail.setVisibility(View.VISIBLE);
                    tv_tj_detail.setText(context.getString(R.string.ckgd));
                }
                helper.getView(R.id.tv_lsjl_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //外链
                        if (2 == item.getButtonMore()) {
                            //外链
                            if (!TextUtils.isEmpty(item.getButtonMoreValue())) {
                                LoadWebActivity.start(context, item.getButtonMoreValue());
                            }
                        } else {
                            ModelMoreBookActivity.start(context, item.getConfigId(), item.getMoreTitle(), item.getMoreIntroduction(), item.getMoreUrl());
                        }
                    }
                });

                // 1.轮播
                BannerView banner = helper.getView(R.id.banner);
                // The banner gets URLs in the same order as this list, so the position given to
                // OnBannerClick indexes this list directly.
                final List<IndexModelItemVosEntity> indexModelItemVos_tj = item.getIndexModelItemVos();
                // Raw List, since it only collects the URL values handed to setImages.
                List urls = new ArrayList<>();
                for (int i = 0; i < indexModelItemVos_tj.size(); i++) {
                    urls.add(indexModelItemVos_tj.get(i).getUrl());
                }
                // Exactly one image turns off auto-play and swiping so a single picture stays
                // still; zero or two or more turn both on.
                if (1 == indexModelItemVos_tj.size()) {
                    banner.isAutoPlay(false);
                    banner.setViewPagerIsScroll(false);
                } else {
                    banner.isAutoPlay(true);
                    banner.setViewPagerIsScroll(true);
                }
                // Loader, images and delay are all set before start(), which begins showing the
                // pages.
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(urls);
                // Five seconds between automatic page changes.
                banner.setDelayTime(5000);
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        jumpDetail(indexModelItemVos_tj.get(position).getTurnType(), indexModelItemVos_tj.get(position).getTurnValue());
                    }
                });

                //2.书籍列表最多显示三本
                List<BookBaseInfoEntity> bookVoList_five = item.getBookVoList();
                // subList is a view of the first three entries; for example five books show as
                // three, and a list of three or fewer is passed whole.
                if (null != bookVoList_five && bookVoList_five.size() > 3) {
                    bookVoList_five = bookVoList_five.subList(0, 3);
                }
                ChineseTJTwoAdapter tjtwoAdapter = new ChineseTJTwoAdapter(context, bookVoList_five);
                rv_tj_two.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rv_tj_two.setAdapter(tjtwoAdapter);
                tjtwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads the full list rather than the trimmed one; positions 0 to 2 refer
                        // to the same books in both, since subList keeps the original order.
                        BookDetailActivity.start(context, item.getBookVoList().get(position).getBookId());
                    }
                });
                break;
            case 6:
                // 《最新上架（一行五列）规定只能显示9本书+ 查看更多》
                RecyclerView rv_zxsj = helper.getView(R.id.rv_zxsj);
                List<BookBaseInfoEntity> bookVoList_six = item.getBookVoList();
                // More than nine books are copied into a new ArrayList because adding to a subList
                // view would write through and insert into the entity's own list.
                if (null != bookVoList_six && bookVoList_six.size() > 9) {
                    bookVoList_six = new ArrayList<>(bookVoList_six.subList(0, 9));
                    // bookId 为 -1 的一项作为第十格占位，点击不跳转
                    BookBaseInfoEntity entity = new BookBaseInfoEntity();
                    entity.setBookId("-1");
                    bookVoList_six.add(entity);
                }
                // Mode argument 2, where type 1 passes 1.
                ChineseTJOneAdapter zxsjAdapter = new ChineseTJOneAdapter(context, bookVoList_six, 2);
                rv_zxsj.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
                rv_zxsj.setAdapter(zxsjAdapter);

                zxsjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position 9 only exists when the extra entry was added, so skipping it
                        // keeps that cell inert; positions 0 to 8 match the original list's order.
                        if (9 != position) {
                            BookDetailActivity.start(context, item.getBookVoList().get(position).getBookId());
                        }
                    }
                });
                break;
            // Same banner setup as type 5, with a title but no book list.
            case 7:
                // 《满维》轮播
                helper.setText(R.id.tv_title_manwei, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                BannerView banner_manwei = helper.getView(R.id.banner);
                final List<IndexModelItemVosEntity> indexModelItemVos_manwei = item.getIndexModelItemVos();
                List url_manwei = new ArrayList<>();
                for (int i = 0; i < indexModelItemVos_manwei.size(); i++) {
                    url_manwei.add(indexModelItemVos_manwei.get(i).getUrl());
                }
                // A single image is kept still; any other count auto-plays and can be swiped.
                if (1 == indexModelItemVos_manwei.size()) {
                    banner_manwei.isAutoPlay(false);
                    banner_manwei.setViewPagerIsScroll(false);
                } else {
                    banner_manwei.isAutoPlay(true);
                    banner_manwei.setViewPagerIsScroll(true);
                }
                banner_manwei.setImageLoader(new GlideImageLoader());
                banner_manwei.setImages(url_manwei);
                banner_manwei.setDelayTime(5000);
                banner_manwei.start();
                banner_manwei.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Banner positions index the entity list directly because URLs were added
                        // in the same order.
                        jumpDetail(indexModelItemVos_manwei.get(position).getTurnType(), indexModelItemVos_manwei.get(position).getTurnValue());
                    }
                });
                break;
            case 8:
                //《限时免费》
                RushBuyCountDownTimerView rbtime = helper.getView(R.id.timeview);
                RecyclerView rv_xsmf = helper.getView(R.id.rv_xsmf);
                final List<BookBaseInfoEntity> bookVoList1 = item.getBookVoList();
                // Mode argument 4, in a two-column grid.
                ChineseJXBDAdapter xsmfAdapter = new ChineseJXBDAdapter(context, bookVoList1, 4);
                rv_xsmf.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                rv_xsmf.setAdapter(xsmfAdapter);
                xsmfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BookDetailActivity.start(context, bookVoList1.get(position).getBookId());
                    }
                });
                // Any exception in reading the end time or driving the countdown is logged, and
                // the view keeps whatever visibility it had.
                try {
                    long time = item.getFreeEndTime();
                    // An end time of 0 or one already passed hides the countdown.
                    if (0 != time && time > System.currentTimeMillis()) {
                        rbtime.setVisibility(View.VISIBLE);
                        // 计算剩余时间并开始倒计时
                        long zheTime = (time - System.currentTimeMillis()) / 1000;
                        int second = (int) (zheTime % 60);
                        int minute = (int) (zheTime % 3600 / 60);
                        int hour = (int) (zheTime % 86400 / 3600);
                        int day = (int) (zheTime / 86400);
                        rbtime.setTime(day, hour, minute, second);
                        // setTime comes before start so the countdown begins from the computed
                        // values.
                        rbtime.start();
                    } else {
                        rbtime.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                break;
            // Up to two images, with one more link that follows the same buttonMore rules as type
            // 2.
            case 9:
                // 《两张图片入口》
                helper.setText(R.id.tv_dsn_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                // The same ids as type 3's layout, but bound in a different layout registered for
                // type 9.
                final TextView tv_dsnzy_detail_two = helper.getView(R.id.tv_dsnzq_detail);
                //0隐藏查看更多 其他显示查看更多
                if (0 == item.getButtonMore()) {
                    tv_dsnzy_detail_two.setVisibility(View.GONE);
                } else {
                    tv_dsnzy_detail_two.setVisibility(View.VISIBLE);
                    tv_dsnzy_detail_two.setText(context.getString(R.string.ckgd));
                }
                helper.getView(R.id.tv_dsnzq_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (2 == item.getButtonMore()) {
                            //外链
                            if (!TextUtils.isEmpty(item.getButtonMoreValue())) {
                                LoadWebActivity.start(context, item.getButtonMoreValue());
                            }
                        } else {
                            ModelMoreBookActivity.start(context, item.getConfigId(), item.getMoreTitle(), item.getMoreIntroduction(), item.getMoreUrl());
                        }
                    }
                });

                ImageView iv_dsn_one_two = helper.getView(R.id.iv_dsn_one);
                ImageView iv_dsn_two_two = helper.getView(R.id.iv_dsn_two);
                final List<IndexModelItemVosEntity> indexModelItemVos_dsn = item.getIndexModelItemVos();
                // A null or empty list leaves both image views as they were.
                if (null != indexModelItemVos_dsn && indexModelItemVos_dsn.size() > 0) {
                    iv_dsn_one_two.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the second slot's space when only one image exists.
                    iv_dsn_two_two.setVisibility(View.INVISIBLE);
                    // Both images here use a radius of 20, and Glide's result is set as the view
                    // background, as in type 3.
                    Glide.with(context).load(indexModelItemVos_dsn.get(0).getUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(new ViewTarget<ImageView, Drawable>(iv_dsn_one_two) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        iv_dsn_one_two.setBackground(resource);
                                    }
                                }
                            });
                    // Only a size of exactly 2 fills the second slot; three or more entries show
                    // just the first.
                    if (2 == indexModelItemVos_dsn.size()) {
                        iv_dsn_two_two.setVisibility(View.VISIBLE);
                        Glide.with(context).load(indexModelItemVos_dsn.get(1).getUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                .into(new ViewTarget<ImageView, Drawable>(iv_dsn_two_two) {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dsn_two_two.setBackground(resource);
                                        }
                                    }
                                });

                        iv_dsn_two_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpDetail(indexModelItemVos_dsn.get(1).getTurnType(), indexModelItemVos_dsn.get(1).getTurnValue());
                            }
                        });
                    }
                    // The first image is made clickable for any non-empty list, passing entry 0 to
                    // jumpDetail.
                    iv_dsn_one_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpDetail(indexModelItemVos_dsn.get(0).getTurnType(), indexModelItemVos_dsn.get(0).getTurnValue());
                        }
                    });

                }
                break;
        }
    }

    /**
     * Shared by the image and banner rows: turnType picks the screen and turnValue is passed on
     * unchanged, as a book id for 1, a web address for 2 and a series key for 3. Zero and any
     * value other than 1, 2 or 3 do nothing.
     */
    private void jumpDetail(int turnType, String turnValue) {
        // 0 不跳转
        if (0 != turnType) {
            if (1 == turnType) {
                // 跳转到书籍详情
                BookDetailActivity.start(context, turnValue);
            } else if (2 == turnType) {
                // 跳转到加载网页界面
                LoadWebActivity.start(context, turnValue);
            } else if (3 == turnType) {
                // 跳转到系列书籍界面
                SeriesBookMainActivity.start(context, turnValue);
            }
        }
    }

}
