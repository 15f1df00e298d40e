/*
 * Assigns TimeLineFragment's refresh layout and recycler view from a given root view, and fails at
 * once if either view is missing or has the wrong type. unbind clears both fields and throws if it
 * is called a second time.
 */
package lib.utsns.ui.tl;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


public class TimeLineFragment_ViewBinding implements Unbinder {
  private TimeLineFragment target;

  /**
   * This is the only constructor, so the caller must always supply the root view that holds both
   * views.
   */
  @UiThread
  public TimeLineFragment_ViewBinding(TimeLineFragment target, View source) {
    this.target = target;

    target.tlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tl_refreshLayout, "field 'tlRefreshLayout'", SmartRefreshLayout.class);
    target.tlRecyclerView = Utils.findRequiredViewAsType(source, R.id.tl_recyclerView, "field 'tlRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlRefreshLayout = null;
    target.tlRecyclerView = null;
  }
}
