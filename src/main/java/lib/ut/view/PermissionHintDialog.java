/*
 * A two-button permission prompt on top of PopDialog. showHint replaces only the message, while
 * showDetailedHint can also set or hide the title and relabel both buttons. Any text given is
 * parsed with Html.fromHtml, so simple markup is rendered. Either show method wires the buttons to
 * the listener and attaches the inflated view. Calling one of them is what gives the dialog
 * content.
 */
package lib.ut.view;

import lib.ut.R;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.ut.ui.FormatUtil;

public class PermissionHintDialog extends PopDialog {

    /**
     * Both callbacks leave dismissing to the caller, because the buttons do not close the dialog
     * here.
     */
    public interface PermissionHintListener {
        void onCancel();
        void onConfirm();
    }

    private View contentView = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView cancelView = null;
    private TextView confirmView = null;

    public PermissionHintDialog(Context context) {
        super(context, R.style.LePopDialog);

        initWindow();
    }

    public PermissionHintDialog(Context context, int themeResId) {
        super(context, R.style.LePopDialog);

        initWindow();
    }

    /**
     * A blank content leaves the message view untouched, so it keeps the layout's text or text
     * from an earlier call. The listener is called without a null check, so it must be non-null.
     */
    public void showHint(String content, final PermissionHintListener listener) {
        if (!FormatUtil.isBlank(content)) {
            messageView.setText(Html.fromHtml(content));
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });

        setContent(contentView);
    }

    /**
     * Only the title is hidden when blank. A blank message or button label keeps the view's
     * current text, from the layout or an earlier call. For example, a blank cancelContent leaves
     * the cancel label from the layout.
     */
    public void showDetailedHint(String title, String message, String cancelContent, String confirmContent, final PermissionHintListener listener) {
        if (FormatUtil.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(title));
        }

        if (!FormatUtil.isBlank(message)) {
            messageView.setText(Html.fromHtml(message));
        }
        if (!FormatUtil.isBlank(cancelContent)) {
            cancelView.setText(Html.fromHtml(cancelContent));
        }
        if (!FormatUtil.isBlank(confirmContent)) {
            confirmView.setText(Html.fromHtml(confirmContent));
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });

        // Repeat calls are harmless for the view tree, because PopDialog.setContent skips a view
        // that already has a parent.
        setContent(contentView);
    }

    /**
     * The message is capped at 500 px and scrollable, so long HTML text scrolls inside the dialog.
     */
    private void initWindow() {
        ViewGroup vg = findViewById(R.id.pop_dialog_container);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.request_permission_hint_dialog, vg, false);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        messageView = contentView.findViewById(R.id.tv_dialog_text);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        messageView.setMaxHeight(500);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
