package lib.ys.inst;

/**
 * Drops the state of the app-wide singletons (for example after the language changed), so each
 * builds it again on next use.
 */
public class InstManager {

    private static InstManager instance;

    private InstManager() {
    }

    public static synchronized InstManager getInstance() {
        if (instance == null) {
            instance = new InstManager();
        }
        return instance;
    }

    /**
     * Tells every observer of GlobalObservable to let its state go.
     */
    public void reset() {
        GlobalObservable.getInstance().notifyChange(null);
    }
}
