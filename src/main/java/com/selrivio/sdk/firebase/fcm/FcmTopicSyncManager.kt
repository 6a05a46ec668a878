package com.selrivio.sdk.firebase.fcm

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LifetimeLeaderboard
import com.selrivio.sdk.entity.MonthlyLeaderboard
import com.selrivio.sdk.entity.WeeklyLeaderboard
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.FcmTopicFailureListener

/**
 * Keeps the FCM topic rows stored by [FcmTopicDao] and the actual FCM topic
 * subscriptions in step.
 *
 * State changes for a topic that is no longer desired:
 *   SUBSCRIBED          -> UNSUBSCRIBE_PENDING
 *   NEW                 -> INACTIVE
 *   UNSUBSCRIBE_PENDING -> UNSUBSCRIBE_PENDING
 *   INACTIVE            -> INACTIVE
 *
 * NEW rows are subscribed and UNSUBSCRIBE_PENDING rows are unsubscribed by [processPending].
 */
object FcmTopicSyncManager {

    private const val TAG = "FcmTopicSyncManager"

    /** Topic types that are retired on an account switch. */
    internal val ACCOUNT_TOPIC_TYPES = setOf(
        FcmTopicType.COUNTRY,
        FcmTopicType.WEEKLY_LEAGUE,
        FcmTopicType.MONTHLY_LEAGUE,
        FcmTopicType.ONLINE_PLAYERS
    )

    /** Country topic of the device when it is a priority country, otherwise the shared fallback topic. */
    internal fun countryTopicNameFor(
        deviceCountryCode: String?,
        priorityCountries: Set<String>
    ): String {
        // A null or blank code trims to an empty string and falls through to "country_others". A
        // lowercase code such as "in" matches a priority entry "IN" and yields "country_in".
        val code = deviceCountryCode?.trim()?.uppercase().orEmpty()
        if (code.isNotEmpty() &&
            priorityCountries.map { it.trim().uppercase() }.toSet().contains(code)
        ) {
            return "country_${code.lowercase()}"
        }
        return "country_others"
    }

    /**
     * Activity means at least one win, loss or draw. For example, 0 + 0 + 1 > 0 counts as active.
     */
    private fun WeeklyLeaderboard.hasActivity(): Boolean = wCnt + lCnt + dCnt > 0

    private fun MonthlyLeaderboard.hasActivity(): Boolean = wCnt + lCnt + dCnt > 0

    private fun LifetimeLeaderboard.hasActivity(): Boolean = wCnt + lCnt + dCnt > 0

    /**
     * A null merged leaderboard counts as no activity.
     */
    internal fun hasLifetimeActivity(): Boolean =
        LeaderboardClient.mergedLifetimeLeaderboard(true)?.hasActivity() == true

    internal fun hasMonthlyActivity(month: Int, year: Int): Boolean =
        LeaderboardClient.mergedMonthlyLeaderboard(true, month, year)?.hasActivity() == true

    internal fun hasWeeklyActivity(weekNum: Int, year: Int): Boolean =
        LeaderboardClient.mergedWeeklyLeaderboard(true, weekNum, year)?.hasActivity() == true

    /** Adds a new, desired row for [topic] to [map] unless the map already holds that topic. */
    internal fun insertIfAbsent(
        map: MutableMap<String, FcmTopic>,
        topic: String,
        type: FcmTopicType,
        nowMs: Long
    ) {
        // An existing row is never overwritten, whatever its state, so a pending or changed row in
        // the plan keeps its values.
        if (map.containsKey(topic)) return
        map[topic] = FcmTopic(
            topic,
            type,
            FcmTopicState.NEW,
            true,
            nowMs,
            0L,
            0L,
            0L,
            null
        )
    }

    /** Target sync state when a topic stops being desired. */
    internal fun nextStateForUndesired(current: FcmTopicState): FcmTopicState = when (current) {
        // A SUBSCRIBED row still holds a live subscription, so it must pass through
        // UNSUBSCRIBE_PENDING for processPending to remove it.
        FcmTopicState.SUBSCRIBED -> FcmTopicState.UNSUBSCRIBE_PENDING
        // A NEW row was never subscribed, so it can go straight to INACTIVE without an unsubscribe
        // call.
        FcmTopicState.NEW -> FcmTopicState.INACTIVE
        FcmTopicState.UNSUBSCRIBE_PENDING -> FcmTopicState.UNSUBSCRIBE_PENDING
        FcmTopicState.INACTIVE -> FcmTopicState.INACTIVE
    }

    /**
     * Unsubscribes every pending-unsubscribe row first, then subscribes every new row.
     */
    private fun processPending(allTopics: List<FcmTopic> = FcmTopicDao.getAll()) {
        // Unsubscribes are started before subscribes. Both are asynchronous tasks, so this sets
        // only the order of the requests, not the order in which they complete.
        allTopics.filter { it.state == FcmTopicState.UNSUBSCRIBE_PENDING }
            .forEach { unsubscribe(it) }
        allTopics.filter { it.state == FcmTopicState.NEW }
            .forEach { subscribe(it) }
    }

