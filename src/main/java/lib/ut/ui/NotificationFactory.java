/*
 * Both create methods share builder, then add their own content and build. builder makes sure the
 * channel exists and wraps the intent in a PendingIntent. It also sets the icon, ticker, time and
 * auto-cancel.
 */
package lib.ut.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import lib.ut.R;

/**
 * Builds the app's notifications (new chat messages, download progress). A tap starts the given
 * intent; the notification goes away once tapped.
 */
public class NotificationFactory {

    /**
     * Every notification goes to this one channel; from Android O a notification needs a channel
     * to be shown.
     */
    private static final String CHANNEL_ID = "app";

    /**
     * A notification with a title and a line of text.
     */
    public static Notification create(Context context, Intent intent, int iconId, String title,
                                      String detail, String ticker) {
        return builder(context, intent, iconId, ticker)
                .setContentTitle(title)
                .setContentText(detail)
                .build();
    }

    /**
     * A notification drawn by the given views (e.g. a download's progress).
     */
    public static Notification create(Context context, Intent intent, int iconId, RemoteViews views,
                                      String ticker) {
        // Custom views replace the standard title and text layout.
        return builder(context, intent, iconId, ticker)
                .setContent(views)
                .build();
    }

    private static NotificationCompat.Builder builder(Context context, Intent intent, int iconId, String ticker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created only when missing, so later calls reuse it, named after the app with default
            // importance.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // The request code is always 0, so intents that match share one PendingIntent. This flag
        // lets the newest extras replace the older ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later reject a PendingIntent that does not state its mutability; the
            // flag exists from M onward.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setTicker(ticker)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }
}
