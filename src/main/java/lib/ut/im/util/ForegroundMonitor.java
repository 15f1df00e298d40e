/*
 * Tracks whether any activity of the app is in the foreground, using activity lifecycle callbacks
 * registered once through register. A pause schedules a check 500 ms later, and a resume in that
 * window cancels it. Switching between the app's own activities therefore never marks it as
 * background. Only the resume and pause callbacks are used.
 */
package lib.ut.im.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * 观察uapp进程位于前台时
 */

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

  /**
   * Built when the class loads, so the no-argument Handler below binds to the looper of the thread
   * that first touches this class.
   */
  private static ForegroundMonitor INSTANCE = new ForegroundMonitor();
  private static String TAG = ForegroundMonitor.class.getSimpleName();

  private final int BACKGROUND_DELAY_MS = 500;

  private boolean visible = false;
  private boolean paused = true;
  private Handler handler = new Handler();
  /**
   * Holds the last scheduled check so that the next resume or pause can cancel it.
   */
  private Runnable pendingCheck;

  private ForegroundMonitor(){}
  public static void register(Application application) {
    application.registerActivityLifecycleCallbacks(INSTANCE);
  }

  public static ForegroundMonitor getInstance(){
    return INSTANCE;
  }

  public void onActivityCreated(Activity activity, Bundle bundle) { }

  public void onActivityStarted(Activity activity) { }

  /**
   * Cancelling the pending check keeps an activity switch, such as A pausing and B resuming within
   * 500 ms, from flipping visible to false.
   */
  public void onActivityResumed(Activity activity) {
    paused = false;
    visible = true;
    if (pendingCheck != null) {
      handler.removeCallbacks(pendingCheck);
    }
  }

  public void onActivityPaused(Activity activity) {
    paused = true;
    if (pendingCheck != null) {
      handler.removeCallbacks(pendingCheck);
    }
    // If no resume arrives within 500 ms, the check finds paused still true and clears visible.
    handler.postDelayed(pendingCheck = new Runnable() {
      public void run() {
        if (visible && paused) {
          visible = false;
          Log.i(TAG, "went background");
        } else {
          Log.i(TAG, "still foreground");
        }
      }
    }, BACKGROUND_DELAY_MS);
  }

  public void onActivityStopped(Activity activity) { }

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

  public void onActivityDestroyed(Activity activity) { }

  public boolean isForeground() {
    return visible;
  }

}
