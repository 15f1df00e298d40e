package lib.ys.decor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a page shows in its error state. Subclasses give the layout and say which of its views
 * retries; a retry click goes to the listener that the decor sets.
 */
public abstract class ErrorDecorEx extends FrameLayout {

    private View.OnClickListener retryListener;

    public ErrorDecorEx(Context context) {
        super(context);
        int layoutId = getContentViewId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        findViews();
        setViews();
    }

    public abstract int getContentViewId();

    public abstract void findViews();

    public abstract void setViews();

    /**
     * Makes the view with this id retry when clicked.
     */
    protected void setOnRetryClick(int viewId) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onClick(view);
                    }
                }
            });
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
