/*
 * Binds the reply screen's two view fields from the layout and sets them back to null on unbind.
 */
package lib.utsns.ui.edit.rply;

import lib.utsns.R;
import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class EdtRplyActivity_ViewBinding implements Unbinder {
    private EdtRplyActivity target;

    @UiThread
    public EdtRplyActivity_ViewBinding(EdtRplyActivity target) {
        // Searches from the window's decor view, so it must run after the activity's layout has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EdtRplyActivity_ViewBinding(EdtRplyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has another type, rather than
        // leaving the field null.
        target.editDynmcContentEdit = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_content_edit, "field 'editDynmcContentEdit'", EditText.class);
        target.editDynmcCountTv = Utils.findRequiredViewAsType(source, R.id.edit_dynmc_count_tv, "field 'editDynmcCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EdtRplyActivity target = this.target;
        // A second unbind is an error. target is cleared first, so any later call hits this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editDynmcContentEdit = null;
        target.editDynmcCountTv = null;
    }
}
