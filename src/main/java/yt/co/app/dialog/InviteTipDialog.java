/*
 * Shows a tip dialog with text set by the caller plus agree and cancel buttons, and reports the
 * user's pick through an optional Listener. findViews binds the content view and setViews
 * registers both buttons, which route clicks to onClick. There, the dialog closes first and then
 * the listener, if set, gets Choice.confirm or Choice.cancel.
 */
package yt.co.app.dialog;

import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lib.ut.dialog.BaseDialog;

import yt.co.app.R;

public class InviteTipDialog extends BaseDialog {

    private TextView contentView;

    public interface Listener {
        void onChoose(Choice choice);
    }

    protected Listener listener;

    public void setListener(Listener l) {
        this.listener = l;
    }

    public InviteTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getTitleId() {
        return R.string.tip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_tip;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        super.findViews();
        contentView = getView(R.id.dialog_invite_tip_content);
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.dialog_invite_tip_agree);
        setOnClickListener(R.id.dialog_invite_tip_cancel);
    }

    /**
     * Writes into the view bound in findViews, so it needs findViews to have run before it is
     * called.
     */
    public void setContent(String s) {
        contentView.setText(s);
    }

    /**
     * Choice when user choose a button in tip dialog
     */
    public enum Choice {
        confirm, cancel
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every click, even when no listener is set or the id matches neither
        // button.
        dismissDialog();
        switch (v.getId()) {
            case R.id.dialog_invite_tip_agree:
                if (listener != null) {
                    listener.onChoose(Choice.confirm);
                }
                break;
            case R.id.dialog_invite_tip_cancel:
                if (listener != null) {
                    listener.onChoose(Choice.cancel);
                }
                break;
        }
    }
}
