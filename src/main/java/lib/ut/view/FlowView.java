package lib.ut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lib.ut.model.config.Cu;
import lib.ys.form.SelectObserver;
import lib.ys.view.FlowLayout;

/**
 * Tags (config types: id and name) laid out in rows that wrap. A tap on a tag tells the listener
 * the tag's id.
 */
public class FlowView extends FlowLayout {

    /**
     * Tags are tapped to pick one (and reported), none stays selected.
     */
    public static final int MODE_CLICK = 3;

    private int mode = MODE_CLICK;
    private SelectObserver listener;

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(SelectObserver listener) {
        this.listener = listener;
    }

    /**
     * Shows one tag per item; items missing from the config (null) are skipped.
     */
    public void setData(List<Cu> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (final Cu item : items) {
            if (item == null) {
                continue;
            }
            TextView tag = new TextView(getContext());
            tag.setText(item.getString(Cu.CuField.name));
            tag.setPadding(pad, pad / 2, pad, pad / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && mode == MODE_CLICK) {
                        listener.onSelected(item.getString(Cu.CuField.id));
                    }
                }
            });
            addView(tag);
        }
    }
}
