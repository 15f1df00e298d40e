package lib.ut.im.model.chat.msg;

import com.tencent.imsdk.TIMMessage;

@SuppressWarnings("ALL")
public class MessageFactory {
    private MessageFactory() {
    }

    public static ChatMessage create(TIMMessage data) {
        ChatMessage message;
        // Only the first element's type chooses the wrapper: Text and Face both give a
        // TextMessage, and Custom gives a SignalMessage. Any other type returns null, so callers
        // must check the result.
        switch (data.getElement(0).getType()) {
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Custom:
                message = new SignalMessage(data);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }
}
