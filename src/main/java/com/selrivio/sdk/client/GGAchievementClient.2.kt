package com.selrivio.sdk.client

import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeType
import com.selrivio.badges.model.UserBadge
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

/**
 * Decides what to send to Google Play Games for one badge row. Nothing is sent when the row
 * must not be pushed, and a missing or blank achievement id is reported as such.
 */
fun ggAchievementPush(
    achievementId: String?,
    unlocked: Boolean,
    inProgress: Boolean,
    canShowProgress: Boolean,
    totalSteps: Int?,
    pushToPlayGames: Boolean = true,
): GGAchievementPush {
    // Checked before the id, so a row that must not be pushed returns NOTHING_TO_SEND even when
    // its achievement id is blank.
    if (!pushToPlayGames) return GGAchievementPush.NOTHING_TO_SEND
    if (achievementId.isNullOrBlank()) return GGAchievementPush.NO_ACHIEVEMENT_ID
    return when {
        // Unlock with a positive total must come before plain UNLOCK. A total of null, 0 or below
        // falls through to UNLOCK.
        unlocked && totalSteps != null && totalSteps > 0 -> GGAchievementPush.SET_TOTAL_STEPS_AND_UNLOCK
        unlocked -> GGAchievementPush.UNLOCK
        // Unlocked takes precedence over in-progress, and in-progress over a reset, so each row
        // yields exactly one action.
        inProgress -> GGAchievementPush.SET_STEPS
        canShowProgress -> GGAchievementPush.RESET_STEPS
        else -> GGAchievementPush.NOTHING_TO_SEND
    }
}

/** League badges are pushed to Google Play Games only when league badge sync is on. */
fun ggBadgePushesToPlayGames(isLeagueBadge: Boolean, syncLeagueBadges: Boolean): Boolean =
    !isLeagueBadge || syncLeagueBadges

/**
 * Pushes each pending badge row to Google Play Games through [sender] and returns the rows whose
 * sync-pending flag can be cleared: confirmed pushes and rows with nothing to send. Rows whose
 * badge can't be resolved, that have no achievement id, or whose push failed stay pending.
 */
