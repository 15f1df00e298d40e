package lib.ys.listener;

import java.util.Observer;

/**
 * A listener on GlobalObservable (a service that stops when notified).
 */
public interface ObserverListener extends Observer {
}
