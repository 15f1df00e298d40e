/*
 * Abstract base for intent services that lets subclasses post events, with or without data, on the
 * shared EventBus singleton, and gives an empty onEvent to override; it never registers itself, so
 * onEvent here receives nothing unless a subclass registers.
 */
package lib.ut.service;

import lib.ut.stats.EventBus;
import lib.ys.service.IntentServiceEx;

/**
 * @Description: 所有IntentService的基类,请务必继承该类
 */

public abstract class BaseIntentService extends IntentServiceEx implements EventBus.EventListener {

    public BaseIntentService(String name) {
        super(name);
    }

    /*******************************  事件响应  *******************************/

    protected void sendEventWithData(int event, Object data) {
        EventBus.getInstance().post(event, data);
    }

    protected void sendEvent(int event) {
        EventBus.getInstance().post(event);
    }


    /******************************  事件接受  ********************************/

    @Override
    public void onEvent(int event, Object data) {
    }
}
