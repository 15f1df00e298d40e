/*
 * Binds the repost screen's five view fields from its layout and sets them back to null on unbind.
 * The five views are the input box, the counter, the preview image, the title and the description.
 */
package lib.utsns.ui.edit.rpst;

import lib.utsns.R;
import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;


public class EdtRpstDynmcActivity_ViewBinding implements Unbinder {
    private EdtRpstDynmcActivity target;

    @UiThread
    public EdtRpstDynmcActivity_ViewBinding(EdtRpstDynmcActivity target) {
        // Searches from the window's decor view, so it must run after the activity's layout has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EdtRpstDynmcActivity_ViewBinding(EdtRpstDynmcActivity target, View source) {
        this.target = target;

        // Each lookup fails if the view is missing or has another type, rather than leaving the
        // field null.
        target.edtRpstDynmcContentEdit = Utils.findRequiredViewAsType(source, R.id.edt_rpst_dynmc_content_edit, "field 'edtRpstDynmcContentEdit'", EditText.class);
        target.edtRpstDynmcCountTv = Utils.findRequiredViewAsType(source, R.id.edt_rpst_dynmc_count_tv, "field 'edtRpstDynmcCountTv'", TextView.class);
        target.edtRpstDynmcImg = Utils.findRequiredViewAsType(source, R.id.edt_rpst_dynmc_img, "field 'edtRpstDynmcImg'", SimpleDraweeView.class);
        target.edtRpstDynmcTitleTv = Utils.findRequiredViewAsType(source, R.id.edt_rpst_dynmc_title_tv, "field 'edtRpstDynmcTitleTv'", TextView.class);
        target.edtRpstDynmcDescTv = Utils.findRequiredViewAsType(source, R.id.edt_rpst_dynmc_desc_tv, "field 'edtRpstDynmcDescTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EdtRpstDynmcActivity target = this.target;
        // Unbinding twice throws. target is cleared before the fields, so any later call hits this
        // check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity holds no references to these views, and any use of the fields
        // would throw a NullPointerException.
        target.edtRpstDynmcContentEdit = null;
        target.edtRpstDynmcCountTv = null;
        target.edtRpstDynmcImg = null;
        target.edtRpstDynmcTitleTv = null;
        target.edtRpstDynmcDescTv = null;
    }
}
