/*
 * Fills the up-list activity's view fields by looking up required views by id under a root view,
 * which defaults to the window's decor view, and sets them back to null on unbind. A missing view,
 * or one of the wrong type, makes findRequiredViewAsType fail and name the quoted field.
 */
package lib.utsns.ui.msg.up;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.utsns.common.view.LoadingView;

public class MsgUpListActivity_ViewBinding implements Unbinder {
  private MsgUpListActivity target;

  @UiThread
  public MsgUpListActivity_ViewBinding(MsgUpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgUpListActivity_ViewBinding(MsgUpListActivity target, View source) {
    this.target = target;

    target.upListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.up_list_refreshLayout, "field 'upListRefreshLayout'", SmartRefreshLayout.class);
    target.upRecyclerView = Utils.findRequiredViewAsType(source, R.id.up_recyclerView, "field 'upRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgUpListActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the view references while the activity object may still be held.
    target.upListRefreshLayout = null;
    target.upRecyclerView = null;
    target.loadingView = null;
  }
}
