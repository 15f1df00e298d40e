package lib.ut.activity.dialog;

import android.content.Context;
import android.widget.EditText;

import lib.ut.R;

/**
 * Asks what a video consultation is to be about before it is booked. Confirm closes the dialog and
 * hands the description to the callback (params[0], a String, empty when nothing was typed);
 * cancel only closes it.
 */
public class MeetingDescDialog extends VideoDialog {

    private EditText descEdit;

    public MeetingDescDialog(Context context) {
        super(context);
    }

    @Override
    public void findViews() {
        descEdit = findView(R.id.video_dialog_et);
    }

    @Override
    public void setViews() {
        super.setViews();
        descEdit.setHint(R.string.video_meeting_desc_hint);
        showView(descEdit);
        this.<android.widget.TextView>findView(R.id.video_dialog_tv_confirm).setText(R.string.appointment);
    }

    @Override
    protected Object confirmValue() {
        return descEdit.getText().toString().trim();
    }
}
