package lib.ys.service;

import android.app.IntentService;

/**
 * Base of the app's intent services; name names the worker thread.
 */
public abstract class IntentServiceEx extends IntentService {

    protected final String logTag = getClass().getSimpleName();

    public IntentServiceEx(String name) {
        super(name);
    }
}
