package lib.utsns.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the timeline: its author, text, pictures (is_type 0) or repost source (is_type 1),
 * and its repost, comment and like counts.
 */
public class TimeLineBean implements Serializable {
    private String id;
    private String to_uid;
    private String content;
    private long c_time;
    /** 0: a post with pictures, 1: a repost. */
    private int is_type;
    private int forwarded;
    private int comments;
    private int likes;
    /** 1 when the current user liked it. */
    private int is_likes;
    private UserBean user;
    private ToUserBean to_user;
    private List<PicsBean> pics;

    public String getId() {
        return id;
    }

    /**
     * The author's uid, the one a repost or report goes to.
     */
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

    public int getIs_type() {
        return is_type;
    }

    public int getForwarded() {
        return forwarded;
    }

    public int getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_likes() {
        return is_likes;
    }

    public void setIs_likes(int is_likes) {
        this.is_likes = is_likes;
    }

    public UserBean getUser() {
        return user;
    }

    public ToUserBean getTo_user() {
        return to_user;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public static class PicsBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
