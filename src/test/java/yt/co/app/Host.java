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

    private static int accounts;

    /**
     * Registers a new account of the given user type on the server and logs it in through the
     * app's own login screen, as a user would. Returns the mobile number; the password is
     * PASSWORD.
     */
    public String signIn(int userType) {
        String mobile = "1390000" + String.format("%04d", ++accounts) + (System.nanoTime() % 1000);
        post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password=" + PASSWORD
                + "&user_name=user" + accounts + "&user_type=" + userType + "&skip_check_code=1");
        launch(yt.co.app.activity.user.LoginActivity.class);
        type("login_et_mobile", mobile);
        type("login_et_pwd", PASSWORD);
        ((android.widget.CheckBox) view("cbx_agreement")).setChecked(true);
        click("login_tv_login");
        await(() -> lib.ut.model.Profile.getInstance().isLogin(), 10000);
        run(300);
        if (!lib.ut.model.Profile.getInstance().isLogin()) {
            throw new AssertionError("login failed: " + describe());
        }
        return mobile;
    }

    /** Logs an existing account in again through the app's login screen (its profile fetched anew). */
    public void logIn(String mobile) {
        lib.ut.model.Profile.getInstance().logout();
        launch(yt.co.app.activity.user.LoginActivity.class);
        type("login_et_mobile", mobile);
        type("login_et_pwd", PASSWORD);
        ((android.widget.CheckBox) view("cbx_agreement")).setChecked(true);
        click("login_tv_login");
        await(() -> lib.ut.model.Profile.getInstance().isLogin(), 10000);
        run(300);
        if (!lib.ut.model.Profile.getInstance().isLogin()) {
            throw new AssertionError("login failed: " + describe());
        }
    }

    public static final String PASSWORD = "Secret123";

    /** A plain form POST to the stand-in server, as another client would send it. */
    public static String post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://127.0.0.1:" + server().port() + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            java.io.InputStream in = c.getInputStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the app's prefs and Profile singletons, which outlive a test's app: the next use reads
     * the prefs of the running app (and, for the Profile, the user saved there).
     */
    public static void forgetStores() {
        lib.ut.prefs.ConfigPrefs.getInstance().update(null, null);
        lib.ut.prefs.UserPrefs.getInstance().update(null, null);
        lib.ut.prefs.tag.GlPrefs.getInstance().update(null, null);
        lib.ut.model.Profile.getInstance().update(null, null);
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Every screen any Host started in this JVM: the event bus and Profile outlive a test. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Destroys the screens that earlier tests left open, so that their static listeners (event
     * bus, traffic monitor) take no part in the next test. A screen of an earlier test's sandbox
     * that no longer ends cleanly is dropped as it is.
     */
    public static void endScreens() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // already half gone
            }
        }
        started.clear();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        started.add(c);
        return c.get();
    }

    /** Starts a bare screen holding just the given fragment, as a tab of the main screen holds it. */
    public android.support.v4.app.FragmentActivity launch(android.support.v4.app.Fragment fragment) {
        android.support.v4.app.FragmentActivity a = launch(android.support.v4.app.FragmentActivity.class);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /** The last screen of this class that this Host started, finished or not; else null. */
    public <T extends Activity> T screen(Class<T> cls) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        return null;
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

    /**
     * Lets the main looper run until the top screen (its lists laid out) shows this text, or
     * realMillis of wall time have passed; returns whether it shows it.
     */
    public boolean awaitText(final String text, long realMillis) {
        return await(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                if (top() != null) {
                    Screens.layOutLists(top().getWindow().getDecorView());
                }
                return describe().contains(text);
            }
        }, realMillis);
    }

    /**
     * Waits (up to 5 s) while another thread runs the app's or an SDK stand-in's code, as a request
     * does; the server stand-in's threads are left out.
     */
    private static void sleepForWorkers() {
        long end = System.currentTimeMillis() + 5000;
        do {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (workersBusy() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean workersBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            for (StackTraceElement f : e.getValue()) {
                if (APP_CODE.matcher(f.getClassName()).lookingAt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final java.util.regex.Pattern APP_CODE = java.util.regex.Pattern.compile(
            "(lib|yt\\.co|com\\.(umeng|alibaba|alipay|facebook|github|scwang|tencent))\\.");

    @SuppressWarnings("unchecked")
    private void follow() {
        for (int i = 0; i < controllers.size(); i++) {
            Activity a = controllers.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an intent by action: the screen that the manifest declares for it
                android.content.pm.ResolveInfo ri = a.getPackageManager().resolveActivity(next, 0);
                if (ri != null && ri.activityInfo != null) {
                    next = new Intent(next).setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
            if (next == null || next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                controllers.add(Robolectric.buildActivity(cls, next).setup());
                started.add(controllers.get(controllers.size() - 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Clicks the visible view that shows exactly this text, as a touch would: the nearest clickable
     * view around it (a title bar's text button, a list header's filter), else the list row it is in.
     */
    public void clickText(String text) {
        View v = findText(root(), text::equals);
        if (v == null) {
            throw new AssertionError("no view showing \"" + text + "\" on " + describe());
        }
        View row = v;
        while (!row.isClickable() && row.getParent() instanceof View
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.isClickable() && row.getParent() instanceof android.widget.AdapterView) {
            // a row of a list: the list hands the tap to its item listener
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            run(300);
            return;
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run(300);
    }

    /** The first shown TextView under v whose text passes the test; null when there is none. */
    public static TextView findText(View v, java.util.function.Predicate<String> text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Hands a result to the screen that asked for one with startActivityForResult, as the screen it
     * started would on finishing (finishing that screen if it is still up).
     */
    public void reply(Activity parent, Intent data) {
        Activity asked = controllers.get(controllers.size() - 1).get();
        if (asked == parent) {
            throw new AssertionError("no screen was started by " + parent);
        }
        if (!asked.isFinishing()) {
            asked.finish();
        }
        Intent request = asked.getIntent();
        if (request.getAction() != null) {
            // started by its action: the request was made without the component resolved here
            request = new Intent(request).setComponent(null);
        }
        shadowOf(parent).receiveResult(request, Activity.RESULT_OK, data);
        run(300);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        run(300);
    }

    /**
     * Hands a finished screen's result to the screen that started it, under the request code of
     * the last start not yet answered this way. For screens that pass their own Intent on to the
     * next (the photo pickers), whose requests the Intent alone cannot tell apart: answer such a
     * chain last screen first.
     */
    public void returnLastResult(Activity parent, Activity child) {
        int code = shadowOf(parent).getNextStartedActivityForResult().requestCode;
        shadowOf(parent).callOnActivityResult(code, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        run(300);
    }

    /** The text field of the form row whose name shows this text (a lib.ut form row, form_item_et). */
    public EditText formField(String rowName) {
        View name = findText(root(), rowName::equals);
        if (name == null) {
            throw new AssertionError("no row \"" + rowName + "\" on " + describe());
        }
        int id = top().getResources().getIdentifier("form_item_et", "id", top().getPackageName());
        View row = name;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return (EditText) row.findViewById(id);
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

    /**
     * Clicks the first shown view of the top screen with this id that shows this text (any text if
     * null): one row's button in a list whose rows all have it.
     */
    public void clickShown(String idName, String text) {
        View v = shown(top().getWindow().getDecorView(),
                top().getResources().getIdentifier(idName, "id", top().getPackageName()), text);
        if (v == null) {
            throw new AssertionError("no shown " + idName + " \"" + text + "\" on " + describe());
        }
        v.performClick();
        run(300);
    }

    private static View shown(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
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
