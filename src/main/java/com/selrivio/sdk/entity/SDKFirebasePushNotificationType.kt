/*
 * Sorts incoming push notifications into five kinds, keyed by a numeric id. For each kind it
 * decides whether the notification should be shown and which activities open when it is tapped. A
 * caller finds the type with valueOf(id) and turns the raw extras string into data with
 * buildExtraData. It then checks isValidationDataAvailable, then isValidNotification, and finally
 * builds the launch stack with intent. isValidNotification and intent cast extras to the type's
 * own data class, so they depend on the availability check passing first for the same extras. The
 * decisions read shared SDK state: the client callback's last play time and session count, the
 * badge table, remote-config copy and the lifetime leaderboard.
 */
package com.selrivio.sdk.entity

import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesDao
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.JsonConverter

/**
 * Each constant overrides every hook of FirebasePushNotificationType, and its id must stay unique
 * because the companion map keeps only the last constant stored under a given id.
 */
enum class SDKFirebasePushNotificationType(
    override val id: Int,
    override val description: String
) : FirebasePushNotificationType {

    CHASE_BACK(1, "CB") {
        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            // The null check and the is-check come before cutOffTime, so the smart cast lets
            // cutOffTime be read, and a zero cut-off is rejected as missing data.
            return extras != null && extras is ChaseBackPushNotificationData && extras.cutOffTime != 0L
        }

        override fun isValidNotification(
            pushNotification: FirebasePushNotification,
            extras: PushNotificationData
        ): Boolean {
            // A last play time of 0 counts as never played and always passes; otherwise cutOffTime
            // is multiplied by 1000, e.g. 86400 becomes 86,400,000 ms, so the push passes only if
            // the last play is more than a day old.
            val lastPlayTime = SelriVioSDK.getInstance().clientCallback.lastPlayTime()
            return lastPlayTime == 0L
                    || lastPlayTime < DateUtils.currentDateTimeMillis() - ((extras as ChaseBackPushNotificationData).cutOffTime * 1000L)
        }

        override fun buildExtraData(extras: String?): PushNotificationData? {
            // Null or empty extras give null without parsing, and the availability check then
            // rejects that null.
            return if (extras.isNullOrEmpty()) {
                null
            } else {
                try {
                    JsonConverter().fromJson(
                        ChaseBackPushNotificationData::class.java,
                        extras
                    )
                } catch (e: Exception) {
                    // A parse failure is logged and returned as null instead of being thrown, so a
                    // malformed payload ends at the availability check.
                    SDKLoggingHelper.logException("FirebasePushNotification", e)
                    null
                }
            }
        }

        override fun isDataSyncRequired(): Boolean {
            return false
        }

        override fun intent(extras: PushNotificationData): TaskStackBuilder {
            return TaskStackBuilder.create(SelriVioSDK.getInstance().appContext).apply {
                // Only the host app's default intent for this type's id is pushed, so tapping
                // opens that one destination.
                addNextIntent(SelriVioSDK.getInstance().clientCallback.pushNotificationDefaultIntent(id))
            }
        }
    },

    BADGE_UNLOCK(2, "BU") {
        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            // A non-empty badgeKey is required because isValidNotification and intent both read it
            // after casting.
            return extras != null
                    && extras is BadgeUnlockPushNotificationData
                    && extras.cutOffTime != 0L
                    && !extras.badgeKey.isNullOrEmpty()
        }

        override fun isValidNotification(
            pushNotification: FirebasePushNotification,
            extras: PushNotificationData
        ): Boolean {
            // Valid only while the badge is unlocked locally and not yet revealed;
            // a missing local row counts as not valid.
            val key = (extras as BadgeUnlockPushNotificationData).badgeKey ?: ""
            // The elvis default of true, once negated, turns a missing row into false; an
            // unrevealed row gives true and a revealed row gives false.
            return !(BadgesDao.getUnlockedBadgeByKey(key)?.isRevealed ?: true)
        }

        override fun buildExtraData(extras: String?): PushNotificationData? {
            return if (extras.isNullOrEmpty()) {
                null
            } else {
                try {
                    JsonConverter().fromJson(
                        BadgeUnlockPushNotificationData::class.java,
                        extras
                    )
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("FirebasePushNotification", e)
                    null
                }
            }
        }

        override fun isDataSyncRequired(): Boolean {
            // This is the only type that returns true here.
            return true
        }

        override fun intent(extras: PushNotificationData): TaskStackBuilder {
            // Points SdkNavHostActivity at the badge list route built from the badge key, passed
            // in the "start_route" extra.
            val deepLinkIntent = Intent(
                SelriVioSDK.getInstance().appContext,
                SdkNavHostActivity::class.java
            ).apply {
                putExtra(
                    "start_route",
                    BadgeListScreen.routeFor((extras as BadgeUnlockPushNotificationData).badgeKey)
                )
            }
            // TaskStackBuilder keeps intents in the order they are added, so swapping the two
            // addNextIntent calls changes which activity sits on top of the stack.
            return TaskStackBuilder.create(SelriVioSDK.getInstance().appContext).apply {
                addNextIntent(deepLinkIntent)
                addNextIntent(SelriVioSDK.getInstance().clientCallback.pushNotificationDefaultIntent(id))
            }
        }
    },

    /**
     * Smart chase-back: the copy bucket to show is picked from the time since
     * the last play. When the user played within the last 8h there is no
     * bucket and [isValidNotification] returns false.
     */
    SMART_CHASE_BACK(3, "SCB") {
        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            // buildExtraData always returns this object, so the check passes for any extras that
            // came from it.
            return extras is SmartChaseBackPushNotificationData
        }

        override fun isValidNotification(
            pushNotification: FirebasePushNotification,
            extras: PushNotificationData
        ): Boolean {
            val lastPlayedTime = SelriVioSDK.getInstance().clientCallback.lastPlayTime()
            // A null bucket means the last play was under 8h ago, so it returns false before the
            // notification is touched.
            val resolvedType = resolveBucket(lastPlayedTime) ?: return false
            (SDKRemoteConfigHelper.smartChaseBackCopies()[resolvedType] as SmartChaseBackCopy?)
                ?.also {
                    // When the bucket has no remote-config entry, or a copy field is null, the
                    // server-sent title or body stays; the method still returns true.
                    it.title?.let { title -> pushNotification.title = title }
                    it.body?.let { body -> pushNotification.body = body }
                }
            return true
        }

        override fun buildExtraData(extras: String?): PushNotificationData? {
            // Returns the same object whatever the input, even null or malformed text.
            return SmartChaseBackPushNotificationData
        }

        /**
         * Bucket mapping:
         * - <8h → null (suppress)
         * - 8h..1d → "8h"
         * - 1d..3d → "1d"
         * - 3d..7d → "3d"
         * - ≥7d → "7d"
         * - lastPlayedTime == 0 → "new" (never played)
         */
        private fun resolveBucket(lastPlayedTimeMs: Long): String? {
            // Never played is caught first; otherwise elapsed would be the whole epoch time and
            // fall into the 7d bucket.
            if (lastPlayedTimeMs == 0L) return BUCKET_NEW
            val elapsed = DateUtils.currentDateTimeMillis() - lastPlayedTimeMs
            // Thresholds are checked from largest to smallest, so the first match wins and
            // boundaries are inclusive. For example, 2 days (172,800,000 ms) misses 7d and 3d but
            // reaches 1d (86,400,000), so it gives "1d". A negative elapsed time gives null.
            return when {
                elapsed >= GAP_7D_MS -> BUCKET_7D
                elapsed >= GAP_3D_MS -> BUCKET_3D
                elapsed >= GAP_1D_MS -> BUCKET_1D
                elapsed >= GAP_8H_MS -> BUCKET_8H
                else -> null
            }
        }

        override fun isDataSyncRequired(): Boolean {
            return false
        }

        override fun intent(extras: PushNotificationData): TaskStackBuilder {
            return TaskStackBuilder.create(SelriVioSDK.getInstance().appContext).apply {
                addNextIntent(SelriVioSDK.getInstance().clientCallback.pushNotificationDefaultIntent(id))
            }
        }
    },

    LEAGUE(4, "L") {
        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            // League pushes need no payload checks, so this always passes.
            return true
        }

        override fun isValidNotification(
            pushNotification: FirebasePushNotification,
            extras: PushNotificationData
        ):  Boolean {
            // Every league push is shown, with no user-state check.
            return true
        }

        override fun buildExtraData(extras: String?): PushNotificationData {
            // Returns the fixed object regardless of the extras string.
            return LeagueNotificationData
        }

        override fun isDataSyncRequired(): Boolean {
            return false
        }

        override fun intent(extras: PushNotificationData): TaskStackBuilder {
            return TaskStackBuilder.create(SelriVioSDK.getInstance().appContext).apply {
                addNextIntent(SelriVioSDK.getInstance().clientCallback.pushNotificationDefaultIntent(id))
            }
        }
    },
    /**
     * Targets users with more than 3 sessions who have never played an online game.
     * [isValidNotification] otherwise rejects the push and rewrites it to
     * [SMART_CHASE_BACK].
     */
    ONLINE(5, "ON") {
        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            // buildExtraData always returns this object, so this holds for anything it produced.
            return extras is OnlinePushNotificationData
        }

        override fun isValidNotification(
            pushNotification: FirebasePushNotification,
            extras: PushNotificationData
        ): Boolean {
            // Needs at least 4 sessions; because && short-circuits, hasPlayedOnline and its
            // leaderboard lookup run only once the session check passes.
            if (SelriVioSDK.getInstance().clientCallback.sessionCount() > 3
                && !hasPlayedOnline()
            ) {
                return true
            }
            // The passed notification is changed in place to the SMART_CHASE_BACK id before false
            // is returned.
            pushNotification.type = SMART_CHASE_BACK.id
            return false
        }

        override fun buildExtraData(extras: String?): PushNotificationData {
            return OnlinePushNotificationData
        }

        override fun isDataSyncRequired(): Boolean {
            return false
        }

        override fun intent(extras: PushNotificationData): TaskStackBuilder {
            return TaskStackBuilder.create(SelriVioSDK.getInstance().appContext).apply {
                addNextIntent(SelriVioSDK.getInstance().clientCallback.pushNotificationDefaultIntent(id))
            }
        }

        private fun hasPlayedOnline(): Boolean {
            // A null leaderboard counts as never played online, which leaves the push eligible.
            val online = LeaderboardClient.mergedLifetimeLeaderboard(true) ?: return false
            // Any single win, loss or draw makes the sum positive, e.g. 0 + 0 + 1 gives true.
            return (online.wCnt + online.lCnt + online.dCnt) > 0
        }
    };

    companion object {
        /**
         * Filled once by the init block below and only read afterwards, through valueOf.
         */
        private val types = mutableMapOf<Int, FirebasePushNotificationType>()

        /**
         * This Int overload is separate from the enum's generated valueOf(String) and returns null
         * for an unknown id instead of throwing.
         */
        fun valueOf(id: Int): FirebasePushNotificationType? = types[id]

        // Time buckets used by SMART_CHASE_BACK.
        const val BUCKET_NEW = "new"
        const val BUCKET_8H = "8h"
        const val BUCKET_1D = "1d"
        const val BUCKET_3D = "3d"
        const val BUCKET_7D = "7d"

        /**
         * In milliseconds these are 28,800,000, 86,400,000, 259,200,000 and 604,800,000; the L
         * suffix makes the arithmetic Long, to match the elapsed value.
         */
        const val GAP_8H_MS = 8L * 60 * 60 * 1_000
        const val GAP_1D_MS = 24L * 60 * 60 * 1_000
        const val GAP_3D_MS = 3L * 24 * 60 * 60 * 1_000
        const val GAP_7D_MS = 7L * 24 * 60 * 60 * 1_000

        /**
         * Enum constants are created before the companion initialiser runs, so entries is complete
         * here; a repeated id would overwrite an earlier entry.
         */
        init {
            entries.forEach { types[it.id] = it }
        }
    }
}
