package yt.co.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.activity.MainSplashActivity;

/**
 * The app's start, as README runs it: the stand-in server on a free port, the launcher screen
 * created as Android creates it, its timers let run, and what the screen shows printed. The
 * property `steps` walks on from there: `click:ID`, `type:ID=TEXT`, `wait:MS`, comma-separated.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Host.server();
        Host host = new Host();
        host.launch(MainSplashActivity.class);
        host.run(2500);
        System.out.println(host.describe());
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String[] kv = step.trim().split(":", 2);
            if (kv[0].equals("click")) {
                host.click(kv[1]);
            } else if (kv[0].equals("type")) {
                String[] t = kv[1].split("=", 2);
                host.type(t[0], t[1]);
            } else if (kv[0].equals("wait")) {
                host.run(Long.parseLong(kv[1]));
            }
            System.out.println("after " + step.trim() + ":\n" + host.describe());
        }
    }
}
