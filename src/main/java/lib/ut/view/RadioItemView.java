/*
 * A selectable row built from layout_radio_item, with a check icon and a name label. A tap on the
 * row flips the checked state, mirrors it in the icon's selected state and reports the new value
 * to the listener. setChecked changes the state and icon without notifying the listener.
 */
package lib.ut.view;

import lib.ut.R;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class RadioItemView extends RelativeLayout {

    public interface CheckChangeListener {
        void onCheckedChange(View view, boolean checked);
    }

    private View checkIcon;
    private TextView nameView;
    private boolean checked;
    /**
     * May stay null, and taps then only toggle the state.
     */
    private CheckChangeListener listener;

    public RadioItemView(Context context) {
        super(context);
        inflate(context, R.layout.layout_radio_item, this);
        checkIcon = findViewById(R.id.radio_item_iv_check);
        nameView = findViewById(R.id.radio_item_tv_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set from the value before the flip is stored, so it shows the new
                // state. For example, checked false gives selected true and then checked true.
                checkIcon.setSelected(!checked);
                checked = !checked;
                // The clicked view passed on is this row itself.
                if (listener != null) listener.onCheckedChange(v, checked);
            }
        });
    }

    public void setText(CharSequence text) {
        nameView.setText(text);
    }

    /**
     * The listener is not called, so a programmatic change does not trigger onCheckedChange.
     */
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        checkIcon.setSelected(isChecked);
    }


    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

}
