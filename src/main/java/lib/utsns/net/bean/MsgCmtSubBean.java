package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * A reply under a comment: who wrote it (user) to whom (to_user).
 */
public class MsgCmtSubBean implements Serializable {
    private String id;
    private String content;
    private UserBean user;
    private UserBean to_user;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean getTo_user() {
        return to_user;
    }
}
