/*
 * Takes push payloads that arrive as JSON, parses them into a FirebasePushNotification and turns
 * each accepted one into a system notification. The public handlePushNotification drops payloads
 * that ask for a newer SDK version, resolves the type, and then either hands off to
 * startDataSyncAndPostNotification or goes straight to the internal handlePushNotification
 * overload. That overload validates the type's extra data, checks the notification permission and
 * calls sendNotification, or follows a type change to a new flow. sendNotification registers the
 * channel, picks the tap target through screenIntent or the type's own intent, and builds either
 * the badge layout or the default inbox layout. Every stage reads context, client settings and
 * callbacks from the SelriVioSDK singleton and sends an analytics event for its outcome.
 */
package com.selrivio.sdk.firebase.fcm

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.selrivio.badges.data.BadgesDao
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.entity.BadgeUnlockPushNotificationData
import com.selrivio.sdk.entity.FirebasePushNotification
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.entity.PushNotificationData
import com.selrivio.sdk.entity.SDKFirebasePushNotificationType
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.notification.SDKNotificationChannel
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import com.selrivio.sdk.worker.BadgeSyncWorker
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.selrivio.SelriVioSDK
import com.google.gson.Gson

/**
 * <p>
 * Class to handle firebase push messaging
 */
object SDKFirebasePushMessaging {

    const val PREF_LAST_NOTIFICATION_TIME = "last_notification_time_"

    /**
     * Prefix of the timezone topic name; getAsiaTimeZoneTopicInternal appends "_asia" and an
     * offset to it.
     */
    private const val TOPIC_TIMEZONE = "topic_tz"

    private const val TAG = "FirebasePushMessaging"

