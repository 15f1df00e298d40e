package lib.ut.activity.dialog;

import android.content.Context;
import android.widget.TextView;

import lib.ut.R;

/**
 * What comes after a try to book a video consultation. Type 1: the booking was sent; its button
 * leads to the bookings (the callback gets 1). Type 2: the user's VIP level is too low; its button
 * leads to the upgrade (the callback gets 2). Cancel only closes the dialog.
 */
public class AppointmentVideoRemindDialog extends VideoDialog {

    private final int type;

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
    protected Object confirmValue() {
        return type == 1 ? 1 : 2;
    }
}