suspend fun ggFlushPending(
    pending: List<UserBadge>,
    sender: GGAchievementSender,
    syncLeagueBadges: Boolean,
    badgeOf: (UserBadge) -> Badge = { it.badge() },
): List<UserBadge> {
    // Collects only the rows whose pending flag the caller may clear. Rows skipped via continue
    // are left out.
    val ok = mutableListOf<UserBadge>()
    val tag = "GGAchievementClient"
    for (row in pending) {
        // Resolve this row's badge metadata. A row whose badge can't be resolved is skipped and
        // stays pending for the next flush, without aborting the batch.
        val badge = try {
            badgeOf(row)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(tag, Exception("Achievement badge ${row.badgeId} not resolved; stays pending", e))
            continue
        }
        val achievementId = badge.achievementId()
        val totalSteps = badge.totalSteps()
        val canShowProgress = badge.canShowBadgeProgress()
        val push = ggAchievementPush(
            achievementId,
            row.isUnlocked,
            row.isInProgress,
            canShowProgress,
            totalSteps,
            // League/leaderboard badges push to Google Play Games only when syncLeagueBadges is
            // on; otherwise nothing is sent for them.
            ggBadgePushesToPlayGames(row.badgeType() == BadgeType.LEADERBOARD, syncLeagueBadges),
        )
        val error: Exception? = when (push) {
            GGAchievementPush.SET_TOTAL_STEPS_AND_UNLOCK -> {
                SDKLoggingHelper.log(tag, "Achievement UNLOCKED → ${row.badgeId} (total=$totalSteps)")
                val stepsErr = ggTrySend {
                    // totalSteps is non-null and greater than 0 here, because only that case
                    // selects SET_TOTAL_STEPS_AND_UNLOCK.
                    sender.setSteps(achievementId, totalSteps!!)
                }
                // Runs even if setSteps failed. The two calls are independent, each with its own
                // timeout.
                val unlockErr = ggTrySend {
                    sender.unlock(achievementId)
                }
                // Only a failure of both calls keeps the row pending.
                if (stepsErr != null && unlockErr != null) stepsErr else null
            }
            GGAchievementPush.UNLOCK -> {
                SDKLoggingHelper.log(tag, "Achievement UNLOCKED → ${row.badgeId}")
                ggTrySend {
                    sender.unlock(achievementId)
                }
            }
            GGAchievementPush.SET_STEPS -> {
                SDKLoggingHelper.log(tag, "Achievement Steps set → ${row.badgeId} = ${row.steps}")
                ggTrySend {
                    sender.setSteps(achievementId, row.steps)
                }
            }
            GGAchievementPush.RESET_STEPS -> {
                SDKLoggingHelper.log(tag, "Achievement Steps reset → ${row.badgeId} = ${row.steps}")
                // Best effort: a failed reset does not keep the row pending.
                ggTrySend {
                    sender.setSteps(achievementId, 0)
                }
                null
            }
            GGAchievementPush.NOTHING_TO_SEND, GGAchievementPush.NO_ACHIEVEMENT_ID -> {
                null
            }
        }
        // Checked before the error, so such rows skip the failure logging.
        if (!push.clearsSyncPending) {
            // No achievement id for this badge: the row stays pending.
            SDKLoggingHelper.log(tag, "Achievement id blank → ${row.badgeId} stays pending")
            continue
        }
        if (error != null) {
            SDKLoggingHelper.log(
                tag,
                "Achievement $push failed → ${row.badgeId} stays pending: ${error.message}",
            )
            SDKLoggingHelper.logException(
                tag,
                Exception("Achievement $push failed for badge ${row.badgeId}; stays pending", error),
            )
            continue
        }
        // NO_ACHIEVEMENT_ID never reaches here when it does not clear the pending flag. Only real
        // pushes are logged as confirmed.
        if (push != GGAchievementPush.NOTHING_TO_SEND) {
            SDKLoggingHelper.log(tag, "Achievement $push confirmed → ${row.badgeId}")
        }
        ok.add(row)
    }
    return ok
}

/**
 * Awaits [send] with a per-call timeout and returns its failure (a timeout included), or null
 * on success. Any other cancellation is rethrown.
 */
private suspend fun ggTrySend(send: suspend () -> Unit): Exception? {
    return try {
        // Each call gets its own limit, so a set-steps plus unlock push can wait up to twice
        // GG_PLAY_CALL_TIMEOUT_MS.
        withTimeout(GG_PLAY_CALL_TIMEOUT_MS) { send() }
        null
    } catch (e: TimeoutCancellationException) {
        e
    } catch (e: CancellationException) {
        // A real cancellation of the caller propagates, so the flush stops rather than carrying on
        // through the rest of the rows.
        throw e
    } catch (e: Exception) {
        e
    }
}

/**
 * Maximum wait for a single Google Play Games call in the sync, so the sync cannot hang if the
 * Play Games service stalls.
 */
const val GG_PLAY_CALL_TIMEOUT_MS = 20_000L

private const val RC_GG_ACHIEVEMENTS_UI = 9005
private const val STATE_AUTHENTICATED = "authenticated"
private const val STATE_NOT_AUTHENTICATED = "not_authenticated"
private const val STATE_SIGNIN_FAILED = "signin_failed"
private const val STATE_SIGNIN_SUCCESS = "signin_success"

/**
 * Wraps a developer-supplied callback so it runs at most once. An exception thrown by the
 * callback is caught and logged.
 */
fun ggOnceResult(onResult: ((Boolean) -> Unit)?): (Boolean) -> Unit {
    var called = false
    return { ok ->
        if (!called) {
            // Set before invoking the callback, so a reentrant call from inside the callback is
            // ignored. A throwing callback still counts as called.
            called = true
            onResult?.let {
                try {
                    it(ok)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("GGAchievementClient", e)
                }
            }
        }
    }
}

/** Whether Play Games is enabled: the client supports it and its switch is on. A throwing switch counts as off. */
internal fun ggPlayGamesEnabled(clientSupports: Boolean, clientSwitch: () -> Boolean): Boolean =
    clientSupports && try {
        clientSwitch()
    } catch (e: Exception) {
        SDKLoggingHelper.logException("GGAchievementClient", e)
        false
    }