    /**
     * Entry point for handling push notifications.
     *
     * @param from    Sender's id
     * @param content Notification payload as JSON
     */
    fun handlePushNotification(from: String?, content: String?) {
        // A null or empty payload returns before any analytics event is sent, so such pushes are
        // never counted as received.
        if (content == null || content.isEmpty()) return
        val sdkGA = IAMGoogleAnalytics

        // The sender id is put into the event action through a string template, so a null sender
        // gives "OnPushNotificationReceived_null".
        sdkGA.sendCustomEvent(
            "PushNotification",
            "OnPushNotificationReceived_$from",
            "OnPushNotificationReceived", "OnPushNotificationReceived"
        )

        try {
            // Malformed JSON makes Gson throw, and the catch below only logs it; nothing is shown
            // for that push.
            val pushNotification = Gson().fromJson(content, FirebasePushNotification::class.java)

            if (pushNotification != null) {
                SDKLoggingHelper.log(
                    TAG, "CurrentSdkVersion " +
                            116
                )
                // The payload's minimum version is compared with 116, the value logged above as
                // the current SDK version. For example, minSdkVersion 120 is dropped after a "not
                // supported" event, while 0 or 110 goes on.
                if (pushNotification.minSdkVersion > 0 && pushNotification.minSdkVersion > 116) {
                    sdkGA.sendCustomEvent(
                        "PushNotification",
                        "PushNotification_SdkVersionNotSupported",
                        "PushNotification_SdkVersionNotSupported",
                        "PushNotification_SdkVersionNotSupported"
                    )

                    return
                }

                // The numeric or string type field from the payload is turned into a handler
                // object that decides sync, validation, intent and timing for this push.
                val pushNotificationType =
                    FirebasePushNotificationType.valueOf(
                        pushNotification.type
                    )

                // An unknown type yields null here and the push is dropped without any further
                // event.
                if (pushNotificationType != null) {
                    // Types that need fresh data go through the sync path first; all other types
                    // go straight to validation and display.
                    if (pushNotificationType.isDataSyncRequired()) {
                        startDataSyncAndPostNotification(
                            pushNotification,
                            pushNotificationType
                        )
                    } else {
                        handlePushNotification(
                            pushNotification,
                            pushNotificationType
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Every failure in parsing, type lookup or display reached from here is logged and
            // then swallowed, so one bad push cannot crash the messaging callback.
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Only BADGE_UNLOCK is deferred to background work. Any other type that reports a sync
     * requirement is sent straight to the display path, after the "DataSyncStarted" event has been
     * counted.
     */
    private fun startDataSyncAndPostNotification(
        pushNotification: FirebasePushNotification,
        pushNotificationType: FirebasePushNotificationType
    ) {
        IAMGoogleAnalytics.sendCustomEvent(
            "PushNotification",
            "PushNotification_DataSyncStarted_${pushNotificationType.description}",
            "PushNotification_DataSyncStarted_${pushNotificationType.description}",
            "PushNotification_DataSyncStarted_${pushNotificationType.description}"
        )

        // This is a reference comparison against the BADGE_UNLOCK instance, not an equality check
        // on ids.
        if (pushNotificationType === SDKFirebasePushNotificationType.BADGE_UNLOCK) {
            // The whole notification is serialized back to JSON together with the type id, so the
            // worker gets everything it needs from its input Data alone.
            val data = Data.Builder()
                .putString("pushNotification", Gson().toJson(pushNotification))
                .putInt("notificationType", pushNotificationType.id)
                .build()

            // The worker only runs once the device has a connected network, so a badge push
            // received offline waits until connectivity returns.
            val workRequest = OneTimeWorkRequestBuilder<BadgeSyncWorker>().run {
                setInputData(data)
                setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                build()
            }
            // Each push is enqueued as a separate, non-unique request, so duplicate badge pushes
            // each start their own worker.
            WorkManager.getInstance(
                SelriVioSDK.getInstance().appContext
            ).enqueue(workRequest)
        } else {
            handlePushNotification(
                pushNotification,
                pushNotificationType
            )
        }
    }

    /**
     * Shared display path, reached from the public entry point, from the sync path for non-badge
     * types and from itself when a push is redirected to another type. It returns early with a
     * distinct analytics event for missing validation data and for a missing permission.
     */
    internal fun handlePushNotification(
        pushNotification: FirebasePushNotification,
        pushNotificationType: FirebasePushNotificationType
    ) {
        val sdkGoogleAnalytics = IAMGoogleAnalytics

        sdkGoogleAnalytics.sendCustomEvent(
            "PushNotification",
            "PushNotification_${pushNotificationType.description}",
            "PushNotification_${pushNotificationType.description}",
            "PushNotification_${pushNotificationType.description}"
        )

        // The type parses the payload's extra field into its own data class; the same object is
        // later used for the validity check and for building the tap intent.
        val extraData =
            pushNotificationType.buildExtraData(
                pushNotification.extra
            )

        // A null result or extra data without the fields the type needs stops the push here,
        // before any validity or permission check.
        if (extraData == null || !pushNotificationType.isValidationDataAvailable(
                extraData
            )
        ) {
            sdkGoogleAnalytics.sendCustomEvent(
                "PushNotification",
                "PushNotification_ValidationMissing",
                "PushNotification_${pushNotificationType.description}ValidationMissing",
                "PushNotification_${pushNotificationType.description}ValidationMissing"
            )

            return
        }

        // The type is captured before isValidNotification runs, because the comparison further
        // down treats a changed pushNotification.type as a request to handle the push under
        // another type.
        val currentNotificationType = pushNotification.type

        if (pushNotificationType.isValidNotification(
                pushNotification, extraData
            )
        ) {
            // Checked before the "Shown" event so that pushes blocked by a denied permission are
            // counted separately rather than as shown.
            if (!isNotificationPermissionGranted) {
                sdkGoogleAnalytics.sendCustomEvent(
                    "PushNotification",
                    "PushNotification_NoPermission",
                    "PushNotification_${pushNotificationType.description}NoPermission",
                    "PushNotification_${pushNotificationType.description}NoPermission"
                )
                return
            }
            sdkGoogleAnalytics.sendCustomEvent(
                "PushNotification",
                "PushNotification_Shown",
                "PushNotification_${pushNotificationType.description}Shown",
                "PushNotification_${pushNotificationType.description}Shown"
            )

            // Display itself checks the permission once more right before calling notify.
            sendNotification(pushNotification, pushNotificationType, extraData)
        } else {
            IAMGoogleAnalytics.sendCustomEvent(
                "PushNotification",
                "PushNotification_NotApplicable",
                "PushNotification_${pushNotificationType.description}NotApplicable",
                "PushNotification_${pushNotificationType.description}NotApplicable"
            )

            //notification type changed! Redirect to that notification type flow
            if (pushNotification.type != currentNotificationType) {
                // The new type goes through the same sync or direct choice as in the public entry
                // point. If it resolves to null, the push ends after the "NotApplicable" event.
                val redirectedNotificationType =
                    FirebasePushNotificationType.valueOf(
                        pushNotification.type
                    )

                if (redirectedNotificationType != null) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "PushNotification",
                        "PushNotification_Redirected",
                        "PushNotification_${pushNotificationType.description}To${redirectedNotificationType.description}",
                        "PushNotification_${pushNotificationType.description}To${redirectedNotificationType.description}"
                    )
                    if (redirectedNotificationType.isDataSyncRequired()) {
                        startDataSyncAndPostNotification(
                            pushNotification,
                            redirectedNotificationType
                        )
                    } else {
                        handlePushNotification(
                            pushNotification,
                            redirectedNotificationType
                        )
                    }
                }
            }
        }
    }

    /**
     * Pads a badge image onto a fixed 1024 by 512 transparent canvas, so that BigPictureStyle gets
     * a wide image with the badge centered instead of a square one.
     */
    fun makeWideBitmap(square: Bitmap): Bitmap {
        val width = 1024
        val height = 512

        val wide = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(wide)

        // center the square on the wide canvas
        val left = (width - square.width) / 2f
        // For a 256 by 256 square, left is 384 and top is 128. A square larger than the canvas
        // gets negative offsets and its edges are clipped.
        val top = (height - square.height) / 2f

        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(square, left, top, null)

        return wide
    }

    /**
     * Uses the payload's notificationId when it is nonzero, otherwise the type value. For example,
     * notificationId 0 with type 7 gives 7, so later pushes of that type replace the earlier
     * notification; notificationId 42 gives 42.
     */
    private fun notifyId(n: FirebasePushNotification) =
        if (n.notificationId != 0) n.notificationId else n.type

    /**
     * Builds the tap intent, makes sure the channel exists, picks the badge or the default layout,
     * and then records the send time for the type.
     */
    private fun sendNotification(
        pushNotification: FirebasePushNotification,
        pushNotificationType: FirebasePushNotificationType,
        extraData: PushNotificationData
    ) {
        val screenId = pushNotification.screenId

        // A screen id in the payload that ScreenId recognises takes priority. Otherwise the type
        // builds its own intent from the validated extra data.
        val stackBuilder =
            ScreenId.fromId(screenId)
                ?.let { screenIntent(it) } ?: pushNotificationType.intent(extraData)

        val notifyId = notifyId(pushNotification)
        // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a later push
        // with the same id updates the extras of the earlier pending intent instead of creating a
        // second one.
        val pendingIntent =
            stackBuilder.getPendingIntent(
                notifyId,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager =
            SelriVioSDK.getInstance().appContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

        val notificationChannel = SDKNotificationChannel.DEFAULT

        // Channels only exist from Android O onward. On older versions the channel id passed to
        // NotificationCompat.Builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = SelriVioSDK.getInstance().client.
                    notificationChannelId(notificationChannel)
            val channelName = SelriVioSDK.getInstance().client.
                    notificationChannelName(notificationChannel)
            val channelImportance = NotificationManager.IMPORTANCE_HIGH
            val androidChannel =
                NotificationChannel(channelId, channelName, channelImportance).apply {
                    description = SelriVioSDK.getInstance().client.
                        notificationChannelDescription(notificationChannel)
                    group = SelriVioSDK.getInstance().client.notificationGroupId(notificationChannel.notificationGroup())
                }

            // The group is registered before the channel that refers to it by id. Both calls run
            // on every push, and re-creating an existing channel or group with the same id does
            // not add a duplicate.
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    SelriVioSDK.getInstance().client.notificationGroupId(
                        notificationChannel.notificationGroup()
                    ),
                    SelriVioSDK.getInstance().client.notificationGroupName(
                        notificationChannel.notificationGroup()
                    )
                )
            )

            notificationManager.createNotificationChannel(androidChannel)
        }

        // Handle BADGE_UNLOCK type separately - custom layout
        if (pushNotificationType === SDKFirebasePushNotificationType.BADGE_UNLOCK) {
            sendBadgeUnlockNotification(
                pushNotification,
                extraData,
                pendingIntent,
                notificationManager,
                notificationChannel,
                defaultSoundUri
            )
        } else {
            // Default notification for other types
            sendDefaultNotification(
                pushNotification,
                pendingIntent,
                notificationManager,
                notificationChannel,
                defaultSoundUri
            )
        }

        // Runs after either layout path, whether or not notify was reached.
        pushNotificationType.saveLastNotificationTime()
    }

    /**
     * Shows a BigPicture notification with the unlocked badge's icon. It falls back to the default
     * layout when the badge is not found locally or when any step throws.
     */
    private fun sendBadgeUnlockNotification(
        pushNotification: FirebasePushNotification,
        extraData: PushNotificationData,
        pendingIntent: PendingIntent?,
        notificationManager: NotificationManager,
        notificationChannel: SDKNotificationChannel,
        defaultSoundUri: Uri
    ) {
        try {
            // If the type's extra data is not BadgeUnlockPushNotificationData, the cast throws and
            // the catch below sends the default notification.
            val badgeKey = (extraData as BadgeUnlockPushNotificationData).badgeKey
            // A null badge key is looked up as an empty string, which leads to the not-found
            // fallback unless a badge is stored under that key.
            val userBadge = BadgesDao.getUnlockedBadgeByKey(badgeKey ?: "")
            // The badge must already be unlocked in the local store, which the badge sync worker
            // path is meant to have updated before this runs.
            if (userBadge == null) {
                sendDefaultNotification(
                    pushNotification,
                    pendingIntent,
                    notificationManager,
                    notificationChannel,
                    defaultSoundUri
                )

                return
            }

            val badge = userBadge.badge()
            val context = SelriVioSDK.getInstance().appContext

            // Unlike the default layout, this builder sets no sound, large icon or CTA action; the
            // default sound URI is only used if the code falls back.
            val builder =
                NotificationCompat.Builder(
                    context, SelriVioSDK.getInstance().client
                        .notificationChannelId(
                            notificationChannel
                        ))
                    .setSmallIcon(
                        SelriVioSDK.getInstance().clientCallback.notificationSmallIconId("")
                    )
                    .setContentTitle(pushNotification.title)
                    .setContentText(pushNotification.body)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(
                                makeWideBitmap(
                                    BitmapFactory.decodeResource(
                                        SelriVioSDK.getInstance().appContext.resources,
                                        badge.icon()
                                    )
                                )
                            )
                            .setBigContentTitle(pushNotification.title)
                            .setSummaryText(pushNotification.body)
                    )
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)

            // The permission is re-checked here because this method can also run outside the
            // validation path, and notify is skipped silently when it is missing.
            if (isNotificationPermissionGranted) {
                val notificationId = notifyId(pushNotification)
                notificationManager.notify(
                    notificationId,
                    builder.build()
                )
            }
        } catch (e: Exception) {
            // An exception from decoding the icon, building the notification or notify all lead to
            // the default layout with the same pending intent.
            SDKLoggingHelper.logException(TAG, e)
            // Fallback to default notification if badge layout fails
            sendDefaultNotification(
                pushNotification,
                pendingIntent,
                notificationManager,
                notificationChannel,
                defaultSoundUri
            )
        }
    }

