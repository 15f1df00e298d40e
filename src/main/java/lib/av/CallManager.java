/*
 * Dispatches call signals to registered listeners through one lazily created shared instance; the
 * call screen sends through it and the listeners register themselves.
 */
package lib.av;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the call screen's signals (0 invite, 1 end or cancel) to the listeners that send them
 * through IM (AVService).
 */
public class CallManager {

    public interface CallListener {
        void sendCallSignal(int signal, Object extra);
    }

    private static CallManager instance;

    private final List<CallListener> listeners = new ArrayList<>();

    /**
     * Synchronized so two threads asking first cannot create two instances.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public void register(CallListener listener) {
        // A listener registered twice is kept once, so it gets each signal once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(CallListener listener) {
        listeners.remove(listener);
    }

    public void sendCallSignal(int signal, Object extra) {
        // Iterates over a copy, so a listener may unregister during dispatch without breaking the
        // loop.
        for (CallListener l : new ArrayList<>(listeners)) {
            l.sendCallSignal(signal, extra);
        }
    }
}
