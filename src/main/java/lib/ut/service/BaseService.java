/*
 * Abstract base for services that ties EventBus listening to the service lifecycle: it registers
 * in onCreate and unregisters in onDestroy, so onEvent, empty here, is reachable only while the
 * service lives.
 */
package lib.ut.service;

import lib.ut.stats.EventBus;
import lib.ys.service.ServiceEx;

/**
 * @Description: 所有Service的基类,请务必继承该类
 *
 */

public abstract class BaseService extends ServiceEx implements EventBus.EventListener {

    @Override
    public void onCreate() {
        // Subclasses overriding onCreate or onDestroy must call super, or registration and
        // unregistration are skipped.
        super.onCreate();

        // 这里主要用做事件的接收
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /******************************  事件响应 *******************************/

    protected void sendEventWithData(int event, Object data) {
        EventBus.getInstance().post(event, data);
    }

    protected void sendEvent(int event) {
        EventBus.getInstance().post(event);
    }


    /******************************  事件接受 ********************************/


    @Override
    public void onEvent(int event, Object data) {
    }
}
