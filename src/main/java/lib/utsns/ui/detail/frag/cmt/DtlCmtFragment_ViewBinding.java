/*
 * Butter Knife binding for DtlCmtFragment. The constructor looks up the refresh layout and the
 * recycler view in the inflated view and assigns them to the fragment, and unbind clears them
 * again.
 */
package lib.utsns.ui.detail.frag.cmt;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


public class DtlCmtFragment_ViewBinding implements Unbinder {
  private DtlCmtFragment target;

  @UiThread
  public DtlCmtFragment_ViewBinding(DtlCmtFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has the wrong type, and names the
    // field in its message.
    target.dtlRpstRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dtl_rpst_refreshLayout, "field 'dtlRpstRefreshLayout'", SmartRefreshLayout.class);
    target.dtlRpstRecyclerView = Utils.findRequiredViewAsType(source, R.id.dtl_rpst_recyclerView, "field 'dtlRpstRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtlCmtFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtlRpstRefreshLayout = null;
    target.dtlRpstRecyclerView = null;
  }
}
