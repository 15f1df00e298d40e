package lib.ys.observer;

import java.util.Observer;

/**
 * An observer of the app's observables (GlobalObservable).
 */
public interface IObserver extends Observer {
}