    private fun sendEvent(event: String, topic: FcmTopic) {
        IAMGoogleAnalytics.sendCustomEvent(
            event,
            "${event}_${topic.type.name}",
            "${event}_${topic.topic}",
            "${event}_${topic.topic}"
        )
    }

    private fun subscribe(topic: FcmTopic) {
        try {
            // getInstance or the task call can throw synchronously. The catch records that failure
            // through markAttemptFailed, just as the failure listener does, but sends no analytics
            // event.
            FirebaseMessaging.getInstance()
                .subscribeToTopic(topic.topic)
                .addOnSuccessListener { _ ->
                    val now = DateUtils.currentDateTimeMillis()
                    // The listeners run later, after subscribe has returned, so the row is updated
                    // only once the task completes.
                    FcmTopicDao.markSubscribed(topic.topic, now)
                    sendEvent("TopicSubscribed", topic)
                }
                .addOnFailureListener(FcmTopicFailureListener(topic, 1))
        } catch (e: Exception) {
            val now = DateUtils.currentDateTimeMillis()
            FcmTopicDao.markAttemptFailed(topic.topic, e.message, now)
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    @JvmStatic
    fun onSubscribeFailed(topic: FcmTopic, e: Exception) {
        val now = DateUtils.currentDateTimeMillis()
        FcmTopicDao.markAttemptFailed(topic.topic, e.message, now)
        SDKLoggingHelper.logException(TAG, e)
        sendEvent("TopicSubscribeFailed", topic)
    }

    @JvmStatic
    fun onUnsubscribeFailed(topic: FcmTopic, e: Exception) {
        val now = DateUtils.currentDateTimeMillis()
        FcmTopicDao.markAttemptFailed(topic.topic, e.message, now)
        SDKLoggingHelper.logException(TAG, e)
        sendEvent("TopicUnSubscribeFailed", topic)
    }

    private fun unsubscribe(topic: FcmTopic) {
        try {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(topic.topic)
                .addOnSuccessListener { _ ->
                    val now = DateUtils.currentDateTimeMillis()
                    FcmTopicDao.markUnsubscribed(topic.topic, now)
                    sendEvent("TopicUnsubscribed", topic)
                }
                .addOnFailureListener(FcmTopicFailureListener(topic, 0))
        } catch (e: Exception) {
            val now = DateUtils.currentDateTimeMillis()
            FcmTopicDao.markAttemptFailed(topic.topic, e.message, now)
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Resets the stored topic states for a new registration token: SUBSCRIBED rows go
     * back to NEW and UNSUBSCRIBE_PENDING rows become INACTIVE, then a normal [sync]
     * pass runs.
     */
    fun resetForNewToken() {
        // This runs on a new IO scope. The SupervisorJob keeps this launch independent of other
        // launches, and the call returns before the reset is done.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                val retired = FcmTopicDao.getAll().mapNotNull { existing ->
                    val next = when (existing.state) {
                        FcmTopicState.SUBSCRIBED -> FcmTopicState.NEW
                        // An UNSUBSCRIBE_PENDING row becomes INACTIVE rather than being
                        // unsubscribed again under the new token.
                        FcmTopicState.UNSUBSCRIBE_PENDING -> FcmTopicState.INACTIVE
                        FcmTopicState.NEW, FcmTopicState.INACTIVE -> existing.state
                    }
                    // Only rows whose state actually changes are returned. NEW and INACTIVE rows
                    // map to themselves and are left out of the upsert.
                    if (next == existing.state) null else existing.copy(state = next, lastFailureReason = null)
                }
                FcmTopicDao.upsertAll(retired)
                // sync is called only after upsertAll, so the rows it reads already have the reset
                // states.
                sync()
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
    }

    /**
     * Retires every topic of [ACCOUNT_TOPIC_TYPES] on an account switch, stores the
     * changed rows and then processes the pending rows without a full [sync] pass.
     * Topics of other types are left untouched.
     */
    fun retireAllForAccountSwitch() {
        try {
            val allTopics = FcmTopicDao.getAll()
            val retired = retiredForAccountSwitch(allTopics)
            FcmTopicDao.upsertAll(retired)

            // Replace the retired rows in the full list and process what is now pending.
            val retiredByTopic = retired.associateBy { it.topic }
            // processPending sees the in-memory list with the retired rows swapped in, so it works
            // from the values just stored without reading them back from FcmTopicDao.
            val fullyRetiredList = allTopics.map { retiredByTopic[it.topic] ?: it }
            processPending(fullyRetiredList)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Returns only the rows of [ACCOUNT_TOPIC_TYPES] whose state or desired flag changes
     * when they are marked as no longer desired; all other rows are filtered out.
     */
    internal fun retiredForAccountSwitch(rows: List<FcmTopic>): List<FcmTopic> {
        return rows.mapNotNull { existing ->
            val changed = if (existing.type in ACCOUNT_TOPIC_TYPES) {
                val next = nextStateForUndesired(existing.state)
                // A row is kept only when the copy differs from the original. For example, an
                // INACTIVE row with desired already false maps to an equal copy and is dropped, so
                // it is not written again.
                existing.copy(state = next, desired = false).takeIf { it != existing }
            } else {
                null
            }
            changed
        }
    }

    /**
     * The desired set is derived each pass from the current country, timezone, week and month, and
     * the DB is brought in line with it. This covers the current and previous week and month.
     */
    fun sync() {
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                val now = DateUtils.currentDateTimeMillis()

                // Each call to SelriVioSDK.getInstance() reads the singleton fresh. If it throws,
                // the whole pass is abandoned and the exception is only logged.
                val priorityCountries = SelriVioSDK.getInstance().client.priorityCountries()
                val deviceCountryCode = CountryCodeUtils.getCountryCode(SelriVioSDK.getInstance().appContext)
                val currentCountryTopic = countryTopicNameFor(deviceCountryCode, priorityCountries.orEmpty())
                val currentTimezoneTopic = SDKFirebasePushMessaging.getAsiaTimeZoneTopicInternal()

                // --- Derive desired set --------------------------------------
                val (currentWeekNum, currentWeekYear) = DateUtils.currentWeek
                val (lastWeekNum, lastWeekYear) = DateUtils.lastWeek
                val (currentMonthOfYear, currentMonthYear) = DateUtils.currentMonth
                val (lastMonthOfYear, lastMonthYear) = DateUtils.lastMonth

                // For example, week 7 of 2024 gives "week_2024_7". The number is not zero-padded.
                val currentWeeklyTopic = "week_${currentWeekYear}_$currentWeekNum"
                val lastWeeklyTopic = "week_${lastWeekYear}_$lastWeekNum"
                val currentMonthLeagueTopic = "mon_${currentMonthYear}_${currentMonthOfYear}"
                val lastMonthLeagueTopic = "mon_${lastMonthYear}_${lastMonthOfYear}"
                // ----------------------------------------------------------

                val allTopics = FcmTopicDao.getAll()
                // INACTIVE rows take no part in the decisions below.
                val original = allTopics
                    .filter { it.state != FcmTopicState.INACTIVE }
                    .associateBy { it.topic }
                val plan = original.toMutableMap()

                // Iterates over a snapshot so that writing into plan inside the loop cannot
                // disturb the iteration. UNSUBSCRIBE_PENDING rows are skipped because they are
                // already on their way out and nextStateForUndesired would leave them unchanged.
                plan.toMap().entries.forEach { (topicName, topic) ->
                    if (topic.state == FcmTopicState.UNSUBSCRIBE_PENDING) return@forEach
                    val stillDesired = when (topic.type) {
                        FcmTopicType.ALL_USERS -> true
                        FcmTopicType.ONLINE_PLAYERS -> true
                        FcmTopicType.TIMEZONE -> topicName == currentTimezoneTopic
                        FcmTopicType.COUNTRY -> topicName == currentCountryTopic
                        FcmTopicType.WEEKLY_LEAGUE -> topicName == currentWeeklyTopic || topicName == lastWeeklyTopic
                        FcmTopicType.MONTHLY_LEAGUE -> topicName == currentMonthLeagueTopic || topicName == lastMonthLeagueTopic
                    }
                    if (!stillDesired) {
                        plan[topicName] = topic.copy(
                            state = nextStateForUndesired(topic.state),
                            desired = false
                        )
                    }
                }

                insertIfAbsent(plan, "topic_all_users", FcmTopicType.ALL_USERS, now)
                insertIfAbsent(plan, currentTimezoneTopic, FcmTopicType.TIMEZONE, now)
                insertIfAbsent(plan, currentCountryTopic, FcmTopicType.COUNTRY, now)

                // League and online-player topics are added only when the merged
                // leaderboard shows activity.
                if (currentWeeklyTopic !in plan && hasWeeklyActivity(currentWeekNum, currentWeekYear)) {
                    insertIfAbsent(plan, currentWeeklyTopic, FcmTopicType.WEEKLY_LEAGUE, now)
                }
                if (currentMonthLeagueTopic !in plan && hasMonthlyActivity(currentMonthOfYear, currentMonthYear)) {
                    insertIfAbsent(plan, currentMonthLeagueTopic, FcmTopicType.MONTHLY_LEAGUE, now)
                }
                if ("topic_online_players" !in plan && hasLifetimeActivity()) {
                    insertIfAbsent(plan, "topic_online_players", FcmTopicType.ONLINE_PLAYERS, now)
                }

                // Only rows that are new or whose state or desired flag changed are written.
                val finalList = plan.values.filter { current ->
                    original[current.topic]?.let { prev -> prev.state != current.state || prev.desired != current.desired } != false
                }

                FcmTopicDao.upsertAll(finalList)

                // With no argument, processPending rereads every row from FcmTopicDao, including
                // the rows just upserted.
                processPending()
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
    }
}
