/*
 * Builds a page's whole view tree once, in the constructor. A body FrameLayout holds the content
 * column (header, content, footer) and, drawn over it in that order, the loading, error and empty
 * layers. The title bar is either stacked above the body in a column or laid over its top.
 * setViewState stores one state, and applyState makes at most one layer visible and hides the
 * content whenever a layer shows. The error layer is PageConfig's decor class, or a fallback text.
 * Either one passes taps to whichever retry listener is set when the tap happens.
 */
package lib.ys.decor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.ys.R;
import lib.ys.config.PageConfig;
import lib.ys.config.TitleBarConfig;
import lib.ys.ex.TitleBarEx;

/**
 * The root view of every page: the title bar, the content between an optional header and footer,
 * and the loading, error and empty views that cover the content in those states.
 */
public class DecorViewEx extends FrameLayout {

    /**
     * Where the title bar sits: above the content (linear) or over it (above).
     */
    public enum TitleBarState {
        linear,
        above,
    }

    /**
     * The app-wide default of TitleBarState (TitleBarConfig).
     */
    public enum LayoutMode {
        linear,
        above,
    }

    /**
     * The states of setViewState.
     */
    public interface ViewState {
        int normal = 0;
        int loading = 1;
        int failed = 2;
        int empty = 3;
    }

    private TitleBarEx titleBar;
    private LinearLayout contentLayout;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private View contentView;
    private View footerView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private int viewState = ViewState.normal;
    private OnClickListener retryListener;

    public DecorViewEx(Context context, TitleBarState state) {
        super(context);
        // With no state given, the app-wide LayoutMode decides: above maps to above, and any other
        // value maps to linear.
        if (state == null) {
            state = TitleBarConfig.getLayoutMode() == LayoutMode.above ? TitleBarState.above : TitleBarState.linear;
        }
        titleBar = new TitleBarEx(context);

        FrameLayout body = new FrameLayout(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new FrameLayout(context);
        footerLayout = new FrameLayout(context);
        // The header goes in before the footer, so setContentView can later insert the content at
        // index 1, between them.
        contentLayout.addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The content column goes into the body first. FrameLayout draws its children in order, so
        // the loading, error and empty layers added afterwards cover it.
        body.addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ProgressBar progress = new ProgressBar(context);
        FrameLayout loading = new FrameLayout(context);
        loading.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the loading layer takes taps made on it while the page is loading.
        loading.setClickable(true);
        loadingView = loading;
        body.addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = createErrorView(context);
        body.addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new FrameLayout(context);
        body.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Linear puts the bar in a column above the body, and the body's weight of 1 over zero
        // height gives it all the height left. Otherwise the body fills the frame, and the bar is
        // added after it so it draws over the body's top.
        if (state == TitleBarState.linear) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            column.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // A PageConfig value of 0 means no page background is configured.
        if (PageConfig.getBgColorRes() != 0) {
            setBackgroundResource(PageConfig.getBgColorRes());
        }
        // viewState starts as normal, so this hides all three layers and shows the content.
        applyState();
    }

    private View createErrorView(Context context) {
        // The listener reads retryListener only at click time, so a listener set after this view
        // was built still works. With none set, a tap does nothing.
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        };
        Class<? extends ErrorDecorEx> c = PageConfig.getNetErrorDecor();
        if (c != null) {
            try {
                // The decor class needs a public constructor that takes just a Context. If it
                // cannot be found or called, building the page fails with IllegalStateException.
                ErrorDecorEx decor = c.getConstructor(Context.class).newInstance(context);
                decor.setRetryListener(retry);
                return decor;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + c.getName(), e);
            }
        }
        // No error view configured: a text that retries when tapped.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.toast_network_disconnect);
        tv.setOnClickListener(retry);
        return tv;
    }

    public TitleBarEx getTitleBar() {
        return titleBar;
    }

    public void setContentView(View view) {
        // The earlier content is always removed first, so passing null simply clears the content.
        if (contentView != null) {
            contentLayout.removeView(contentView);
        }
        contentView = view;
        // Weight 1 over zero height makes the content take all the height that the header and
        // footer wrap around.
        if (view != null) {
            // Between the header (index 0) and the footer.
            contentLayout.addView(view, 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setContentView(int layoutId) {
        // A layout id of 0 clears the content instead of inflating anything.
        setContentView(layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, contentLayout, false));
    }

    public void setHeaderView(View view) {
        // The header is replaced, not appended to. Unlike the footer, it is not remembered
        // anywhere else.
        headerLayout.removeAllViews();
        if (view != null) {
            headerLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        footerLayout.removeAllViews();
        footerView = view;
        if (view != null) {
            footerLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Puts a view in the empty state's place (for lists with their own empty layout).
     */
    public void setEmptyView(View view) {
        // The new view takes the old empty view's index in the body, so it keeps drawing above the
        // content, loading and error layers. A null view throws, because its parent is checked
        // below.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        int index = parent.indexOfChild(emptyView);
        parent.removeView(emptyView);
        if (view.getParent() != null) {
            // a fragment's own empty view, kept from its view built before
            ((ViewGroup) view.getParent()).removeView(view);
        }
        emptyView = view;
        parent.addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The current state is applied again so the new view matches it, for example shown at once
        // if the page is already empty.
        applyState();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    /**
     * One of ViewState: normal shows the content; loading, failed and empty cover it with their
     * view. Any other value shows the content like normal.
     */
    public void setViewState(int state) {
        viewState = state;
        applyState();
    }

    public int getViewState() {
        return viewState;
    }

    private void applyState() {
        // Each layer is visible only in its own state. For example, failed shows the error view
        // and hides the loading and empty views.
        loadingView.setVisibility(viewState == ViewState.loading ? VISIBLE : GONE);
        errorView.setVisibility(viewState == ViewState.failed ? VISIBLE : GONE);
        emptyView.setVisibility(viewState == ViewState.empty ? VISIBLE : GONE);
        boolean covered = viewState == ViewState.loading || viewState == ViewState.failed || viewState == ViewState.empty;
        // The content becomes INVISIBLE rather than GONE, so it keeps its measured size while
        // covered. For an unknown state such as 7, no cover shows and the content is visible.
        contentLayout.setVisibility(covered ? INVISIBLE : VISIBLE);
    }
}
