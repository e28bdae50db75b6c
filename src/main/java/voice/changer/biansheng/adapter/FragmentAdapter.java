/*
 * Serves a fixed list of fragments to a pager, and the title at the same index labels each page.
 */
package voice.changer.biansheng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import voice.changer.biansheng.base.BaseFragment;

/**
 * Pages of fragments whose titles name the tabs of a strip set up with the pager.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    private final List<String> titles;

    /**
     * The two lists must line up by index. titles needs at least as many entries as fragments, or
     * getPageTitle throws.
     */
    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
