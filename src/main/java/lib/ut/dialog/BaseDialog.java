package lib.ut.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ut.R;

/**
 * Base of the app's dialogs: a layout (getLayoutId) under an optional title (getTitleId), built
 * when the dialog is created, so its views can be set before it is shown. Subclasses set up in
 * initData, findViews and setViews, and get clicks of the views given to setOnClickListener.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        initData();
        findViews();
        setViews();
    }

    private View createContentView() {
        View layout = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        int titleId = getTitleId();
        if (titleId == 0) {
            return layout;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setId(R.id.dialog_tv_title);
        title.setText(titleId);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        root.addView(layout);
        return root;
    }

    protected abstract int getLayoutId();

    /**
     * The title shown above the layout; 0 (the default) for none.
     */
    protected int getTitleId() {
        return 0;
    }

    public void initData() {
    }

    public void findViews() {
    }

    public void setViews() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public void setOnClickListener(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void goneView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
    }
}
