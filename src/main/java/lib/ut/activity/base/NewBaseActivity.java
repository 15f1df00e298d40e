/*
 * Base activity that ties each instance to the shared EventBus for its lifetime: it registers
 * after the parent's onCreate and unregisters after the parent's onDestroy, so onEvent is
 * delivered only in between. Subclasses send events through the two postEvent helpers and override
 * onEvent, which does nothing by default. The remaining helpers pass the navigation bar from
 * getNavBar to UiUtil to install a dark back action, look up a title text view by id, or attach a
 * click listener to one.
 */
package lib.ut.activity.base;

import android.support.annotation.IdRes;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ut.stats.EventBus;
import lib.ut.ui.UiUtil;
import lib.ys.activity.ActivityEx;
import lib.ys.view.StayScrollView;

public abstract class NewBaseActivity extends ActivityEx implements EventBus.EventListener {

    private LinearLayout headerLayout, contentLayout, footerLayout;
    private StayScrollView scrollView;

    @Override
    @CallSuper
    public void findViews() {
    }

    protected void initBackBar() {
        UiUtil.setDarkBackAction(getNavBar(), this);
    }

    protected TextView findTextView(@IdRes int id) {
        return UiUtil.getTitleView(getNavBar(), id);
    }

    protected void setClickListener(@IdRes int id, View.OnClickListener listener) {
        UiUtil.setTitleClickListener(getNavBar(), id, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    protected void postEvent(int event, Object data) {
        EventBus.getInstance().post(event, data);
    }

    protected void postEvent(int event) {
        EventBus.getInstance().post(event);
    }

    @Override
    public void onEvent(int event, Object data) {
    }

}
