package lib.ut.dialog;

import android.content.Context;

import lib.ut.R;

/**
 * Shown once registration has succeeded: a title, a text and a confirm button. Its dismiss icon
 * (R.id.ic_reg_success_dismiss) stays hidden until the caller shows it.
 */
public class RegSuccessDialog extends ConfirmDialog2 {

    public RegSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public void setViews() {
        super.setViews();
        goneView(findView(R.id.dialog_iv_close));
    }
}
