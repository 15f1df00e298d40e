/*
 * Thin wrappers around android.util.Log that do nothing while the static enabled flag is false.
 * The flag starts true, and setEnabled changes it for every caller. The int-returning methods pass
 * back Log's result, or 0 when logging is off. Several methods with different names make the same
 * call.
 */
package lib.ys;

public final class LogUtil {
    private static boolean enabled = true;
    private static final String SEPARATOR = "=========";

    private LogUtil() {
    }

    public static boolean isEnabled() {
        return (enabled);
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static int logError(String tag, String msg) {
        return ((enabled) ? android.util.Log.e(tag, msg) : 0);
    }

    public static int logErrorThrowable(String tag, String msg, Throwable tr) {
        return ((enabled) ? android.util.Log.e(tag, msg, tr) : 0);
    }

    public static int logErrorTag(String tag, String msg) {
        return ((enabled) ? android.util.Log.e(tag, msg) : 0);
    }

    public static int logErrorTagThrowable(String tag, String msg, Throwable tr) {
        return ((enabled) ? android.util.Log.e(tag, msg, tr) : 0);
    }

    public static int logErrorMsg(String tag, String msg) {
        return ((enabled) ? android.util.Log.e(tag, msg) : 0);
    }

    public static int logErrorMsgThrowable(String tag, String msg, Throwable tr) {
        return ((enabled) ? android.util.Log.e(tag, msg, tr) : 0);
    }

    public static void logErrorIfEnabled(String tag, String msg, Throwable throwable) {
        if (enabled)
            android.util.Log.e(tag, msg, throwable);
    }

    /**
     * The message is the exception's simple class name framed by the separator, for example
     * =========IOException=========, with the stack trace attached.
     */
    public static void logException(String tag, Throwable throwable) {
        if (enabled)
            android.util.Log.e(tag, SEPARATOR + throwable.getClass().getSimpleName() + SEPARATOR, throwable);
    }

    public static void logExceptionTag(String tag, Throwable throwable) {
        if (enabled)
            android.util.Log.e(tag, SEPARATOR + throwable.getClass().getSimpleName() + SEPARATOR, throwable);
    }


    public static void logErrorIfEnabledMsg(String tag, String msg) {
        if (enabled)
            android.util.Log.e(tag, msg);
    }

    /**
     * The only method that logs at warning level; all the others log at error level.
     */
    public static void logWarning(String tag, String msg) {
        if (enabled)
            android.util.Log.w(tag, msg);
    }

}
