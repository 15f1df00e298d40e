package lib.ut.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * What comes after a try to book a video consultation. Type 1: the booking was sent; its button
 * leads to the bookings (the callback gets 1). Type 2: the user's VIP level is too low; its button
 * leads to the upgrade (the callback gets 2). Cancel only closes the dialog.
 */
public class AppointmentVideoRemindDialog extends BaseDialog {

    private final int type;
    private ConfirmCallback callback;

    public AppointmentVideoRemindDialog(Context context, int type) {
        super(context);
        this.type = type;
        TextView message = findView(R.id.video_dialog_tv_message);
        TextView confirm = findView(R.id.video_dialog_tv_confirm);
        if (type == 1) {
            message.setText(R.string.video_booking_sent);
            confirm.setText(R.string.tag_video_consultant);
        } else {
            message.setText(R.string.video_level_low);
            confirm.setText(R.string.video_open_vip);
        }
        showView(message);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_dialog_tv_confirm) {
            dismiss();
            if (callback != null) {
                callback.onConfirm(type == 1 ? 1 : 2);
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
