/*
 * Builds and posts one inbox-style notification from a push payload. Extras of simple types are
 * copied into a Bundle, and the client callback turns the payload and Bundle into the tap
 * PendingIntent. On Android 8.0 and later, a channel and its group are registered for the
 * payload's channel before the notification is built on that same channel id. Every post uses id
 * 999, so a new push replaces the one still showing, and any exception is logged and swallowed.
 */
package com.selrivio.sdk.notification;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import androidx.core.content.ContextCompat;

public class NotificationUtils {

    /**
     * Used both as the PendingIntent request code and as the notification id; with
     * FLAG_UPDATE_CURRENT below, each push overwrites the previous intent's extras and the
     * previous notification.
     */
    public static int NOTIFICATION_REQUEST_CODE = 999;

    /**
     * Callers get no result and no exception: a failure and a denied permission both end silently,
     * so a missing notification can only be traced through the logged exception.
     */
    public static void createInboxNotification(@NonNull final Context context,
                                               @NonNull PushNotification pushNotification) {
        try {

            Client client = SelriVioSDK.getInstance().getClient();

            // Only String, Integer, Long, Double and Float extras are copied; values of any other
            // type, including booleans and nulls, are dropped without a log, so the deeplink
            // target never sees them.
            Bundle bundle = new Bundle();
            if (pushNotification.getExtras() != null) {
                for (String key : pushNotification.getExtras().keySet()) {
                    Object value = pushNotification.getExtras().get(key);
                    if (value instanceof String) {
                        String stringValue = (String) value;
                        bundle.putString(key, stringValue);
                    } else if (value instanceof Integer) {
                        int intValue = (int) value;
                        bundle.putInt(key, intValue);
                    } else if (value instanceof Long) {
                        long longValue = (long) value;
                        bundle.putLong(key, longValue);
                    } else if (value instanceof Double) {
                        double doubleValue = (double) value;
                        bundle.putDouble(key, doubleValue);
                    } else if (value instanceof Float) {
                        float floatValue = (float) value;
                        bundle.putFloat(key, floatValue);
                    }
                }
            }

            // FLAG_IMMUTABLE stops whoever fires the intent from filling in extras, so the Bundle
            // built above is the only extra data the deeplink target gets.
            PendingIntent pendingIntent = SelriVioSDK.getInstance().getClientCallback()
                    .parseDeeplink(pushNotification, bundle)
                    .getPendingIntent(NOTIFICATION_REQUEST_CODE,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultWarningSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            SDKNotificationChannel sdkNotificationChannel = SDKNotificationChannel.valueOf(pushNotification.getChannelId());
            // Channels exist only from Android 8.0; registering the same ids on every push is
            // allowed and refreshes the channel's name and description, while the importance only
            // takes effect the first time. The group is created before the channel so the
            // channel's group id names a registered group.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel =
                        new NotificationChannel(client.notificationChannelId(sdkNotificationChannel),
                                client.notificationChannelName(sdkNotificationChannel),
                                NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(client.notificationChannelDescription(sdkNotificationChannel));
                mChannel.setGroup(client.notificationGroupId(sdkNotificationChannel.notificationGroup()));
                NotificationChannelGroup adminChannelGroup = new NotificationChannelGroup(client.notificationGroupId(sdkNotificationChannel.notificationGroup()), client.notificationGroupName(sdkNotificationChannel.notificationGroup()));
                mNotificationManager.createNotificationChannelGroup(adminChannelGroup);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                    .setBigContentTitle(pushNotification.getTitle())
                    .addLine(pushNotification.getBody())
                    .setSummaryText(pushNotification.getSummary());

            // The builder's channel id must match the one registered above or the notification
            // won't show on Android 8.0 and later; setPriority only matters on older versions,
            // which ignore channels.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, client.notificationChannelId(sdkNotificationChannel))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), SelriVioSDK.getInstance().getClientCallback().notificationIconId(pushNotification.getPath())))
                            .setColor(context.getResources().getColor(R.color.sdk_light_grey))
                            .setContentTitle(pushNotification.getTitle())
                            .setContentText(pushNotification.getBody())
                            .setSubText(pushNotification.getSummary())
                            .setAutoCancel(true)
                            .setPriority(pushNotification.getPriority())
                            .setSound(defaultWarningSoundUri)
                            .setStyle(inboxStyle)
                            .setContentIntent(pendingIntent);

            // Without a valid small icon, notify rejects the notification, and that exception ends
            // in the catch below.
            builder.setSmallIcon(SelriVioSDK.getInstance().getClientCallback()
                    .notificationSmallIconId(pushNotification.getPath()));


            // The action button reuses the body's PendingIntent, so tapping either opens the same
            // target.
            if (!SDKUiUtils.isEmpty(pushNotification.getPrimaryCTA())) {
                builder.addAction(R.drawable.icn_play_notification,
                        pushNotification.getPrimaryCTA(), pendingIntent);
            }

            // This check runs after channel creation, so on Android 13 and later the channels get
            // registered even when the permission is missing and nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mNotificationManager.notify(NOTIFICATION_REQUEST_CODE, builder.build());

        } catch (Exception exception) {
            SDKLoggingHelper.logException("NotificationUtils", exception);
        }
    }
}
