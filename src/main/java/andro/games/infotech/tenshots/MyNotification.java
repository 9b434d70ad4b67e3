/*
 * Posts and removes the app's notices. On Android 8 and later, notify creates the high-importance
 * channel AGI and posts the notice with the caller's number as id. Older versions build a compat
 * notice with big text and post it through the private helper under one fixed tag and id. cancel
 * follows the same two id schemes.
 */
package andro.games.infotech.tenshots;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class MyNotification {
    /**
     * Used as the notice title and, before Android 8, as the tag or hashed id that cancel has to
     * match.
     */
    private static final String NOTIFICATION_TAG = "10 SHOTS";

    public static void notify(final Context context, final String message, final int number)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Bitmap picture  = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo_ts);
            String CHANNEL_ID = "AGI";
            CharSequence name = "AGI";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Android 8 and later require a channel. Creating one again with an existing id on
            // each call does not add a second channel.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Create a notification and set the notification channel.
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(NOTIFICATION_TAG)
                    .setLargeIcon(picture)
                    .setTicker("Bright Quiz Studio")
                    .setAutoCancel(true)
                    .setNumber(number)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.logo_ts)
                    .setChannelId(CHANNEL_ID)
                    .build();

            // The channel is registered before posting, because a notice on an unknown channel is
            // not shown.
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

            // Issue the notification.
            mNotificationManager.notify(number , notification);
        }
        else
        {
            Bitmap picture  = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo_ts);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.logo_ts)
                    .setContentTitle(NOTIFICATION_TAG)
                    .setContentText(message)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(picture)
                    .setTicker(message)
                    .setNumber(number)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(NOTIFICATION_TAG).setSummaryText("Bright Quiz Studio"))
                    .setAutoCancel(true);
            // The helper always uses tag NOTIFICATION_TAG and id 0, so each new notice on this
            // path replaces the last one. Here number only goes to setNumber.
            notify(context, builder.build());
        }

    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification)
    {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tagged notify call exists from API level 5. Below that level the tag's hash code is
        // used as a plain id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {nm.notify(NOTIFICATION_TAG, 0, notification);}
        else
        {nm.notify(NOTIFICATION_TAG.hashCode(), notification);}
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) 
    {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 notices carry the number given to notify and no tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.cancelAll();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
            nm.cancel(NOTIFICATION_TAG, 0);
        else
            nm.cancel(NOTIFICATION_TAG.hashCode());
    }
}
