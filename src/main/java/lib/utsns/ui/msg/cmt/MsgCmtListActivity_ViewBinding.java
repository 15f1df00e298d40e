/*
 * Fills the comment activity's view fields by looking up required views by id under a root view,
 * which defaults to the window's decor view, and sets them back to null on unbind.
 * findRequiredViewAsType fails, naming the quoted field, when a view is missing or has another
 * type.
 */
package lib.utsns.ui.msg.cmt;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.utsns.common.view.LoadingView;

public class MsgCmtListActivity_ViewBinding implements Unbinder {
  private MsgCmtListActivity target;

  @UiThread
  public MsgCmtListActivity_ViewBinding(MsgCmtListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgCmtListActivity_ViewBinding(MsgCmtListActivity target, View source) {
    this.target = target;

    target.cmtListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cmt_list_refreshLayout, "field 'cmtListRefreshLayout'", SmartRefreshLayout.class);
    target.cmtRecyclerView = Utils.findRequiredViewAsType(source, R.id.cmt_recyclerView, "field 'cmtRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCmtListActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the activity object is
    // still held.
    target.cmtListRefreshLayout = null;
    target.cmtRecyclerView = null;
    target.loadingView = null;
  }
}
