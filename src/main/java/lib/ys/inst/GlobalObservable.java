package lib.ys.inst;

import java.util.Observable;

/**
 * The one observable that tells the app-wide singletons to let go of their state (for example
 * when the language or the user changes): notifyChange makes every observer's update run.
 */
public class GlobalObservable extends Observable {

    private static GlobalObservable instance;

    private GlobalObservable() {
    }

    public static synchronized GlobalObservable getInstance() {
        if (instance == null) {
            instance = new GlobalObservable();
        }
        return instance;
    }

    public void notifyChange(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
