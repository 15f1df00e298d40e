package lib.ys.callback;

import java.util.Observer;

/**
 * An observer of GlobalObservable whose cached data is rebuilt after a change.
 */
public interface ChangeObserver extends Observer {
}
