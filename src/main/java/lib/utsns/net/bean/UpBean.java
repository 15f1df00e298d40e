package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * A like of a post: the user who liked it.
 */
public class UpBean implements Serializable {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
