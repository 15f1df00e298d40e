package lib.network.error;

/**
 * A request that did not end in a parsed result: its message for the user and, where there was
 * one, the exception behind it.
 */
public class NetError {

    private final String mMessage;
    private final Exception mException;

    public NetError() {
        this(null, null);
    }

    public NetError(String message) {
        this(message, null);
    }

    public NetError(String message, Exception e) {
        mMessage = message;
        mException = e;
    }

    public String getMessage() {
        if (mMessage == null && mException != null) {
            return mException.getMessage();
        }
        return mMessage;
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + getMessage();
    }
}
