package yt.co.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would under Robolectric: the API server stand-in on a free local
 * port, the app pointed at it through the API-root setting, screens started and followed as the
 * app opens them, and what a screen shows read back as text.
 */
public class Host {

    public static final String API_ROOT = "ut.api.root";

    private static StubServer server;

    /** Starts the stand-in server once per JVM and points the app at it. */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(API_ROOT, "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The screen on top: the last one started that has not finished. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Lets the main looper run for the given time, waiting for the server's answers to arrive, and
     * starts each screen that a shown screen asked for by an explicit Intent.
     */
    public void run(long millis) {
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleepForWorkers();
            follow();
        }
        ShadowLooper.idleMainLooper();
        follow();
    }

    /**
     * Lets the main looper run until the condition holds or realMillis of wall time have passed;
     * returns the condition's last value.
     */
    public boolean await(java.util.function.BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
        }
        return true;
    }

    private static void sleepForWorkers() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        for (int i = 0; i < controllers.size(); i++) {
            Activity a = controllers.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                controllers.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The root that a tap or a read goes to: a showing dialog, else the top screen. */
    public View root() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    public View view(String idName) {
        Resources r = top().getResources();
        int id = r.getIdentifier(idName, "id", top().getPackageName());
        View v = root().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return v;
    }

    public void click(String idName) {
        view(idName).performClick();
        run(300);
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /** The texts and ids of the visible views, one a line, indented by depth. */
    public String describe() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        b.append("screen: ").append(a == null ? "none" : a.getClass().getSimpleName()).append('\n');
        if (a != null) {
            append(b, a.getWindow().getDecorView(), 0);
        }
        Dialog d = dialog();
        if (d != null) {
            b.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
            append(b, d.getWindow().getDecorView(), 0);
        }
        return b.toString();
    }

    private static void append(StringBuilder b, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                b.append("  ");
            }
            b.append(v.getClass().getSimpleName());
            if (!id.isEmpty()) {
                b.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                b.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                append(b, g.getChildAt(i), depth + 1);
            }
        }
    }
}
