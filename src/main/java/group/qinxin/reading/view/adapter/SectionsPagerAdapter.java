package group.qinxin.reading.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the books of one plan week. Its fragments are replaced on every row bind, so every
 * page counts as changed and no cached fragment is shown again.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the neighbouring pages stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(List<Fragment> fragments) {
        // The list is kept as given, not copied; a later change to it shows only after another
        // setData.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every notifyDataSetChanged destroy and rebuild all live pages.
        return POSITION_NONE;
    }
}
