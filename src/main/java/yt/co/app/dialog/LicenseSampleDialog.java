/*
 * Shows a license sample dialog with a confirm button that closes it. setTitleRes lets the caller
 * swap the title text shown above the sample.
 */
package yt.co.app.dialog;

import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lib.ut.dialog.BaseDialog;

import yt.co.app.R;

public class LicenseSampleDialog extends BaseDialog {


    public LicenseSampleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.dialog_license_sample_confirm);
    }

    /**
     * Only the confirm button is registered in setViews, and any click routed here dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The text of the title above the sample.
     */
    public void setTitleRes(int titleId) {
        ((TextView) findView(R.id.dialog_tv_title)).setText(titleId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_license_sample;
    }
}
