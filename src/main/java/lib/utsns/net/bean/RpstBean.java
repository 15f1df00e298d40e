package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * A repost of a post: who passed it on, when, with what text.
 */
public class RpstBean implements Serializable {
    private String content;
    private long c_time;
    private UserBean user;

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
}
