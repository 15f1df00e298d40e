package lib.ys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.ys.inst.PagerTitle;

/**
 * A pager adapter over a list of fragments that pages add and clear, with their tab titles.
 */
public abstract class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private List<PagerTitle> titles;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment f) {
        fragments.add(f);
    }

    public void removeAll() {
        fragments.clear();
    }

    public List<Fragment> getData() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A page is known by its fragment instance, so the pages added after removeAll replace the old
     * ones when the pager is notified (the main screen rebuilds its tabs this way).
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * The tab titles of the pages, in page order.
     */
    public void setTitles(List<PagerTitle> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position).getString(PagerTitle.PagerTitleField.name);
    }
}
