/*
 * Base activity that joins the app's EventBus for its lifetime and wraps UiUtil helpers for the
 * title bar. It registers in onCreate and unregisters in onDestroy, so subclasses that override
 * either must call super. Events arrive in onEvent, which does nothing here.
 */
package lib.ut.activity.base;

import android.support.annotation.IdRes;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.ut.stats.EventBus;
import lib.ut.ui.UiUtil;
import lib.ys.activity.ActivityEx;

public abstract class BaseActivity extends ActivityEx implements EventBus.EventListener {
    /**
     * Puts the dark back action on the title bar, wired to this activity.
     */
    protected void initBackBar() {
        UiUtil.setDarkBackAction(getTitleBar(), this);
    }

    protected TextView findTextView(@IdRes int textId) {
        return UiUtil.getTitleView(getTitleBar(), textId);
    }

    protected TextView findTextViewWithValue(@IdRes int textId, int valueId) {
        return UiUtil.getColoredTitleView(getTitleBar(), textId, valueId);
    }

    protected TextView findTextViewByText(String text) {
        return UiUtil.getTitleView(getTitleBar(), text);
    }

    protected TextView findTextViewByTextAndValue(String text, int valueId) {
        return UiUtil.getColoredTitleView(getTitleBar(), text, valueId);
    }

    protected void setClickListener(@IdRes int viewId, View.OnClickListener listener) {
        UiUtil.setTitleClickListener(getTitleBar(), viewId, listener);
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

    protected void postEvent(int eventId, Object data) {
        EventBus.getInstance().post(eventId, data);
    }

    protected void postEvent(int eventId) {
        EventBus.getInstance().post(eventId);
    }

    /**
     * Default no-op; subclasses override it to react to posted events.
     */
    @Override
    public void onEvent(int eventId, Object data) {
    }
}
