/*
 * Keeps one shared list of listeners and hands each event to all of them on the main thread. A
 * call made on the main thread delivers at once; a call from any other thread posts the delivery
 * to a handler on the main looper. Registering a listener that is already in the list does
 * nothing.
 */
package lib.ut.im.model.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the IM events (see EventListener) to every registered listener, on the main thread.
 */
public class ObserverHub {

    private static ObserverHub instance;

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ObserverHub() {
    }

    public static synchronized ObserverHub getInstance() {
        if (instance == null) {
            instance = new ObserverHub();
        }
        return instance;
    }

    public void register(EventListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(EventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyEvent(int event) {
        notifyEvent(event, null);
    }

    public void notifyEvent(final int event, final Object data) {
        // On the main thread the listeners have run before notifyEvent returns; from any other
        // thread they run later, so the caller cannot count on them having run yet.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, data);
                }
            });
        }
    }

    private void deliver(int event, Object data) {
        List<EventListener> targets;
        synchronized (listeners) {
            // The list is copied under the lock, so a listener may register or unregister inside
            // onEvent2 without breaking the loop; such a change only shows from the next event.
            targets = new ArrayList<>(listeners);
        }
        for (EventListener l : targets) {
            l.onEvent2(event, data);
        }
    }
}
