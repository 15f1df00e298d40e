package lib.ut.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * Picks the date and time a video consultation takes place. Confirm closes the dialog and hands
 * the moment to the callback (params[0], a Long of milliseconds); cancel only closes it.
 */
public class SetDateTimeDialog extends BaseDialog {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private ConfirmCallback callback;

    public SetDateTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void findViews() {
        LinearLayout extra = findView(R.id.video_dialog_layout_extra);
        datePicker = new DatePicker(getContext());
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        extra.addView(datePicker);
        extra.addView(timePicker);
    }

    @Override
    public void setViews() {
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.video_set_time);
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
            Calendar c = Calendar.getInstance();
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            c.set(Calendar.MILLISECOND, 0);
            dismiss();
            if (callback != null) {
                callback.onConfirm(Long.valueOf(c.getTimeInMillis()));
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