/**
 * Returns the rows that are not sync-pending and whose state is ahead of the Google Play cache:
 * unlocked locally but not on Google Play, or an in-progress incremental achievement with more
 * local steps than Google Play shows. Rows without an achievement id, or missing from [play],
 * are skipped.
 *
 * Pure: the caller supplies `play` (achievement id → [GGPlayAchievement]) and `achievementIdOf`
 * (row → Google Play achievement id, or null).
 */
internal fun ggRowsBehindPlayGames(
    rows: List<UserBadge>,
    play: Map<String, GGPlayAchievement>,
    achievementIdOf: (UserBadge) -> String?,
): List<UserBadge> = rows.filter { row ->
    // Already pending: the normal sync pushes it.
    if (row.achSyncPending) return@filter false
    // A throwing id lookup is treated like a missing id and the row is skipped.
    val id = try {
        achievementIdOf(row)
    } catch (e: Exception) {
        null
    }
    if (id.isNullOrBlank()) return@filter false
    val g = play[id] ?: return@filter false
    // An unlocked row is behind whenever Google Play is not unlocked, whatever the step counts.
    if (row.isUnlocked) {
        !g.unlocked
    } else {
        // Only incremental, still-locked achievements compare steps. For example, 5 local steps
        // against 3 on Google Play is behind, but 3 against 3 is not.
        row.isInProgress && g.incremental && !g.unlocked && row.steps > g.currentSteps
    }
}

/**
 * One-shot total-steps resync decision: true when the resync has not run yet and the client
 * declares totals.
 */
internal fun ggShouldRearmForTotalSteps(
    resyncDone: Boolean,
    clientDeclaresTotals: () -> Boolean,
): Boolean = !resyncDone && clientDeclaresTotals()

/**
 * The order decides the result. Disabled always skips. Authenticated syncs whether or not the user
 * signed in before. Unauthenticated only authenticates when the user has signed in once, so a
 * never-signed-in user is not prompted.
 */
internal fun ggSyncAction(enabled: Boolean, authenticated: Boolean, signedInOnce: Boolean): GGSyncAction = when {
    !enabled -> GGSyncAction.SKIP
    authenticated -> GGSyncAction.SYNC
    !signedInOnce -> GGSyncAction.SKIP
    else -> GGSyncAction.AUTHENTICATE
}

/**
 * The rows the one-shot total-steps resync re-pushes: every unlocked row with a positive total
 * from [totalFor] gets a copy marked unlocked, so ggFlushPending sends
 * SET_TOTAL_STEPS_AND_UNLOCK for it. Rows without a total, or whose lookup throws, are skipped.
 */
internal fun ggTotalStepsResyncRows(
    unlockedRows: List<UserBadge>,
    totalFor: (UserBadge) -> Int?,
): List<UserBadge> = unlockedRows.mapNotNull { row ->
    val total = try {
        totalFor(row)
    } catch (e: Exception) {
        null
    }
    // The copy forces isUnlocked so ggAchievementPush picks SET_TOTAL_STEPS_AND_UNLOCK with this
    // total. The original row is left untouched.
    if (total != null && total > 0) row.copy(badgeState = 2)
    else null
}

/**
 * Whether the initialize pipeline should run automatically for the current app session: only
 * when Play Games is [enabled] and the user has signed in to Play Games in some previous
 * session ([signedInOnce]).
 */
internal fun shouldAutoInitOnAppStart(
    enabled: Boolean,
    signedInOnce: Boolean,
): Boolean = enabled && signedInOnce

/**
 * Whether app-launch initialization may show the interactive connect prompt. Player-initiated
 * connects are always allowed; automatic prompts are suppressed once one was offered this
 * session or after a decline.
 */
internal fun shouldOfferInteractiveConnect(
    enabled: Boolean,
    userInitiated: Boolean,
    offeredThisSession: Boolean,
    declined: Boolean,
): Boolean = enabled && (
    userInitiated || (!offeredThisSession && !declined)
)
