package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * The author of a post, comment, repost or like.
 */
public class UserBean implements Serializable {
    private String uid;
    private String nickname;
    private String header_url;
    private String header_s_url;
    private int user_type;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_url() {
        return header_url;
    }

    /**
     * The small avatar.
     */
    public String getHeader_s_url() {
        return header_s_url;
    }

    public int getUser_type() {
        return user_type;
    }

    /**
     * The user type as the profile screens take it (100 customer ... 500 government, 600 park).
     */
    public int getProfileUserType() {
        return user_type;
    }
}
