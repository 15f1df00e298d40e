package lib.ys.inst;

/**
 * Releases the app-wide singletons when the app's main screen ends.
 */
public class Inst {

    private static Inst instance;

    private Inst() {
    }

    public static synchronized Inst getInstance() {
        if (instance == null) {
            instance = new Inst();
        }
        return instance;
    }

    /**
     * Tells every observer of GlobalObservable to let its state go.
     */
    public void release() {
        GlobalObservable.getInstance().notifyChange(null);
    }
}
