package yt.co.app.dialog;

import android.content.Context;
import android.support.annotation.af;

import lib.ut.dialog.BaseDialog;

import yt.co.app.R;

/**
 * Static sample dialog. Its confirm view only dismisses it, and nothing is reported back.
 */
public class LicenseSampleDialog extends BaseDialog {


    public LicenseSampleDialog(@af Context context) {
        super(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setViews() {
        super.setViews();
        setDismissOnClick(R.id.dialog_license_sample_confirm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_license_sample;
    }
}
