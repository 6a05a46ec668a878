/*
 * Defines twenty achievement badges as enum entries that each implement the Badge contract with
 * their own display text, icon, category, unlock rule and optional progress. Unlock and progress
 * checks are suspend functions that cast the incoming BadgeComputationData to
 * BadgeComputationDataImpl and compare its play, win, streak or per-variant counters against a
 * fixed target. Where progress is shown, steps() returns that target and progress() divides the
 * current counter by it. startGameToUnlock either opens DifficultySelectionActivity with a
 * "request_code" extra and returns true, or opens nothing and returns false. A companion map,
 * filled once from values(), resolves an entry from its numeric id.
 */
package com.selrivio.checkers.model.badges

import android.content.Context
import android.content.Intent
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeType
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.view.activity.DifficultySelectionActivity

/**
 * Each constant overrides the Badge members in its own body, so the constant itself is the badge
 * object. id is the numeric key that id() returns and that the companion map is built on. The
 * entries below use ids 1 through 20, each exactly once.
 */
enum class BadgeImpl(val id: Int) : Badge {

    /**
     * Unlocks after a single win against the computer. It has no intermediate steps, so steps()
     * returns 0, progress() returns 0.0 and canShowBadgeProgress() is false. The other one-shot
     * entries (BADGE_2, BADGE_3, BADGE_4 and BADGE_11) keep the same three values together.
     */
    BADGE_1(1) {
        // The string is fetched from the application singleton on every call and is not cached.
        // SelriVioApplication.instance must therefore already be set whenever a title or
        // description is requested, including from background code.
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_1_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_1_desc)

