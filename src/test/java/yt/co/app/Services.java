/*
 * Drains the application's queue of intents sent with startService and runs each one on a
 * Robolectric service controller. The controllers are kept per class name for the life of this
 * object, so the first intent for a class creates the service and every later intent, in this call
 * or a later one, goes to that same instance. After each start the host is run for 300 ms before
 * the next intent is taken, and get hands out the live service afterwards.
 */
package yt.co.app;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Runs the services that the app started with startService, as Android would (one instance each). */
public class Services {

    /**
     * Keyed by the component's class name and kept in start order.
     */
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();

    /** Creates each newly asked-for service once and hands it every start intent. */
    @SuppressWarnings("unchecked")
    public void follow(Host host) {
        // At most ten intents per call; any still queued after that wait for the next call.
        for (int round = 0; round < 10; round++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                return;
            }
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            try {
                if (c == null) {
                    // onCreate runs only here, on the first intent seen for the class.
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                    running.put(name, c);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Every start is delivered with flags 0 and start id 1, whatever number of earlier
            // starts there were.
            c.withIntent(next).startCommand(0, 1);
            host.run(300);
        }
    }

    /**
     * Null for a class that follow on this object never started.
     */
    public Service get(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = running.get(cls.getName());
        return c == null ? null : c.get();
    }
}
