package lib.ys.inst;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import lib.ys.adapter.FragmentAdapter;

/**
 * A FragmentAdapter whose pages are the fragment instances that were added.
 */
public class InstFragmentAdapter extends FragmentAdapter {

    public InstFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getData().get(position);
    }
}
