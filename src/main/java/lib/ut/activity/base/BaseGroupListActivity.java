/*
 * Base grouped-list activity that joins the EventBus from onCreate to onDestroy. Its title bar
 * helpers delegate to UiUtil, and its onEvent is a no-op for subclasses to override.
 */
package lib.ut.activity.base;

import android.support.annotation.IdRes;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.ut.stats.EventBus;
import lib.ut.ui.UiUtil;
import lib.ys.activity.list.GroupListActivityEx;

public abstract class BaseGroupListActivity<T> extends GroupListActivityEx<T> implements EventBus.EventListener {
    protected void initBackBar() {
        UiUtil.setDarkBackAction(getTitleBar(), this);
    }

    protected TextView findTextView(@IdRes int textId) {
        return UiUtil.getTitleView(getTitleBar(), textId);
    }

    protected void setClickListener(@IdRes int viewId, View.OnClickListener listener) {
        UiUtil.setTitleClickListener(getTitleBar(), viewId, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy must stay paired, so overrides need to call
        // super.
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
    
    @Override
    public void onEvent(int eventId, Object data) {
    }
}
