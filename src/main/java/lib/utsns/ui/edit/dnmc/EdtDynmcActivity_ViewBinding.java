/*
 * Butter Knife binding for the post-composing screen: finds its text box, counter label, grid
 * container and photo grid by id, assigns them to the activity's fields, and nulls them again on
 * unbind.
 */
package lib.utsns.ui.edit.dnmc;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class EdtDynmcActivity_ViewBinding implements Unbinder {
  private EdtDynmcActivity target;

  @UiThread
  public EdtDynmcActivity_ViewBinding(EdtDynmcActivity target) {
    // Searches from the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EdtDynmcActivity_ViewBinding(EdtDynmcActivity target, View source) {
    // Each lookup below fails at once if its id is missing or the view is of another type.
    this.target = target;

    target.editDynmcContentEdit = Utils.findRequiredViewAsType(source,
        R.id.edit_dynmc_content_edit, "field 'editDynmcContentEdit'", EditText.class);
    target.editDynmcCountTv = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_count_tv, "field 'editDynmcCountTv'", TextView.class);
    target.editDynmcGridLayout = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_grid_layout, "field 'editDynmcGridLayout'", RelativeLayout.class);
    target.editDynmcGrid = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_grid, "field 'editDynmcGrid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EdtDynmcActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDynmcContentEdit = null;
    target.editDynmcCountTv = null;
    target.editDynmcGridLayout = null;
    target.editDynmcGrid = null;
  }
}
