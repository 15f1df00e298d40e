package lib.ut.activity.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * Counts down the last seconds of a video consultation (to the booking's endTime) and closes
 * itself when the time is up. "Close" closes it at once and tells the callback (params[0], 1).
 * Whoever shows it learns of the end through its dismiss listener.
 */
public class VideoCountdownDialog extends BaseDialog {

    private final long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView messageView;
    private ConfirmCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - System.currentTimeMillis();
            // The room counts the same seconds on its own tick, just after this one: the dialog
            // shows 0 for a tick and closes on the next, once the room has seen the end too.
            if (left <= -1000) {
                dismiss();
                return;
            }
            long seconds = Math.max(0, (left + 999) / 1000);
            messageView.setText(getContext().getString(R.string.video_countdown, (int) seconds));
            handler.postDelayed(this, 1000);
        }
    };

    public VideoCountdownDialog(Context context, VideoBooking booking) {
        super(context);
        endTime = booking == null ? System.currentTimeMillis() : booking.getLong(VideoBooking.VideoBookingField.endTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void findViews() {
        messageView = findView(R.id.video_dialog_tv_message);
    }

    @Override
    public void setViews() {
        showView(messageView);
        goneView(findView(R.id.video_dialog_tv_cancel));
        this.<TextView>findView(R.id.video_dialog_tv_confirm).setText(R.string.close);
        setOnClickListener(R.id.video_dialog_tv_confirm);
        setCancelable(false);
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tick);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_dialog_tv_confirm) {
            dismiss();
            if (callback != null) {
                callback.onConfirm(1);
            }
        }
    }
}
