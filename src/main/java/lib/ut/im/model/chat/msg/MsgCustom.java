package lib.ut.im.model.chat.msg;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;

import lib.ys.LogUtil;
import lib.ys.model.Entity;
import lib.ys.model.annotation.Nested;

import org.json.JSONObject;

/**
 * Entity for a custom message record in JSON form: sender, receiver, timestamp, sequence, random
 * number, a nested MsgBody and a path. fromBytes decodes UTF-8 bytes and parses them; the SDK
 * message is attached separately.
 */
public class MsgCustom extends Entity<MsgCustom.CustomField> {
    /**
     * Not filled by fromBytes; only setMessage sets it.
     */
    private TIMMessage message;

    public enum CustomField {
        /**
         * 消息发送者
         */
        from_account,
        /**
         * 消息接受者
         */
        to_account,
        /**
         * 消息发送时间戳
         */
        msgtimestamp,
        /**
         * 消息序列号
         */
        msgseq,
        /**
         * 消息随机数
         */
        msgrandom,
        /**
         * 消息体
         */
        @Nested(value = MsgBody.class)
        msgbody,
        /**
         * 图片路径
         */
        path;
    }

    public MsgCustom() {

    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    private static final String TAG = MsgCustom.class.getSimpleName();

    /**
     * Returns null for null bytes, an empty decoded string, or any decoding or JSON error; errors
     * are logged, never thrown.
     */
    public static MsgCustom fromBytes(byte[] bytes) {
        MsgCustom entity = null;
        try {
            if (bytes != null) {
                String str = new String(bytes, "UTF-8");
                LogUtil.logErrorTag(TAG, "newInst: text = " + str);
                if (!TextUtils.isEmpty(str)) {
                    JSONObject json = new JSONObject(str);
                    entity = new MsgCustom();
                    entity.parse(json);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorMsgThrowable(TAG, "parse", e);
        }
        return entity;
    }
}
