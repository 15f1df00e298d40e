/*
 * Tests of the singleton EventBus using a Recorder listener that logs each event as
 * "event:data:onMain". Each test registers its listeners, posts, checks the logs, and unregisters
 * in finally so that no test listener stays on the shared bus. The second test posts from a worker
 * thread and drains the main looper with ShadowLooper to deliver the event.
 */
package lib.ut.stats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The app's event bus: every registered listener gets each event with its data, on the main
 * thread; an unregistered one gets nothing, not even an event posted before it left.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private static class Recorder implements EventBus.EventListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEvent(int event, Object data) {
            // For example, post(7, "x") on the main thread is logged as "7:x:true", and a post
            // without data logs "null" in the middle.
            got.add(event + ":" + data + ":" + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
        }
    }

    @Test
    public void registeredListenersGetEventsAndUnregisteredOnesDoNot() {
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        EventBus bus = EventBus.getInstance();
        bus.register(a);
        bus.register(b);
        bus.register(a); // twice counts once
        try {
            // A post from the test thread, which is the main thread under Robolectric, arrives
            // without idling the looper, since the check follows the post directly.
            bus.post(7, "x");
            assertEquals("[7:x:true]", a.got.toString());
            assertEquals("[7:x:true]", b.got.toString());

            bus.unregister(b);
            // A post with no data reaches a as "8:null:true"; b still holds only its first entry.
            bus.post(8);
            assertEquals("[7:x:true, 8:null:true]", a.got.toString());
            assertEquals(1, b.got.size());
        } finally {
            // Both listeners are unregistered even when an assertion fails, and b being
            // unregistered a second time is tolerated.
            bus.unregister(a);
            bus.unregister(b);
        }
    }

    @Test
    public void anEventFromAWorkerArrivesOnTheMainThreadButNotAfterUnregister() throws InterruptedException {
        final Recorder a = new Recorder();
        final Recorder gone = new Recorder();
        final EventBus bus = EventBus.getInstance();
        bus.register(a);
        bus.register(gone);
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    bus.post(21, "main");
                }
            });
            t.start();
            t.join();
            // After the worker has finished, a has still received nothing, because delivery waits
            // on the main looper.
            assertEquals(0, a.got.size());
            // gone is unregistered while the event is still queued, so that queued event must not
            // reach it.
            bus.unregister(gone);
            // Draining the main looper runs the queued delivery, and it reaches only a.
            ShadowLooper.idleMainLooper();
            assertEquals("[21:main:true]", a.got.toString());
            assertEquals(0, gone.got.size());
        } finally {
            bus.unregister(a);
            bus.unregister(gone);
        }
    }
}
