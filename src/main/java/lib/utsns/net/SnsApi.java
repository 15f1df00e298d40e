package lib.utsns.net;

import java.io.IOException;

import lib.utsns.net.bean.BaseDataBean;

/**
 * The comment calls of the timeline API, through ApiClient's connection.
 */
public class SnsApi {

    private SnsApi() {
    }

    /**
     * Deletes one's own comment or reply (and the replies under it).
     */
    public static BaseDataBean<Object> deleteComment(String commentId) throws IOException {
        return ApiClient.deleteComment(commentId);
    }
}
