package lib.ut.im.model.event;

/**
 * Hears the events of the ObserverHub: 1 conversations changed (data: the changed TIMConversations,
 * or none), 2 a message was received or sent (data: its TIMMessage), 101 and 102 video room signals
 * (data: the Signal).
 */
public interface EventListener {

    void onEvent2(int event, Object data);
}
