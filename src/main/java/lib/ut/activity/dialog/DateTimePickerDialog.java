package lib.ut.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

import lib.ut.R;

/**
 * A dialog that picks a date and (unless setTimeVisible(false)) a time of day. The caller reads the
 * picked moment with getCalendar, usually in the listener given to setDismissListener; the confirm
 * button dismisses the dialog.
 */
public class DateTimePickerDialog extends Dialog {

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePickerDialog(Context context, Calendar calendar) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        datePicker = new DatePicker(context);
        root.addView(datePicker);

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(Boolean.TRUE);
        root.addView(timePicker);

        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(confirm);

        setContentView(root);
        setCalendar(calendar);
    }

    /**
     * Shows this moment in the pickers.
     */
    @SuppressWarnings("deprecation")
    public void setCalendar(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * The moment the pickers show, in a new Calendar (a hidden time picker keeps the time of
     * the calendar given).
     */
    @SuppressWarnings("deprecation")
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        return calendar;
    }

    public void setTimeVisible(boolean visible) {
        timePicker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
