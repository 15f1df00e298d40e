// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves at the
// versions tried (1.1.0, 1.0.5.1): a layout that turns a pull down / pull up of its content into
// calls of its refresh and load-more listeners and shows the header while refreshing.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulled the content down far enough. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
