/*
 * A comment on a post as ApiClient.toBean fills it: field names match the JSON keys, missing keys
 * keep their defaults, and sub_comment is read as a list of MsgCmtSubBean through the field's
 * generic type.
 */
package lib.utsns.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post, with the replies under it.
 */
public class CmtBean implements Serializable {
    private String id;
    private String uid;
    private String to_uid;
    private String content;
    private long c_time;
    private UserBean user;
    /**
     * Null when the answer has no sub_comment array.
     */
    private List<MsgCmtSubBean> sub_comment;

    public String getId() {
        return id;
    }

    /**
     * The commenter's uid.
     */
    public String getUid() {
        return uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Seconds since 1970.
     */
    public long getC_time() {
        return c_time;
    }

    public UserBean getUser() {
        return user;
    }

    public List<MsgCmtSubBean> getSub_comment() {
        return sub_comment;
    }
}
