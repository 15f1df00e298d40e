package lib.ys.view.swipeRefresh.interfaces;

/**
 * The host of a swipe-refresh layout: what a pull and a load at the end do, and whether each is
 * allowed.
 */
public interface SRListener {

    void onRefresh();

    void onLoadMore();

    boolean canRefresh();

    boolean canLoadMore();
}
