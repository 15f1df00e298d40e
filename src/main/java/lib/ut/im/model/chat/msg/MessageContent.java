package lib.ut.im.model.chat.msg;

import lib.ys.model.Entity;

/**
 * Fields of a parsed message's content: text, voice or image description, voice format, UUID, size
 * in bytes and duration.
 */
public class MessageContent extends Entity<MessageContent.ContentField> {
    public enum ContentField {
        /**
         * 文字消息内容
         */
        Text,
        /**
         * 语音/图片描述
         */
        Desc,
        /**
         * 语音消息格式
         */
        Ext,
        /**
         * 语音消息地址,关联唯一标识
         */
        UUID,
        /**
         * 语音消息长度（B）
         */
        Size,
        /**
         * 语音消息时长
         */
        Second;
    }
}
