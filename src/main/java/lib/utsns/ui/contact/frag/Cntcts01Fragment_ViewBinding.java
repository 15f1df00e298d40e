package lib.utsns.ui.contact.frag;

import android.support.annotation.au;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.e;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.utsns.AppResources;
import lib.utsns.common.view.LoadingView;

public class Cntcts01Fragment_ViewBinding implements Unbinder {
  private Cntcts01Fragment target;

  /**
   * Assigns the three view fields of target from source, one per id.
   */
  @au
  public Cntcts01Fragment_ViewBinding(Cntcts01Fragment target, View source) {
    this.target = target;

    target.cntctsRpstRefreshLayout = e.b(source, AppResources.Id.cntcts_rpst_refreshLayout, "field 'cntctsRpstRefreshLayout'", SmartRefreshLayout.class);
    target.cntctsRpstRecyclerView = e.b(source, AppResources.Id.cntcts_rpst_recyclerView, "field 'cntctsRpstRecyclerView'", RecyclerView.class);
    target.loadingView = e.b(source, AppResources.Id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  /**
   * Only one call per binding is allowed; a second call throws IllegalStateException because
   * target is already null. The fields are nulled so the fragment holds no views after unbind.
   */
  @Override
  @i
  public void unbind() {
    Cntcts01Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cntctsRpstRefreshLayout = null;
    target.cntctsRpstRecyclerView = null;
    target.loadingView = null;
  }
}
