package lib.ys.observer;

import java.util.Observer;

/**
 * An observer of GlobalObservable that drops its state when notified.
 */
public interface ObserverEx extends Observer {
}
