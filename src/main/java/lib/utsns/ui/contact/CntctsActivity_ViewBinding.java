/*
 * Wires CntctsActivity's view fields and tab clicks to a layout. Each of the four tab layouts is
 * found by id, cast to RelativeLayout, stored in the activity's field and given a click listener
 * that calls the matching handler. The ViewPager is looked up the same way but gets no listener.
 * The tab views are kept here so unbind can detach their listeners and null the activity fields,
 * and a binding can be unbound once only.
 */
package lib.utsns.ui.contact;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class CntctsActivity_ViewBinding implements Unbinder {
    private CntctsActivity target;

    /**
     * These tab views are kept only so unbind can remove their click listeners.
     */
    private View friendsTabView;
    private View careTabView;
    private View fansTabView;
    private View visitorTabView;

    @UiThread
    public CntctsActivity_ViewBinding(CntctsActivity target) {
        // Binds against the activity's window decor view, so the ids may sit anywhere in its view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CntctsActivity_ViewBinding(final CntctsActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is not found, naming the
        // field and handler that need it.
        view = Utils.findRequiredView(source, R.id.cntcts_tab_friends_layout, "field 'cntctsTabFriendsLayout' and method 'onFridensBtnClick'");
        target.cntctsTabFriendsLayout = Utils.castView(view, R.id.cntcts_tab_friends_layout, "field 'cntctsTabFriendsLayout'", RelativeLayout.class);
        friendsTabView = view;
        // The debouncing listener ignores clicks that arrive before the main thread has run again
        // after the previous one, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFridensBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cntcts_tab_care_layout, "field 'cntctsTabCareLayout' and method 'onCareBtnClick'");
        target.cntctsTabCareLayout = Utils.castView(view, R.id.cntcts_tab_care_layout, "field 'cntctsTabCareLayout'", RelativeLayout.class);
        careTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCareBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cntcts_tab_fans_layout, "field 'cntctsTabFansLayout' and method 'onFansBtnClick'");
        target.cntctsTabFansLayout = Utils.castView(view, R.id.cntcts_tab_fans_layout, "field 'cntctsTabFansLayout'", RelativeLayout.class);
        fansTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFansBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cntcts_tab_visitor_layout, "field 'cntctsTabVisitorLayout' and method 'onVisitorBtnClick'");
        target.cntctsTabVisitorLayout = Utils.castView(view, R.id.cntcts_tab_visitor_layout, "field 'cntctsTabVisitorLayout'", RelativeLayout.class);
        visitorTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVisitorBtnClick(clickedView);
            }
        });
        // The pager has no click handler, so no view reference is kept for it.
        target.cntctsViewPager = Utils.findRequiredViewAsType(source, R.id.cntcts_viewPager, "field 'cntctsViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CntctsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cntctsTabFriendsLayout = null;
        target.cntctsTabCareLayout = null;
        target.cntctsTabFansLayout = null;
        target.cntctsTabVisitorLayout = null;
        target.cntctsViewPager = null;

        // Removing the listeners drops their reference to the activity, held through target.
        friendsTabView.setOnClickListener(null);
        friendsTabView = null;
        careTabView.setOnClickListener(null);
        careTabView = null;
        fansTabView.setOnClickListener(null);
        fansTabView = null;
        visitorTabView.setOnClickListener(null);
        visitorTabView = null;
    }
}