        override fun icon() = R.drawable.badge_1

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        // This is a hard cast, so a different BadgeComputationData implementation throws
        // ClassCastException. Every canUnlock in this enum casts the same way, and so does every
        // progress() that reads counters. Callers must pass a BadgeComputationDataImpl.
        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).computerWinCount() >= 1

        override suspend fun steps(computationData: BadgeComputationData): Int = 0

        override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = false

        // Starts DifficultySelectionActivity directly from the given context with "request_code"
        // set to 101, then returns true to report that a screen was opened. Every
        // PLAY_WITH_COMPUTER entry passes 101 and every LOCAL_MULTIPLAYER entry passes 103. No
        // new-task flag is added, so the context is expected to be an Activity.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Online badge that unlocks on the first online win. onlineModeWinCount is read as a property,
     * while the computer and local counters are method calls.
     */
    BADGE_2(2) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_2_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_2_desc)

        override fun icon() = R.drawable.badge_2

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.ONLINE

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).onlineModeWinCount >= 1

        override suspend fun steps(computationData: BadgeComputationData): Int = 0

        override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = false

        // Returns false without launching anything, so the caller must handle the case where no
        // screen opens. BADGE_8, BADGE_9, BADGE_10, BADGE_14 and BADGE_19 behave the same way.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks once localMultiplayerPlayCount() reaches 1. This counts games played, so a single
     * local game counts whatever its result.
     */
    BADGE_3(3) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_3_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_3_desc)

        override fun icon() = R.drawable.badge_3

        override fun badgeCategory(): BadgeCategoryImpl =
                BadgeCategoryImpl.LOCAL_MULTIPLAYER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).localMultiplayerPlayCount() >= 1

        override suspend fun steps(computationData: BadgeComputationData): Int = 0

        override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = false

        // Same launch path as BADGE_1, but the "request_code" extra is 103.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 103)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Tests computerModeMaxCapturedPiecesInAMove, a best single value rather than a running total,
     * so one move capturing three or more pieces is enough. BADGE_11 reads the same counter with a
     * threshold of 4, so any value that unlocks BADGE_11 also unlocks this badge.
     */
    BADGE_4(4) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_4_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_4_desc)

        override fun icon() = R.drawable.badge_4

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).computerModeMaxCapturedPiecesInAMove >= 3

        override suspend fun steps(computationData: BadgeComputationData): Int = 0

        override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = false

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks once at least one computer game has been played in as many variants as
     * GameVariant.parentGameVariants() returns. Progress is shown as the fraction of that total
     * already covered.
     */
    BADGE_5(5) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_5_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_5_desc)

        override fun icon() = R.drawable.badge_5

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData): Boolean {
            // count { it.value > 0 } counts the map entries with a positive value, whatever their
            // key, and that count is compared with the size of parentGameVariants(). Example: with
            // 3 parent variants and a map of {x=4, y=0, z=1}, the count is 2, so the badge stays
            // locked.
            val computerVariantWisePlayCount = (computationData as BadgeComputationDataImpl).computerVariantWisePlayCount
            return computerVariantWisePlayCount.count {
                it.value>0
            }>=GameVariant.parentGameVariants().size
        }

        // The step total is the number of parent variants, the same number used as the divisor in
        // progress().
        override suspend fun steps(computationData: BadgeComputationData): Int  = GameVariant.parentGameVariants().size

        // Divides the same positive-entry count by the parent-variant total as a Double. For {x=4,
        // y=0, z=1} against 3 variants this gives 2/3.0, about 0.667. If parentGameVariants() were
        // empty, canUnlock would be true for any map and this division by 0.0 would yield NaN or
        // Infinity.
        override suspend fun progress(computationData: BadgeComputationData): Double {
            val computerVariantWisePlayCount = (computationData as BadgeComputationDataImpl).computerVariantWisePlayCount
            return computerVariantWisePlayCount.count {
                it.value>0
            }/GameVariant.parentGameVariants().size.toDouble()
        }

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Local-multiplayer counterpart of BADGE_5 that reads localMultiplayerVariantWisePlayCount,
     * with the same worked numbers. badgeCategory() is declared near the end of the body; member
     * order inside a constant body has no effect on behaviour.
     */
    BADGE_6(6) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_6_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_6_desc)

        override fun icon() = R.drawable.badge_6

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData): Boolean {
            val localMultiplayerVariantWisePlayCount = (computationData as BadgeComputationDataImpl).localMultiplayerVariantWisePlayCount
            return localMultiplayerVariantWisePlayCount.count {
                it.value>0
            }>=GameVariant.parentGameVariants().size
        }

        override suspend fun steps(computationData: BadgeComputationData): Int  = GameVariant.parentGameVariants().size

        override suspend fun progress(computationData: BadgeComputationData): Double {
            val localMultiplayerVariantWisePlayCount = (computationData as BadgeComputationDataImpl).localMultiplayerVariantWisePlayCount
            return localMultiplayerVariantWisePlayCount.count {
                it.value>0
            }/GameVariant.parentGameVariants().size.toDouble()
        }

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 103)
            context.startActivity(intent)
            return true
        }

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.LOCAL_MULTIPLAYER

        override fun achievementId(): String  = ""
    },

    /**
     * General badge that needs at least one game in each of the online, local multiplayer and
     * computer modes.
     */
    BADGE_7(7) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_7_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_7_desc)

        override fun icon() = R.drawable.badge_7

        override fun badgeCategory() = BadgeCategoryImpl.GENERAL_ACHIEVEMENTS

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).let {
                // The && chain short-circuits, so the later counters are not read once an earlier
                // one is zero. The result is true only when all three counts are positive.
                it.onlineModePlayCount>0 && it.localMultiplayerPlayCount()>0 && it.computerPlayCount()>0
            }


        // Three steps, one per mode, matching the 3.0 divisor in progress().
        override suspend fun steps(computationData: BadgeComputationData): Int  = 3

        // Each mode contributes 1 when its play count is positive and 0 otherwise: takeIf keeps
        // the count only if it is above zero, let turns it into 1, and the elvis supplies 0.
        // Example: online 5, local 0 and computer 2 give (1+0+1)/3.0, about 0.667. A mode played
        // many times still adds only 1, so the value never exceeds 1.0.
        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).run {
            (onlineModePlayCount.takeIf {
                it>0
            }?.let {1}?:0)+(localMultiplayerPlayCount().takeIf {
                it>0
            }?.let {1}?:0)+ (computerPlayCount().takeIf {
                it>0
            }?.let {1}?:0)
        }/3.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        // Chooses where to send the player. With no usable data or no computer games, it opens the
        // selection screen with 101. With computer games but no online games, it opens nothing and
        // returns false. In every other case it opens the screen with 103. Only the middle branch
        // returns false.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            var isSafeToStartGameForUnlock =true
            // This is a safe cast, unlike in canUnlock, so a foreign BadgeComputationData lands in
            // the first branch instead of throwing.
            val impl = computationData as? BadgeComputationDataImpl
            if (impl == null || impl.computerPlayCount() == 0) {
                val intent = Intent(context, DifficultySelectionActivity::class.java)
                intent.putExtra("request_code", 101)
                context.startActivity(intent)
            } else if (impl.onlineModePlayCount == 0) {
                isSafeToStartGameForUnlock = false
            } else {
                val intent = Intent(context, DifficultySelectionActivity::class.java)
                intent.putExtra("request_code", 103)
                context.startActivity(intent)
            }
            return isSafeToStartGameForUnlock
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks on 3 consecutive online wins. Progress is onlineModeConsecutiveWinCount/3.0, so a
     * streak of 2 shows about 0.667. The value is not capped, so a streak of 4 gives about 1.333.
     */
    BADGE_8(8) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_8_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_8_desc)

        override fun icon() = R.drawable.badge_8

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.ONLINE

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).onlineModeConsecutiveWinCount>=3

        override suspend fun steps(computationData: BadgeComputationData): Int  = 3

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).onlineModeConsecutiveWinCount/3.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

        override fun achievementId(): String  = ""
    },

    /**
     * Counts online games played, not won. The target 20 appears in canUnlock, steps and progress,
     * so all three must change together or the bar and the unlock will disagree.
     */
    BADGE_9(9) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_9_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_9_desc)

        override fun icon() = R.drawable.badge_9

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.ONLINE

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData): Boolean =
            (computationData as BadgeComputationDataImpl).onlineModePlayCount>=20

        override suspend fun steps(computationData: BadgeComputationData): Int  = 20

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).onlineModePlayCount/20.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

        override fun achievementId(): String  = ""
    },

    /**
     * Needs consecutiveDaysWhilePlaying to reach 7. Five days gives 5/7.0, about 0.714. The
     * launcher always returns false and opens no screen.
     */
    BADGE_10(10) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_10_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_10_desc)

        override fun icon() = R.drawable.badge_10

        override fun badgeCategory(): BadgeCategoryImpl = BadgeCategoryImpl.GENERAL_ACHIEVEMENTS

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).consecutiveDaysWhilePlaying>=7

        override suspend fun steps(computationData: BadgeComputationData): Int  = 7

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).consecutiveDaysWhilePlaying /7.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

        override fun achievementId(): String  = ""
    },

    /**
     * Same counter as BADGE_4 with a threshold of 4 captured pieces in one move. Like BADGE_4, it
     * shows no progress because only the best single move is tracked.
     */
    BADGE_11(11) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_11_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_11_desc)

        override fun icon() = R.drawable.badge_11

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).computerModeMaxCapturedPiecesInAMove>=4

        override suspend fun steps(computationData: BadgeComputationData): Int  = 0

        override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = false

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks after 25 local multiplayer games. Ten games gives 10/25.0 = 0.4.
     */
    BADGE_12(12) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_12_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_12_desc)

        override fun icon() = R.drawable.badge_12

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.LOCAL_MULTIPLAYER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).localMultiplayerPlayCount()>=25

        override suspend fun steps(computationData: BadgeComputationData): Int  = 25

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).localMultiplayerPlayCount()/25.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 103)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Same variant-coverage rule as BADGE_5, but based on computerVariantWiseWinCount. A variant
     * counts only after a win in it, so playing alone is not enough.
     */
    BADGE_13(13) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_13_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_13_desc)

        override fun icon() = R.drawable.badge_13

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData): Boolean {
            val computerVariantWiseWinCount = (computationData as BadgeComputationDataImpl).computerVariantWiseWinCount
            return computerVariantWiseWinCount.count {
                it.value>0
            }>=GameVariant.parentGameVariants().size
        }

        override suspend fun steps(computationData: BadgeComputationData): Int  = GameVariant.parentGameVariants().size

        override suspend fun progress(computationData: BadgeComputationData): Double {
            val computerVariantWiseWinCount = (computationData as BadgeComputationDataImpl).computerVariantWiseWinCount
            return computerVariantWiseWinCount.count {
                it.value>0
            }/GameVariant.parentGameVariants().size.toDouble()
        }

        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks on 20 online wins. It shares onlineModeWinCount with BADGE_2 (threshold 1) and
     * BADGE_19 (threshold 50), so these three unlock in that order as the count grows. Twelve wins
     * shows 12/20.0 = 0.6.
     */
    BADGE_14(14) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_14_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_14_desc)

        override fun icon() = R.drawable.badge_14

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.ONLINE

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).onlineModeWinCount>=20

        override suspend fun steps(computationData: BadgeComputationData): Int  = 20

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).onlineModeWinCount/20.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

        override fun achievementId(): String  = ""
    },

    /**
     * General badge for a winning streak. consecutiveWinCount must reach 10, and a streak of 7
     * shows 0.7.
     */
    BADGE_15(15) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_15_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_15_desc)

        override fun icon() = R.drawable.badge_15

        override fun badgeCategory(): BadgeCategoryImpl = BadgeCategoryImpl.GENERAL_ACHIEVEMENTS

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).consecutiveWinCount>=10

        override suspend fun steps(computationData: BadgeComputationData): Int  = 10

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).consecutiveWinCount /10.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        // Opens the computer flow only when there are no computer wins yet. Missing or foreign
        // data counts as 0 through the safe cast and the elvis. Once any computer win exists, it
        // returns false and opens nothing. The return value reports whether a screen was actually
        // opened.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            var isGameStartedForUnlock = false
            if(((computationData as? BadgeComputationDataImpl)?.computerWinCount()?:0) == 0) {
                isGameStartedForUnlock = true
                val intent = Intent(context, DifficultySelectionActivity::class.java)
                intent.putExtra("request_code", 101)
                context.startActivity(intent)
            }
            return isGameStartedForUnlock
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks after 5 wins counted in grandMasterWinCount. Three wins shows 0.6.
     */
    BADGE_16(16) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_16_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_16_desc)

        override fun icon() = R.drawable.badge_16

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).grandMasterWinCount>=5

        override suspend fun steps(computationData: BadgeComputationData): Int  = 5

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).grandMasterWinCount/5.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code", 101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks after 50 games against the computer, counting any result. Twenty games shows 20/50.0
     * = 0.4.
     */
    BADGE_17(17) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_17_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_17_desc)

        override fun icon() = R.drawable.badge_17

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.PLAY_WITH_COMPUTER

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).computerPlayCount()>=50

        override suspend fun steps(computationData: BadgeComputationData): Int  = 50

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).computerPlayCount()/50.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            val intent = Intent(context, DifficultySelectionActivity::class.java)
            intent.putExtra("request_code",101)
            context.startActivity(intent)
            return true
        }

        override fun achievementId(): String  = ""
    },

    BADGE_18(18) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_18_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_18_desc)

        override fun icon() = R.drawable.badge_18

        override fun badgeCategory(): BadgeCategoryImpl = BadgeCategoryImpl.GENERAL_ACHIEVEMENTS

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        // Sums online and computer wins; local multiplayer wins are not part of the total.
        // Example: 30 online plus 25 computer wins make 55, which unlocks the badge.
        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).run {
                (onlineModeWinCount + computerWinCount()) >= 50

            }

        override suspend fun steps(computationData: BadgeComputationData): Int  = 50

        // Uses the same sum as canUnlock, so 20 online plus 10 computer wins shows 30/50.0 = 0.6.
        // The sum is an Int and becomes a Double only at the division.
        override suspend fun progress(computationData: BadgeComputationData): Double = ((computationData as BadgeComputationDataImpl).run {
            onlineModeWinCount + (computerWinCount())
        })/50.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        // Same launch rule as BADGE_15: the screen opens only while computerWinCount() is 0 or the
        // data is not BadgeComputationDataImpl.
        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            var isGameStartedForUnlock = false
            if(((computationData as? BadgeComputationDataImpl)?.computerWinCount()?:0) == 0) {
                isGameStartedForUnlock = true
                val intent = Intent(context, DifficultySelectionActivity::class.java)
                intent.putExtra("request_code", 101)
                context.startActivity(intent)
            }
            return isGameStartedForUnlock
        }

        override fun achievementId(): String  = ""
    },

    BADGE_19(19) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_19_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_19_desc)

        override fun icon() = R.drawable.badge_19

        override fun badgeCategory(): BadgeCategoryImpl =
            BadgeCategoryImpl.ONLINE

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).onlineModeWinCount>=50

        override suspend fun steps(computationData: BadgeComputationData): Int  = 50

        override suspend fun progress(computationData: BadgeComputationData): Double = (computationData as BadgeComputationDataImpl).onlineModeWinCount /50.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            return false
        }

        override fun achievementId(): String  = ""
    },

    /**
     * Unlocks after 100 games across all three modes combined. For example, 40 computer, 35 local
     * and 30 online games make 105, which unlocks the badge.
     */
    BADGE_20(20) {
        override fun title() =
            SelriVioApplication.instance.getString(R.string.badge_20_title)

        override fun description() =
            SelriVioApplication.instance.getString(R.string.badge_20_desc)

        override fun icon() = R.drawable.badge_20

        override fun badgeCategory(): BadgeCategoryImpl = BadgeCategoryImpl.GENERAL_ACHIEVEMENTS

        override fun badgeType(): BadgeType = BadgeType.OTHERS

        override suspend fun canUnlock(computationData: BadgeComputationData) =
            (computationData as BadgeComputationDataImpl).run {
                computerPlayCount() + localMultiplayerPlayCount() + onlineModePlayCount >= 100
            }

        override suspend fun steps(computationData: BadgeComputationData): Int  = 100

        // Uses the same three-way sum as canUnlock, so 40+35+5 = 80 gives 0.8. Keep these two
        // expressions in step if a mode is added or removed.
        override suspend fun progress(computationData: BadgeComputationData): Double = ((computationData as BadgeComputationDataImpl).run {
            computerPlayCount() + localMultiplayerPlayCount() + onlineModePlayCount
        }) /100.0


        override fun isBasicBadge(): Boolean = false

        override fun canShowBadgeProgress(): Boolean = true

        override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean {
            var isGameStartedForUnlock = false
            // Unlike BADGE_15 and BADGE_18, this checks computerPlayCount(). The screen opens only
            // while no computer game at all has been played, regardless of wins.
            if(((computationData as? BadgeComputationDataImpl)?.computerPlayCount()?:0) == 0) {
                isGameStartedForUnlock = true
                val intent = Intent(context, DifficultySelectionActivity::class.java)
                intent.putExtra("request_code", 101)
                context.startActivity(intent)
            }
            return isGameStartedForUnlock
        }

        override fun achievementId(): String  = ""
    };

    /**
     * Declared here rather than as an override, so it is reachable only through BadgeImpl and not
     * through Badge. Every entry above returns false.
     */
    abstract fun isBasicBadge(): Boolean

    /**
     * Explicitly forwards to the Badge interface's default body through super<Badge>. Whatever
     * that default computes is returned unchanged.
     */
    override fun totalSteps(): Int? {
        return super<Badge>.totalSteps()
    }

    /**
     * Exposes the constructor id through the Badge contract. This is the same value the companion
     * map uses as its key.
     */
    override fun id() = id

    companion object {
        /**
         * Built once when the companion initializes, by walking values() in declaration order. If
         * two entries ever shared an id, the later one would silently replace the earlier one in
         * the map.
         */
        private val badges = hashMapOf<Int, BadgeImpl>().also { map ->
            values().forEach { map[it.id] = it }
        }

        /**
         * Adds an Int overload beside the enum's built-in valueOf(String). An id not present in
         * the map makes the !! throw NullPointerException; with the shown entries that happens for
         * 0, 21 or any negative id.
         */
        fun valueOf(id: Int): BadgeImpl {
            return badges[id]!!
        }
    }
}
