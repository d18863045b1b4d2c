/*
 * Shows a series' pictures and videos in two views at once: swipeable pages in a gallery pager,
 * and a horizontal strip of covers. Both adapters read the single imgModle list. getModle refills
 * that list and then refreshes both views, so it only has an effect once onViewCreated has created
 * the adapters. Each pager page is an ItemFragment built from one entry of the list.
 */
package group.qinxin.reading.view.bookchinese.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.youth.banner.transformer.DepthPageTransformer;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.view.adapter.SeriesCoverAdapter;
import group.qinxin.reading.view.customview.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class SeriesIntroduceFragment extends BaseFragment {

    @BindView(R.id.gallery_viewpager)
    GalleryViewPager mViewPager;
    @BindView(R.id.rv)
    RecyclerView rv;
    private GalleryAdapter adapter;
    private List<String> imgModle = new ArrayList<>();
    private SeriesCoverAdapter seriesCoverAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series_introduce, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GalleryAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setPageMargin(0);
        // The limit comes from the fixed count field (3), not from getCount, so pages more than
        // three away from the current one may be destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(adapter.count);
        mViewPager.setCurrentItem(1);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        seriesCoverAdapter = new SeriesCoverAdapter(getActivity(), imgModle);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(seriesCoverAdapter);
    }

    public void getModle(List<String> picList, List<String> videoList) {
        try {
            // Pictures go first, then videos. With 2 pictures and 1 video, pages 0 and 1 are
            // pictures and page 2 is the video.
            imgModle.clear();
            if (picList != null && picList.size() > 0) {
                imgModle.addAll(picList);
            }

            if (videoList != null && videoList.size() > 0) {
                imgModle.addAll(videoList);
            }
            seriesCoverAdapter.replaceData(imgModle);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    class GalleryAdapter extends FragmentPagerAdapter {

        /**
         * Used only as the pager's offscreen page limit; the number of pages comes from getCount.
         */
        int count = 3;

        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ItemFragment.create(imgModle.get(position));
        }

        @Override
        public int getCount() {
            // The page count follows imgModle, so notifyDataSetChanged after getModle adds or
            // removes pages to match.
            return imgModle.size();
        }
    }

}
