package lib.ys.crash;

/**
 * Told of an uncaught exception; true when it handled it (for example told the user).
 */
public interface CrashListener {

    boolean onCrash(Throwable ex);
}
