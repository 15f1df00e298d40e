package lib.utsns.ui.detail.frag.cmt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.e;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.utsns.AppResources;

public class DtlCmtFragment_ViewBinding implements Unbinder {
  private DtlCmtFragment target;

  @UiThread
  public DtlCmtFragment_ViewBinding(DtlCmtFragment target, View source) {
    this.target = target;

    target.dtlRpstRefreshLayout = e.b(source, AppResources.Id.dtl_rpst_refreshLayout, "field 'dtlRpstRefreshLayout'", SmartRefreshLayout.class);
    target.dtlRpstRecyclerView = e.b(source, AppResources.Id.dtl_rpst_recyclerView, "field 'dtlRpstRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtlCmtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtlRpstRefreshLayout = null;
    target.dtlRpstRecyclerView = null;
  }
}
