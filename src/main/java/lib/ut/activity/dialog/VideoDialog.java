package lib.ut.activity.dialog;

import android.content.Context;
import android.view.View;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * The video consultation dialogs on ut_dialog_video: cancel only closes the dialog; confirm
 * closes it and hands confirmValue() to the listener.
 */
public abstract class VideoDialog extends BaseDialog {

    private ConfirmCallback callback;

    public VideoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.video_dialog_tv_cancel);
        setOnClickListener(R.id.video_dialog_tv_confirm);
    }

    public void setConfirmListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ConfirmCallback callback) {
        setConfirmListener(callback);
    }

    /**
     * What a confirm hands over, taken before the dialog closes.
     */
    protected abstract Object confirmValue();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_dialog_tv_confirm) {
            Object value = confirmValue();
            dismiss();
            if (callback != null) {
                callback.onConfirm(value);
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
