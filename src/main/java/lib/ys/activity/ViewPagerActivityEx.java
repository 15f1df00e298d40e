/*
 * Hosts a swipeable pager of fragments inside an activity. findViews locates the pager and an
 * optional header container, and inserts whatever header view the subclass supplies. setViews then
 * attaches the adapter and, if the subclass creates one, binds an indicator to the pager. The
 * adapter is built lazily on first use, so fragments can be added before or after setViews. The
 * page helpers delegate to the pager or to that single cached adapter.
 */
package lib.ys.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.FragmentAdapter;
import lib.ys.inst.InstFragmentAdapter;
import lib.ys.util.view.LayoutUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.view.pager.ViewPagerEx;
import lib.ys.view.pager.indicator.PageIndicator;
import lib.ys.view.pager.transformer.PageTransformer;

/**
 * ViewPager的Activity
 */
public abstract class ViewPagerActivityEx extends ActivityEx {
    /**
     * Assigned in findViews; every helper that dereferences it assumes findViews has already run.
     */
    private ViewPagerEx viewPager;
    /**
     * May be null when the layout in use has no header container, which is why findViews checks it
     * before adding the header.
     */
    private LinearLayout headerContainer;
    /**
     * Built on first call to getAdapter and reused afterwards; access it through getAdapter rather
     * than directly.
     */
    private FragmentAdapter adapter;
    /**
     * Null until setViews runs, and stays null when createIndicator returns null;
     * addOnPageChangeListener picks its route from this value.
     */
    private PageIndicator indicator;

    @Override
    public int getContentViewId() {
        return R.layout.layout_viewpager;
    }

    @Override
    public void findViews() {
        viewPager = (ViewPagerEx) findView(getViewPagerId());
        headerContainer = (LinearLayout) findView(R.id.vp_header);

        if (headerContainer != null) {
            View headerView = getHeaderView();
            if (headerView != null) {
                // A header that has no layout params yet is given full width and wrapped height,
                // so it spans the container; a header with its own params keeps them.
                if (headerView.getLayoutParams() == null) {
                    headerContainer.addView(headerView, LayoutUtil.getLinearParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    headerContainer.addView(headerView);
                }
            }
        }
    }

    @Override
    public void setViews() {
        // If no fragment was added earlier, this getAdapter call is what creates the adapter
        // through createAdapter.
        viewPager.setAdapter(getAdapter());

        indicator = createIndicator();
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
    }

    /**
     * 获取ViewPager的ID
     */
    protected int getViewPagerId() {
        return R.id.vp;
    }

    /**
     * 获取头部View
     */
    public View getHeaderView() {
        return null;
    }

    /**
     * 创建指示器，不需要则返回null
     */
    protected PageIndicator createIndicator() {
        return null;
    }

    /**
     * 设置页面，索引从0开始
     *
     * @param position 页面索引
     */
    protected void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置页面，索引从0开始
     *
     * @param position     页面索引
     * @param smoothScroll 是否平滑滚动
     */
    protected void setCurrentItemSmooth(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * 设置最大预载数量
     *
     * @param limit 预载的页面数
     */
    protected void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 添加页面改变事件监听器
     */
    protected void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // When an indicator exists, the listener is handed to the indicator instead of being added
        // to the pager. Before setViews the indicator is still null, so a listener added that
        // early goes straight to the pager.
        if (indicator != null) {
            indicator.setOnPageChangeListener(listener);
        } else {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * 获取适配器
     */
    protected final FragmentAdapter getAdapter() {
        // The first caller builds the adapter, whether that is addFragment, setViews or any other
        // accessor. Later calls return the same instance, so an override of createAdapter runs
        // once per activity.
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    /**
     * 添加页面
     */
    protected void addFragment(Fragment fragment) {
        getAdapter().add(fragment);
    }

    /**
     * 清除页面
     */
    protected void clearFragments() {
        getAdapter().removeAll();
    }

    /**
     * 创建适配器
     */
    @NonNull
    protected FragmentAdapter createAdapter() {
        // Callers dereference the cached result directly, so an override must return a non-null
        // adapter.
        return new InstFragmentAdapter(getSupportFragmentManager());
    }

    /**
     * 获取页面数量
     */
    protected int getFragmentCount() {
        return getAdapter().getCount();
    }

    /**
     * 获取所有页面
     */
    protected List<Fragment> getFragments() {
        return getAdapter().getData();
    }

    /**
     * 获取当前页面索引
     */
    protected int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * 获取指定位置的页面
     *
     * @param position 那个位置的页面
     */
    protected Fragment getFragment(int position) {
        return getAdapter().getItem(position);
    }

    /**
     * 显示头部View
     */
    protected void showHeader() {
        showView(headerContainer);
    }

    /**
     * 隐藏头部View
     */
    protected void hideHeader() {
        goneView(headerContainer);
    }

    /**
     * 设置是否可以滚动
     *
     * @param scrollable 是否可以滚动
     */
    protected void setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    /**
     * 设置ViewPager切换页面边距
     *
     * @param margin 边距
     */
    protected void setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
    }

    /**
     * 自定义页面切换效果
     *
     * @param reverseDrawingOrder 是否逆序
     * @param transformer         变换器
     */
    protected void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * 获取ViewPager
     */
    protected ViewPagerEx getViewPager() {
        return viewPager;
    }

    /**
     * 通知已更新
     */
    protected void notifyAdapterChanged() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where findViews never ran. Listeners are cleared and the
        // adapter emptied after the base class has run its own destroy logic.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            adapter.removeAll();
        }
    }
}
