package lib.utsns.net.bean;

/**
 * One picture of a new post: the url the upload returned. Sent as {"url": ...}.
 */
public class UploadPic {
    public String url;
}
