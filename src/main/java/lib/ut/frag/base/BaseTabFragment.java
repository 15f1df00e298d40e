package lib.ut.frag.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.R;

/**
 * A fragment of tabs: a row of tab titles over pages of fragments that are swiped or picked by
 * their title. Subclasses add their tabs in initData with addTab; refreshTabs builds them again
 * (initData runs again). The chosen tab is underlined. A click on the right of the title bar goes
 * to onTitleRightClick.
 */
public abstract class BaseTabFragment extends BaseFrag {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private ViewPager viewPager;
    private LinearLayout tabStrip;
    private FragmentPagerAdapter pagerAdapter;
    private int currentTab;

    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * The view holding the row of tab titles, above the pages.
     */
    public View createTabView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    protected void onTabSelected(int position) {
    }

    public void onTitleRightClick() {
    }

    @Override
    public View createContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        View tabView = createTabView();
        tabStrip = new LinearLayout(getContext());
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        if (tabView instanceof ViewGroup) {
            ((ViewGroup) tabView).addView(tabStrip, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(tabView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            root.addView(tabView);
            root.addView(tabStrip, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        viewPager = new ViewPager(getContext());
        // the same id each time the view is built, so that the restored pages find their pager again
        viewPager.setId(R.id.tab_pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void setViews() {
        getTitleBar().getLayoutRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightClick();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
                onTabSelected(position);
            }
        });
        buildTabs();
    }

    /**
     * Drops the tabs and adds them again (initData), e.g. after the user's type has changed.
     */
    public void refreshTabs() {
        fragments.clear();
        titles.clear();
        initData();
        buildTabs();
    }

    private void buildTabs() {
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setBackgroundResource(R.drawable.tab_title_selector);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            tabStrip.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        final List<Fragment> pages = new ArrayList<>(fragments);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public long getItemId(int position) {
                // a rebuilt set of tabs gets new pages, not the ones cached for the old set
                return System.identityHashCode(pages.get(position));
            }
        };
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(pagerAdapter);
        int current = Math.min(currentTab, Math.max(0, pages.size() - 1));
        viewPager.setCurrentItem(current, false);
        selectTitle(current);
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    private void selectTitle(int position) {
        currentTab = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
