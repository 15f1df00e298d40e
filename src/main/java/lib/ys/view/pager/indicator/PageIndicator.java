package lib.ys.view.pager.indicator;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is current. The indicator listens to the pager; page changes
 * reach the listener given to setOnPageChangeListener through it.
 */
public interface PageIndicator {

    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
