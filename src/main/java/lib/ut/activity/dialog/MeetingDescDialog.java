package lib.ut.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * Asks what a video consultation is to be about before it is booked. Confirm closes the dialog and
 * hands the description to the callback (params[0], a String, empty when nothing was typed);
 * cancel only closes it.
 */
public class MeetingDescDialog extends BaseDialog {

    private EditText descEdit;
    private ConfirmCallback callback;

    public MeetingDescDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void findViews() {
        descEdit = findView(R.id.video_dialog_et);
    }

    @Override
    public void setViews() {
        descEdit.setHint(R.string.video_meeting_desc_hint);
        showView(descEdit);
        this.<android.widget.TextView>findView(R.id.video_dialog_tv_confirm).setText(R.string.appointment);
        setOnClickListener(R.id.video_dialog_tv_cancel);
        setOnClickListener(R.id.video_dialog_tv_confirm);
    }

    public void setConfirmListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ConfirmCallback callback) {
        setConfirmListener(callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_dialog_tv_confirm) {
            dismiss();
            if (callback != null) {
                callback.onConfirm(descEdit.getText().toString().trim());
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
