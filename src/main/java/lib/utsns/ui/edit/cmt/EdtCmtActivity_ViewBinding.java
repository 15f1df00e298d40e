/*
 * Butter Knife binding that finds the comment screen's text box and counter label by id, assigns
 * them to the activity's fields, and clears them on unbind.
 */
package lib.utsns.ui.edit.cmt;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class EdtCmtActivity_ViewBinding implements Unbinder {
  private EdtCmtActivity target;

  @UiThread
  public EdtCmtActivity_ViewBinding(EdtCmtActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EdtCmtActivity_ViewBinding(EdtCmtActivity target, View source) {
    this.target = target;

    target.editDynmcContentEdit = Utils.findRequiredViewAsType(source,
        R.id.edit_dynmc_content_edit, "field 'editDynmcContentEdit'", EditText.class);
    target.editDynmcCountTv = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_count_tv, "field 'editDynmcCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EdtCmtActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDynmcContentEdit = null;
    target.editDynmcCountTv = null;
  }
}
