package lib.ut.activity.dialog;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import lib.ut.R;

/**
 * Picks the date and time a video consultation takes place. Confirm closes the dialog and hands
 * the moment to the callback (params[0], a Long of milliseconds); cancel only closes it.
 */
public class SetDateTimeDialog extends VideoDialog {

    private DatePicker datePicker;
    private TimePicker timePicker;

    public SetDateTimeDialog(Context context) {
        super(context);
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
        super.setViews();
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.video_set_time);
    }

    @Override
    protected Object confirmValue() {
        Calendar c = Calendar.getInstance();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        c.set(Calendar.MILLISECOND, 0);
        return Long.valueOf(c.getTimeInMillis());
    }
}
