package lib.ut.im.model.chat.msg;

import lib.ys.model.Entity;
import lib.ys.model.annotation.Child;

/**
 * Message body entity: a type field plus a MsgContent child parsed as MessageContent.
 */
public class MsgBody extends Entity<MsgBody.BodyField> {
    public enum BodyField {
        /**
         * 消息类型
         */
        MsgType,
        /**
         * 消息内容
         */
        @Child(value = MessageContent.class)
        MsgContent;
    }
}
