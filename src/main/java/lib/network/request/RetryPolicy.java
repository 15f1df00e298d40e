package lib.network.request;

/**
 * How often a failed request is sent again, and after what delay.
 */
public class RetryPolicy {

    private final int mMaxRetries;
    private final long mDelay;
    private int mRetries;

    /**
     * @param maxRetries how many times the request may be sent again
     * @param delay      milliseconds to wait before each new attempt
     */
    public RetryPolicy(int maxRetries, long delay) {
        mMaxRetries = maxRetries;
        mDelay = delay;
    }

    /**
     * Whether one more attempt is allowed; each true uses one attempt up.
     */
    public boolean shouldRetry() {
        if (mRetries < mMaxRetries) {
            mRetries++;
            return true;
        }
        return false;
    }

    public long getDelay() {
        return mDelay;
    }
}
