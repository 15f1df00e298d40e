package lib.ut.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * Asks why a video booking is declined. Confirm closes the dialog and hands the remark to the
 * callback (params[0], a String, empty when nothing was typed); cancel only closes it.
 */
public class RefuseVideoExtraDialog extends BaseDialog {

    private EditText remarkEdit;
    private ConfirmCallback callback;

    public RefuseVideoExtraDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void findViews() {
        remarkEdit = findView(R.id.video_dialog_et);
    }

    @Override
    public void setViews() {
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.refuse_video_booking);
        remarkEdit.setHint(R.string.video_refuse_remark_hint);
        showView(remarkEdit);
        setOnClickListener(R.id.video_dialog_tv_cancel);
        setOnClickListener(R.id.video_dialog_tv_confirm);
    }

    public void setConfirmListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_dialog_tv_confirm) {
            dismiss();
            if (callback != null) {
                callback.onConfirm(remarkEdit.getText().toString().trim());
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
