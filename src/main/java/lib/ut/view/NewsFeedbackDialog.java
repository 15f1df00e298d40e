/*
 * A popup listing five feedback rows. Tapping a row reports its number, 1 to 5, to a
 * FeedbackListener. The constructors inflate news_feedback_dialog and find the rows. setListener
 * wires the clicks and attaches the view with background-tap dismissal enabled, so it must be
 * called before the dialog has content.
 */
package lib.ut.view;

import lib.ut.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


public class NewsFeedbackDialog extends PopDialog {

    /**
     * Receives the tapped row's number, which is fixed by position: type1Layout reports 1 and
     * type5Layout reports 5.
     */
    public interface FeedbackListener {
        void onTypeSelected(int type);
    }

    private Context context;
    private View contentView = null;
    private LinearLayout type1Layout = null;
    private LinearLayout type2Layout = null;
    private LinearLayout type3Layout = null;
    private LinearLayout type4Layout = null;
    private LinearLayout type5Layout = null;

    public NewsFeedbackDialog(Context context) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    public NewsFeedbackDialog(Context context, int themeResId) {
        super(context, R.style.LePopDialog);
        this.context = context;

        initWindow();
    }

    /**
     * A null listener is accepted. The rows then do nothing when tapped, but the view is still
     * attached. No row dismisses the dialog, so the listener decides whether to close it.
     */
    public void setListener(final FeedbackListener listener) {

        type1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(1);
                }
            }
        });

        type2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(2);
                }
            }
        });

        type3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(3);
                }
            }
        });

        type4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(4);
                }
            }
        });

        type5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(5);
                }
            }
        });

        // Passing true makes a tap on the dimmed background dismiss the dialog. Taps on the
        // content are consumed by PopDialog.
        setContent(contentView, true);
    }

    /**
     * The view is inflated with the container for layout params but left unattached until
     * setListener runs.
     */
    private void initWindow() {
        ViewGroup vg = findViewById(R.id.pop_dialog_container);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.news_feedback_dialog, vg, false);
        type1Layout = contentView.findViewById(R.id.ll_feedback_type1);
        type2Layout = contentView.findViewById(R.id.ll_feedback_type2);
        type3Layout = contentView.findViewById(R.id.ll_feedback_type3);
        type4Layout = contentView.findViewById(R.id.ll_feedback_type4);
        type5Layout = contentView.findViewById(R.id.ll_feedback_type5);
    }

}
