package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * A like that someone left on one of the user's posts: who liked it and the post.
 */
public class MsgUpBean implements Serializable {
    private String like_cname;
    private String post_id;
    private String post_cname;
    private String post_header_s_url;
    private long post_c_time;
    private String post_content;

    public String getLike_cname() {
        return like_cname;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_cname() {
        return post_cname;
    }

    public String getPost_header_s_url() {
        return post_header_s_url;
    }

    /**
     * Seconds since 1970.
     */
    public long getPost_c_time() {
        return post_c_time;
    }

    public String getPost_content() {
        return post_content;
    }
}
