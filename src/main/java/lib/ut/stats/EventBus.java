package lib.ut.stats;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide event bus: a registered listener receives every event posted (an int id and optional
 * data). Events are delivered on the main thread, and never to a listener once it has been
 * unregistered, even when the event was posted before.
 */
public class EventBus {

    public interface EventListener {
        void onEvent(int event, Object data);
    }

    private static EventBus instance;

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public static EventBus inst() {
        return getInstance();
    }

    public synchronized void register(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(int event) {
        post(event, null);
    }

    /**
     * Delivers to every registered listener: at once on the main thread, else posted to it.
     */
    public void post(final int event, final Object data) {
        final List<EventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event, data);
                }
            });
        }
    }

    public void postEvent(int event) {
        post(event, null);
    }

    public void send(int event) {
        post(event, null);
    }

    public void send(int event, Object data) {
        post(event, data);
    }

    public void notifyChange(int event) {
        post(event, null);
    }

    public void postMainThread(int event, Object data) {
        post(event, data);
    }

    private void deliver(List<EventListener> targets, int event, Object data) {
        for (EventListener l : targets) {
            // a listener unregistered by an earlier one (or since the post) is skipped
            boolean registered;
            synchronized (this) {
                registered = listeners.contains(l);
            }
            if (registered) {
                l.onEvent(event, data);
            }
        }
    }
}
