/*
 * Defines ten ordered levels. Each has a numeric id and a string key, and overrides methods for
 * its display text, a boolean flag, a random pick of who moves first and the next level. The
 * companion maps ids to levels, and LEGACY_MAX_ID marks the lower seven as the legacy-engine set.
 */
package com.selrivio.checkers.model

import com.selrivio.checkers.R
import unnamed.StringResources
import java.security.SecureRandom
import java.util.HashMap

enum class Level(
    private val id: Int,
    private val key: String,
) {
    LEVEL_1(1, "_level1") {
        override fun displayName() = StringResources.getString(R.string.level_beginner)

        // Levels 1 to 3 return true, and levels 4 and up return false.
        override fun reverseAlpha() = true

        // nextInt(100) yields 0 to 99. Ten of those values are multiples of 10, so PLAYER_TWO
        // starts about 10% of the time and PLAYER_ONE about 90%.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 10 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }

        override fun nextLevel(): Level = LEVEL_2
    },
    LEVEL_2(2, "_level2") {
        override fun displayName() = StringResources.getString(R.string.level_easy)

        override fun reverseAlpha() = true

        override fun nextLevel(): Level = LEVEL_3

        // The multiples of 8 in 0..99 run 0 through 96, which is 13 values, so PLAYER_TWO has a
        // 13% chance.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 8 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }
    },
    LEVEL_3(3, "_level3") {
        override fun displayName() = StringResources.getString(R.string.level_intermediate)

        override fun reverseAlpha() = true

        // There are 17 multiples of 6 in 0..99, which gives PLAYER_TWO a 17% chance.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 6 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }

        override fun nextLevel(): Level = LEVEL_4
    },
    LEVEL_4(4, "_level4") {
        override fun displayName() = StringResources.getString(R.string.level_hard)

        override fun reverseAlpha() = false

        // Twenty of the 100 values pass, so PLAYER_TWO starts 20% of the time.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 5 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }

        override fun nextLevel(): Level = LEVEL_5
    },
    LEVEL_5(5, "_level5") {
        override fun displayName() = StringResources.getString(R.string.level_advanced)

        override fun reverseAlpha() = false

        // The multiples of 3 run 0 through 99, which is 34 values, so PLAYER_TWO gets 34%.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 3 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }

        override fun nextLevel(): Level = LEVEL_6
    },
    LEVEL_6(6, "_level6") {
        override fun displayName() = StringResources.getString(R.string.level_expert)

        override fun reverseAlpha() = false

        // Even values are 50 of 100, which gives an even split.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 2 == 0) {
                Player.PLAYER_TWO
            } else {
                Player.PLAYER_ONE
            }

        override fun nextLevel(): Level = LEVEL_7
    },
    LEVEL_7(7, "_level7") {
        override fun displayName() = StringResources.getString(R.string.level_candidate_master)

        override fun reverseAlpha() = false

        // From this level on the branches swap. Twenty of 100 values give PLAYER_ONE, so
        // PLAYER_TWO starts 80% of the time.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 5 == 0) {
                Player.PLAYER_ONE
            } else {
                Player.PLAYER_TWO
            }

        override fun nextLevel(): Level = LEVEL_8
    },
    LEVEL_8(8, "_level8") {
        override fun displayName() = StringResources.getString(R.string.level_master)

        override fun reverseAlpha() = false

        // PLAYER_ONE gets 17 of 100 values and PLAYER_TWO gets 83.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 6 == 0) {
                Player.PLAYER_ONE
            } else {
                Player.PLAYER_TWO
            }

        override fun nextLevel(): Level = LEVEL_9
    },
    LEVEL_9(9, "_level9") {
        override fun displayName() = StringResources.getString(R.string.level_international_master)

        override fun reverseAlpha() = false

        // PLAYER_ONE gets 13 of 100 values.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 8 == 0) {
                Player.PLAYER_ONE
            } else {
                Player.PLAYER_TWO
            }

        override fun nextLevel(): Level = LEVEL_10
    },
    LEVEL_10(10, "_level10") {
        override fun displayName() = StringResources.getString(R.string.level_grandmaster)

        override fun reverseAlpha() = false

        // PLAYER_ONE gets 10 of 100 values, which is its lowest share at any level.
        override fun toss(): Player =
            if (SecureRandom().nextInt(100) % 10 == 0) {
                Player.PLAYER_ONE
            } else {
                Player.PLAYER_TWO
            }

        // The top level returns itself, so repeated nextLevel calls stop here.
        override fun nextLevel(): Level = this
    }, ;

    abstract fun displayName(): String

    abstract fun reverseAlpha(): Boolean

    abstract fun toss(): Player

    abstract fun nextLevel(): Level

    fun id() = id

    fun key() = key

    /**
     * Returns true for ids 1 through 7, the same levels that legacyLevels lists.
     */
    fun supportedByLegacyEngine() = id <= LEGACY_MAX_ID

    companion object {
        private val levels = HashMap<Int, Level>()

        /**
         * Runs once, after every constant exists. The ids are unique, so no entry overwrites
         * another.
         */
        init {
            for (level in Level.entries) {
                levels[level.id] = level
            }
        }

        const val LEGACY_MAX_ID = 7

        /**
         * Takes an Int, so it does not clash with the generated valueOf(String). It returns null
         * for any id outside 1..10.
         */
        fun valueOf(id: Int) = levels[id]

        /**
         * This list is written out by hand and must stay in step with LEGACY_MAX_ID.
         */
        fun legacyLevels() = arrayOf(LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7)

        /**
         * Lists the levels in declaration order and builds a new array on each call.
         */
        fun levels() = arrayOf(LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10)
    }
}
