/*
 * Hosts several fragments in one container and switches between them by showing and hiding, not
 * replacing. initData must run before addFragment, because it creates the FragmentManager
 * reference, the ordered fragment list and a map from fragment to an optional linked view id.
 * showFragment shows one fragment, hides every other and toggles the selected state of their
 * linked views. Every commit goes through commitTransaction, which uses commitAllowingStateLoss
 * once onSaveInstanceState has run; otherwise a plain commit would throw IllegalStateException.
 */
package lib.ys.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.ys.R;

public abstract class FragMgrActivityEx extends ActivityEx
{
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private HashMap<Fragment, Integer> fragmentViewIds;
    /**
     * Set true in onSaveInstanceState and reset to false only in onRestoreInstanceState.
     */
    private boolean stateSaved = false;

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_frag_mgr;
    }

    protected int getFragmentContainerId()
    {
        return R.id.frag_mgr_layout_container;
    }

    @Override
    public void initData()
    {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragmentViewIds = new HashMap<>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    /**
     * itemViewId 0 means no linked view. The fragment is added visible without hiding the others,
     * so several can show at once until showFragment runs.
     */
    protected int addFragment(Fragment fragment, int itemViewId)
    {
        fragments.add(fragment);
        if (itemViewId != 0)
        {
            fragmentViewIds.put(fragment, itemViewId);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(getFragmentContainerId(), fragment);
        return commitTransaction(transaction);
    }

    protected int addFragment(Fragment fragment)
    {
        return addFragment(fragment, 0);
    }

    protected int showFragment(Fragment fragmentShow)
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 显示目标fragment并选中其对应的view, 其余的隐藏并取消选中
        for (Fragment fragment : fragments)
        {
            // Fragments added with id 0 have no map entry, so viewId is null and selection is
            // skipped.
            Integer viewId = fragmentViewIds.get(fragment);
            if (fragment == fragmentShow)
            {
                transaction.show(fragmentShow);
                if (viewId != null)
                {
                    // Precondition: the linked id must exist in the current layout, since
                    // findViewById's result is used directly.
                    findViewById(viewId).setSelected(true);
                }
            } else
            {
                transaction.hide(fragment);
                if (viewId != null)
                {
                    findViewById(viewId).setSelected(false);
                }
            }
        }
        return commitTransaction(transaction);
    }

    /**
     * With 3 fragments, index 2 shows the last one, while -1 or 3 returns Integer.MIN_VALUE
     * without committing anything.
     */
    protected int showFragmentAt(int index)
    {
        if(index < 0 || index >= fragments.size())
        {
            return Integer.MIN_VALUE;
        }
        return showFragment(fragments.get(index));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        fragmentViewIds.clear();
        // Collections are nulled here, so an add or show call after onDestroy would hit null
        // fields.
        fragmentViewIds = null;
        fragments.clear();
        fragments = null;
    }

    /**
     * No transaction here calls addToBackStack, so the returned id is negative either way.
     */
    protected int commitTransaction(FragmentTransaction transaction)
    {
        return stateSaved ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
