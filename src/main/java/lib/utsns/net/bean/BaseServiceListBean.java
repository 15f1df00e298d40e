package lib.utsns.net.bean;

/**
 * The envelope of the service lists {code, message, data}: like BaseDataBean, but the text is
 * under message.
 */
public class BaseServiceListBean<T> {
    public int code;
    public String message;
    public T data;
}
