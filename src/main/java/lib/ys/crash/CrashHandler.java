package lib.ys.crash;

import android.os.Process;

/**
 * The app's handler of uncaught exceptions. Once a listener is set it takes the place of the
 * default handler: a crash the listener handles ends the process after a short pause (so that
 * what the listener showed is seen); any other goes on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final long KExitDelayMs = 2000;

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler previous;
    private CrashListener listener;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void setListener(CrashListener listener) {
        this.listener = listener;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (listener != null && listener.onCrash(e)) {
            try {
                Thread.sleep(KExitDelayMs);
            } catch (InterruptedException ignored) {
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
