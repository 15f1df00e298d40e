package lib.ys.m;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, after what the main thread is doing now.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void execute(Runnable r) {
        MAIN.post(r);
    }
}
