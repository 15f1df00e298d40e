package lib.ys.network.resp;

/**
 * The status part of a parsed API answer: the code the server gave and its message. A parser
 * decides which code means success and passes it to the constructor.
 */
public class ApiResponse {

    private final int mSuccessCode;
    private int mCode;
    private String mMessage;

    protected ApiResponse(int successCode) {
        mSuccessCode = successCode;
        mCode = successCode;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isSuccess() {
        return mCode == mSuccessCode;
    }
}
