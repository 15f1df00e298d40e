package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * The source of a repost: the post (or, with source_type 1, the demand) that was passed on.
 */
public class ToUserBean implements Serializable {
    private String post_id;
    private String uid;
    private String content;
    private String photo;
    /** 1: a demand, otherwise a post. */
    private int source_type;
    private String demand_type;

    public String getPost_id() {
        return post_id;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    /**
     * The source's first picture.
     */
    public String getPhoto() {
        return photo;
    }

    public int getSource_type() {
        return source_type;
    }

    public String getDemand_type() {
        return demand_type;
    }
}
