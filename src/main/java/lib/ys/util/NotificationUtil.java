/*
 * Posts and cancels notifications by integer id through the notification manager, which it takes
 * from the application context held by AppEx on every call.
 */
package lib.ys.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import lib.ys.AppEx;

public class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Shows (or replaces) the notification with this id, and returns it.
     */
    public static Notification show(int id, Notification notification) {
        getManager().notify(id, notification);
        return notification;
    }

    public static void cancel(int id) {
        // Cancelling an id that has nothing shown does nothing.
        getManager().cancel(id);
    }

    private static NotificationManager getManager() {
        return (NotificationManager) AppEx.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
