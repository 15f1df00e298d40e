/*
 * Butter Knife binding for DtlUpFragment. The constructor finds the refresh layout and the
 * recycler view in the inflated source view and assigns them to the fragment's fields, and unbind
 * sets those fields to null again. findRequiredViewAsType throws if a view is missing or has the
 * wrong type, and a second unbind throws because target is already cleared.
 */
package lib.utsns.ui.detail.frag.up;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


public class DtlUpFragment_ViewBinding implements Unbinder {

    private DtlUpFragment target;

    @UiThread
    public DtlUpFragment_ViewBinding(DtlUpFragment target, View source) {
        this.target = target;

        target.dtlUpRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dtl_up_refreshLayout, "field 'dtlUpRefreshLayout'",
                SmartRefreshLayout.class);
        target.dtlUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.dtl_up_recyclerView, "field 'dtlUpRecyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final DtlUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dtlUpRefreshLayout = null;
        target.dtlUpRecyclerView = null;
    }
}
