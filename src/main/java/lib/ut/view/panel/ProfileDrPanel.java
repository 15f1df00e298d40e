package lib.ut.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lib.ut.view.FlowView;

/**
 * A panel that drops down over a page with the tags of what can be asked for (a FlowView); shown,
 * hidden or toggled by the page.
 */
public class ProfileDrPanel extends LinearLayout {

    private final FlowView flowView;

    public ProfileDrPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        flowView = new FlowView(context, null);
        addView(flowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public FlowView getFlowView() {
        return flowView;
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isExpanded()) {
            hide();
        } else {
            show();
        }
    }
}