    /**
     * Builds the standard layout: an inbox style with the title, the body as its single line and
     * the summary, plus the client's large and small icons. The priority comes from the payload
     * rather than being fixed.
     */
    private fun sendDefaultNotification(
        pushNotification: FirebasePushNotification,
        pendingIntent: PendingIntent?,
        notificationManager: NotificationManager,
        notificationChannel: SDKNotificationChannel,
        defaultSoundUri: Uri
    ) {
        val inboxStyle =
            NotificationCompat.InboxStyle()
                .setBigContentTitle(pushNotification.title)
                .addLine(pushNotification.body)
                .setSummaryText(pushNotification.summary)

        val builder =
            NotificationCompat.Builder(
                SelriVioSDK.getInstance().appContext,
                SelriVioSDK.getInstance().client
                    .notificationChannelId(notificationChannel)
            )
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        SelriVioSDK.getInstance().appContext.resources,
                        SelriVioSDK.getInstance().clientCallback.notificationIconId(
                            ""
                        )
                    )
                )
                .setColor(
                    SelriVioSDK.getInstance().appContext.resources.getColor(R.color.sdk_light_grey)
                )
                .setContentTitle(pushNotification.title)
                .setContentText(pushNotification.body)
                .setSubText(pushNotification.summary)
                .setAutoCancel(true)
                .setPriority(pushNotification.priority)
                .setSound(defaultSoundUri)
                .setStyle(inboxStyle)
                .setContentIntent(pendingIntent)

        builder.setSmallIcon(
            SelriVioSDK.getInstance().clientCallback.notificationSmallIconId(
                ""
            )
        )

        // The action button opens the same pending intent as tapping the notification, and it is
        // only added when the payload carries a non-empty primaryCTA.
        if (!SDKUiUtils.isEmpty(pushNotification.primaryCTA)) {
            builder.addAction(
                R.drawable.icn_play_notification,
                pushNotification.primaryCTA, pendingIntent
            )
        }

        // Without the permission the built notification is discarded and nothing is posted.
        if (isNotificationPermissionGranted) {
            val notificationId = notifyId(pushNotification)
            notificationManager.notify(notificationId, builder.build())
        }
    }

    /**
     * Appends the hour difference to the prefix; for a difference of 3 the topic is
     * "topic_tz_asia3".
     */
    internal fun getAsiaTimeZoneTopicInternal(): String {
        val id = DateUtils.hourDifferenceWithAsiaTimeZone
        return "${TOPIC_TIMEZONE}_asia$id"
    }

    /**
     * Recomputed on every read, so a permission the user grants or revokes takes effect on the
     * next push.
     */
    val isNotificationPermissionGranted: Boolean
        get() {
            // POST_NOTIFICATIONS became a runtime permission in Android 13 (Tiramisu), so only
            // from there on does it have to be checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return ContextCompat.checkSelfPermission(
                    SelriVioSDK.getInstance().appContext,
                    "android.permission.POST_NOTIFICATIONS"
                ) ==
                        PackageManager.PERMISSION_GRANTED
            }
            // On older versions there is no runtime notification permission, so the check always
            // passes there.
            return true
        }

    /**
     * Maps a screen id from the payload to a single-intent back stack. Screens that the SDK does
     * not show itself, or cannot show right now, are delegated to the host app's
     * intentForScreenId.
     */
    internal fun screenIntent(screen: ScreenId): TaskStackBuilder {
        val context = SelriVioSDK.getInstance().appContext
        // The default game variant is read once and passed to every league, leaderboard and
        // invitation target.
        val defaultVariant = SelriVioSDK.getInstance().client.defaultGameVariant()

        // The gate is checked before the mapping, so a blocked screen always opens the host app's
        // intent, even for screens the SDK could open itself.
        if (OnlineGameGate.blocksScreen(screen)) {
            return TaskStackBuilder.create(context).addNextIntent(
                SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                    screen.id
                )
            )
        }

        // SDK-owned screens open SdkNavHostActivity with a "start_route" extra that names the
        // composable route to start on.
        val nextIntent = when (screen) {
            ScreenId.PROFILE -> Intent(context, SdkNavHostActivity::class.java)
                .putExtra("start_route", ProfileScreen().route)

            // All four league entries fall back to the host app's intent when leagues cannot be
            // shown; the leaderboard entry below has no such check.
            ScreenId.MONTHLY_LEAGUE -> if (LeaderboardClient.canShowLeague()) LeaderboardClient.getLeagueIntent(
                context,
                defaultVariant,
                LeagueType.MONTHLY
            )
            else SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                screen.id
            )

            ScreenId.WEEKLY_LEAGUE -> if (LeaderboardClient.canShowLeague()) LeaderboardClient.getLeagueIntent(
                context,
                defaultVariant,
                LeagueType.WEEKLY
            )
            else SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                screen.id
            )

            ScreenId.MONTHLY_PAST_LEAGUE -> if (LeaderboardClient.canShowLeague()) LeaderboardClient.getPastLeagueIntent(
                context,
                defaultVariant,
                LeagueType.MONTHLY
            )
            else SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                screen.id
            )

            ScreenId.WEEKLY_PAST_LEAGUE -> if (LeaderboardClient.canShowLeague()) LeaderboardClient.getPastLeagueIntent(
                context,
                defaultVariant,
                LeagueType.WEEKLY
            )
            else SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                screen.id
            )

            ScreenId.LEADERBOARD -> LeaderboardClient.getLeaderBoardIntent(
                context,
                defaultVariant
            )

            // The badge list only opens inside the SDK when badge sync is enabled, because
            // otherwise there is no local badge data to list.
            ScreenId.BADGES -> if (SelriVioSDK.getInstance().client.badgesSyncEnabled()) {
                Intent(context, SdkNavHostActivity::class.java)
                    .putExtra(
                        "start_route",
                        BadgeListScreen.routeFor()
                    )
            } else {
                SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                    screen.id
                )
            }

            ScreenId.INVITATION_INBOX -> Intent(
                context,
                SdkNavHostActivity::class.java
            )
                .putExtra(
                    "start_route",
                    InvitationInboxScreen.routeFor(defaultVariant, null)
                )

            ScreenId.SOCIAL_SCREEN -> Intent(
                context,
                SdkNavHostActivity::class.java
            )
                .putExtra(
                    "start_route",
                    SocialScreen.routeFor()
                )

            else -> SelriVioSDK.getInstance().clientCallback.intentForScreenId(
                screen.id
            )
        }
        // addNextIntent adds no parent activities, so pressing back from the opened screen leaves
        // the task instead of returning to a parent screen.
        return TaskStackBuilder.create(context)
            .addNextIntent(nextIntent)
    }
}
