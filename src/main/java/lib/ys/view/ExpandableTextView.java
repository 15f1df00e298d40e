package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown in a few lines; a tap shows all of it, another tap folds it again. It is a
 * TextView itself, since the profile screens read the same view both as a TextView and as this.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                if (mListener != null) {
                    mListener.onExpandStateChanged(ExpandableTextView.this, mExpanded);
                }
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }
}
