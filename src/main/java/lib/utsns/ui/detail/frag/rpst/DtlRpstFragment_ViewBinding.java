/*
 * Connects DtlRpstFragment's two view fields to views in the inflated layout and clears them
 * again. The constructor looks each view up by id in source and fails if it is missing or has
 * another type. unbind nulls the fields and may be called only once.
 */
package lib.utsns.ui.detail.frag.rpst;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


public class DtlRpstFragment_ViewBinding implements Unbinder {
  private DtlRpstFragment target;

  @UiThread
  public DtlRpstFragment_ViewBinding(DtlRpstFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.dtlRpstRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dtl_rpst_refreshLayout, "field 'dtlRpstRefreshLayout'", SmartRefreshLayout.class);
    target.dtlRpstRecyclerView = Utils.findRequiredViewAsType(source, R.id.dtl_rpst_recyclerView, "field 'dtlRpstRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtlRpstFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtlRpstRefreshLayout = null;
    target.dtlRpstRecyclerView = null;
  }
}
