/*
 * Links Cntcts01Fragment's three view fields to views found by ID in the inflated layout, and
 * unlinks them again on unbind. findRequiredViewAsType fails when an ID is missing or the view has
 * another type, and it names the field in its message.
 */
package lib.utsns.ui.contact.frag;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.utsns.common.view.LoadingView;

public class Cntcts01Fragment_ViewBinding implements Unbinder {
  private Cntcts01Fragment target;

  @UiThread
  public Cntcts01Fragment_ViewBinding(Cntcts01Fragment target, View source) {
    this.target = target;

    target.cntctsRpstRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cntcts_rpst_refreshLayout, "field 'cntctsRpstRefreshLayout'", SmartRefreshLayout.class);
    target.cntctsRpstRecyclerView = Utils.findRequiredViewAsType(source, R.id.cntcts_rpst_recyclerView, "field 'cntctsRpstRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cntcts01Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // rather than clearing twice.
    this.target = null;

    target.cntctsRpstRefreshLayout = null;
    target.cntctsRpstRecyclerView = null;
    target.loadingView = null;
  }
}
