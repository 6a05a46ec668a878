/*
 * Defines the shapes the badge screens work with. A Badge reports its text, icon, category and
 * type, and, given the game's BadgeComputationData, whether it can unlock, its steps and its
 * progress. A BadgeCategory groups badges, and BadgeData is one list row built from a badge and
 * those answers. BadgeType separates the SDK's leaderboard badges from the game's own, and its
 * numeric id goes into keys such as the reveal key.
 */
package com.selrivio.badges.model

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * A badge the player can earn: the game's own badges (the client callback lists them) and the
 * SDK's leaderboard badges. The id is stored, so it must never change.
 */
interface Badge {
    /**
     * Ids only need to be unique within one BadgeType: the leaderboard badges use 101 to 308, and
     * keys pair the id with the type id.
     */
    fun id(): Int

    fun title(): String

    fun description(): String

    @DrawableRes
    fun icon(): Int

    fun badgeCategory(): BadgeCategory

    fun badgeType(): BadgeType

    /** True once [computationData] meets the badge's rule. */
    suspend fun canUnlock(computationData: BadgeComputationData): Boolean

    /** Steps made towards the badge (0 when it has no steps). */
    suspend fun steps(computationData: BadgeComputationData): Int

    /** Share of the goal reached, 1.0 at the goal (it may go past it). */
    suspend fun progress(computationData: BadgeComputationData): Double

    fun canShowBadgeProgress(): Boolean

    /** Opens a game that helps unlock the badge; true when a screen was started. */
    fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean

    /** The Play Games achievement this badge mirrors, empty for none. */
    fun achievementId(): String

    /** Steps of an incremental achievement, null when it is not incremental. */
    fun totalSteps(): Int? = null

    /** Place in the badge list, lowest first. */
    fun defaultOrdering(): Int = id()
}

/** A group of badges in the list, such as "online" or the lifetime leaderboard badges. */
interface BadgeCategory {
    fun id(): Int

    fun title(): String

    @DrawableRes
    fun icon(): Int

    fun badgeType(): BadgeType

    /** True for categories whose badges can be won again (league badges), shown with a count. */
    fun isRecurringBadge(): Boolean
}

/** The counters badge rules are evaluated against; the game provides its own implementation. */
interface BadgeComputationData {
    /**
     * NONE implements the interface with no members, so it carries no counters at all.
     */
    companion object {
        /** For a badge opened without the game's counters (a leaderboard badge reads none). */
        val NONE: BadgeComputationData = object : BadgeComputationData {}
    }
}

/** Whether a badge comes from the leaderboards (the SDK's own) or from the game. */
enum class BadgeType(private val id: Int) {
    OTHERS(1),
    LEADERBOARD(2);

    fun id(): Int = id

    /**
     * valueOf(2) gives LEADERBOARD and valueOf(3) gives null; this Int overload sits beside the
     * enum's generated valueOf(String), which looks up by entry name instead.
     */
    companion object {
        /** Null for an id no type has. */
        fun valueOf(id: Int): BadgeType? = entries.firstOrNull { it.id == id }
    }
}

/** One row of the badge list: the badge, whether it is unlocked, its progress and how often it was won. */
data class BadgeData(
    val badge: Badge,
    val isUnlocked: Boolean,
    val canShowProgress: Boolean,
    val currentProgress: Double,
    val count: Int,
)
