package lib.utsns.net.bean;

/**
 * The timeline API's envelope {code, msg, data}: code 1000 is success, 60000 an expired login,
 * any other code a failure that msg explains.
 */
public class BaseDataBean<T> {
    public int code;
    public String msg;
    public T data;
}
