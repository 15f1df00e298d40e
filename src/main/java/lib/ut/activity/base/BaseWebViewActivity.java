/*
 * Base web view activity that joins the EventBus for its lifetime and seeds web cookies when none
 * exist. Both title bar listeners step back through web history while that is possible and
 * navigation is visible, and otherwise finish the activity.
 */
package lib.ut.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.ut.model.Profile;
import lib.ut.stats.EventBus;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.UiUtil;
import lib.ys.activity.WebViewActivityEx;

public abstract class BaseWebViewActivity extends WebViewActivityEx implements EventBus.EventListener {
    /**
     * Same behaviour as setCloseClickListener: both install the dark back listener with this
     * history-first rule.
     */
    protected void setBackClickListener() {
        UiUtil.setDarkBackListener(getTitleBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canGoBack() && navigationVisible){
                    goBack();
                }else{
                    finish();
                }
            }
        });
    }

    protected void setCloseClickListener() {
        UiUtil.setDarkBackListener(getTitleBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack() && navigationVisible) {
                    goBack();
                } else {
                    finish();
                }
            }
        });
    }

    protected TextView findTitleView(String text) {
        return UiUtil.getTitleView(getTitleBar(), text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        
        // Cookies are synced only when none exist, so existing ones are kept. A logged-in profile
        // gets the login cookies; otherwise the general set is synced.
        if(!CookieUtil.hasCookies()){
            if(Profile.getInstance().isLogin()){
                CookieUtil.syncLoginCookies();
            }else{
                CookieUtil.syncCookies();
            }
        }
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
