/*
 * Serves a FragmentPagerAdapter's pages from two parallel lists: position i gives the i-th
 * fragment and the i-th title, and the page count is the size of the fragment list.
 */
package lib.ys.view.scrollableLayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each with its tab title.
 */
public class TabFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    /**
     * Both lists are held by reference, not copied; titles needs an entry at every fragment
     * position, since getCount counts only the fragments.
     */
    private final List<T> mFragments;
    private final List<String> mTitles;

    public TabFragmentAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
