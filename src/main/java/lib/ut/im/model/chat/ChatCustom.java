package lib.ut.im.model.chat;

import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

import lib.ys.LogUtil;
import lib.ys.model.Entity;

/**
 * A custom IM message (system notice, service notice, invitation...): the JSON in the data of a
 * custom element. im_msg_type tells its kind; the other fields name what a tap opens. The message
 * it came from is kept beside it (not serialized).
 */
public class ChatCustom extends Entity<ChatCustom.ChatCustomField> {

    private static final String TAG = ChatCustom.class.getSimpleName();

    public enum ChatCustomField {
        im_msg_type,
        title,
        content,
        url,
        main_uid,
        im_id,
        att_id,
        demand_id,
        contract_id,
        time,
    }

    private transient TIMMessage message;

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * The custom message in UTF-8 JSON bytes; null for null or empty bytes or text that is not a
     * JSON object.
     */
    public static ChatCustom parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            ChatCustom c = new ChatCustom();
            c.parse(new JSONObject(new String(data, "UTF-8")));
            return c;
        } catch (Exception e) {
            LogUtil.logErrorMsgThrowable(TAG, "parse", e);
            return null;
        }
    }
}
