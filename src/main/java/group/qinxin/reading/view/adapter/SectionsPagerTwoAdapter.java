package group.qinxin.reading.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one given fragment each, in the list's order.
 */
public class SectionsPagerTwoAdapter extends FragmentPagerAdapter {
    /**
     * Once a position's fragment is in the manager it is found again by tag, so replacing that
     * list entry later does not change the page.
     */
    private final List<Fragment> fragmentList;

    public SectionsPagerTwoAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // Without a behavior argument, off-screen pages are resumed too.
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
