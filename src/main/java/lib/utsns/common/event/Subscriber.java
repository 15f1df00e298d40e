/*
 * Callback the EventBus invokes with an event's type and its posted data.
 */
package lib.utsns.common.event;

/**
 * 订阅者
 */
public interface Subscriber {
   void onEvent(int eventType, Object data);
}
