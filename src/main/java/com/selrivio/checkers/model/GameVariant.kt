/*
 * Defines the checkers variants as enum constants and stores each variant's single-player progress
 * in preferences. Each constant supplies its board size, starting piece count, first side to move,
 * localized texts, flag drawable and a search depth for each difficulty level. The fourteen base
 * constants link to fourteen optional-jump constants through childVariant and parentVariant, and
 * each pair shares one key, so every preference name built from key is shared by both members of a
 * pair. Difficulty selection, unlocking, the win, draw and loss counters and the adaptive strength
 * read remote config through RemoteConfigHolder, which is filled from RemoteConfig.getInstance()
 * on first use. The companion maps ids to constants, builds the variant list for a game mode with
 * the device's default variant first, and holds the helpers isUnlockedByWins and playableLevel,
 * which receive preference lookups as functions.
 */
package com.selrivio.checkers.model

import android.content.Context
import android.telephony.TelephonyManager
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import java.util.LinkedList
import java.util.Locale
import unnamed.AdaptiveStrengthBands
import unnamed.AppAnalytics
import unnamed.ContextInitializer
import com.google.gson.Gson as JsonConverter
import com.google.gson.reflect.TypeToken as JsonTypeToken
import unnamed.PrefUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import unnamed.RemoteConfigHolder
import unnamed.StringResources

/**
 * id is unique across all 28 constants (1 to 28) and is the number stored for the selected variant
 * and looked up by valueOf(Int). key is a suffix appended to preference names, and it is not
 * unique: each optional-jump constant repeats its parent's key. The JvmName annotations give Java
 * callers id() and key() instead of getId() and getKey().
 */
enum class GameVariant(@get:JvmName("id") val id: Int, @get:JvmName("key") val key: String) {
    AMERICAN_CHECKERS(1, "_american_checkers") {
        // Each base constant returns its optional-jump counterpart here and null from
        // parentVariant. The optional-jump constants do the reverse, so taking childVariant and
        // then parentVariant leads back to the same base constant.
        override fun childVariant(): GameVariant {
            return AMERICAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        // Only American and Pool checkers, together with their optional-jump counterparts, return
        // BLACK here. Every other constant returns WHITE.
        override fun firstMove(): SquareColor {
            return SquareColor.BLACK
        }

        // The three name methods and rules() resolve a string resource through StringResources on
        // every call. Nothing is cached in the enum, so the text follows the current resources.
        override fun displayName(): String {
            return StringResources.getString(R.string.american_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.american_checkers_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.american_checkers_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.american_checkers_rules)
        }

        // This is the deeper depth table. LEVEL_1 to LEVEL_5 map to 4, 2, 0, 4 and 6, and any
        // other level maps to 8. Every eight-square variant except Turkish uses this table, and
        // each optional-jump constant uses its parent's table.
        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_america
        }
    },
    INTERNATIONAL_CHECKERS(2, "_international_checkers") {
        override fun childVariant(): GameVariant {
            return INTERNATIONAL_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        // Ten-square boards start with 20 pieces here and in Ghanaian and Nigerian checkers. The
        // twelve-square Canadian and Sri Lankan variants start with 30.
        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.international_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.international_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.international_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.international_checkers_rules)
        }

        // This is the shallower table, used by the ten- and twelve-square variants and by Turkish
        // checkers. LEVEL_4 and LEVEL_5 search 2 and 4, and any other level searches 6. For
        // example, LEVEL_5 searches 4 here against 6 in American checkers.
        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_international
        }
    },
    RUSSIAN_CHECKERS(3, "_russian_checkers") {
        override fun childVariant(): GameVariant {
            return RUSSIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.russian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.russian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.russian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.russian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_russia
        }
    },
    BRAZILIAN_CHECKERS(4, "_brazilian_checkers") {
        override fun childVariant(): GameVariant {
            return BRAZILIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.brazilian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.brazilian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.brazilian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.brazilian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_brazil
        }
    },
    SPANISH_CHECKERS(5, "_spanish_checkers") {
        override fun childVariant(): GameVariant {
            return SPANISH_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.spanish_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.spanish_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.spanish_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.spanish_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_span
        }
    },
    ITALIAN_CHECKERS(6, "_italian_checkers") {
        override fun childVariant(): GameVariant {
            return ITALIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.italian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.italian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.italian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.italian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_italy
        }
    },
    CZECH_CHECKERS(7, "_czech_checkers") {
        override fun childVariant(): GameVariant {
            return CZECH_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.czech_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.czech_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.czech_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.czech_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_czech
        }
    },
    THAI_CHECKERS(8, "_thai_checkers") {
        override fun childVariant(): GameVariant {
            return THAI_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        // Thai checkers keeps the eight-square board but reports 8 starting pieces, while most
        // eight-square variants report 12 and Turkish reports 16.
        override fun initialPieceCount(): Int {
            return 8
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.thai_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.thai_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.thai_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.thai_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_thai
        }
    },
    TURKISH_CHECKERS(9, "_turkish_checkers") {
        override fun childVariant(): GameVariant {
            return TURKISH_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        // Turkish checkers is the only eight-square variant that uses the shallower depth table
        // and reports 16 pieces.
        override fun initialPieceCount(): Int {
            return 16
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.turkish_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.turkish_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.turkish_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.turkish_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_turkey
        }
    },
    POOL_CHECKERS(10, "_pool_checkers") {
        override fun childVariant(): GameVariant {
            return POOL_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.BLACK
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.pool_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.pool_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.pool_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.pool_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_pool
        }
    },
    GHANAIAN_CHECKERS(11, "_ghanaian_checkers") {
        override fun childVariant(): GameVariant {
            return GHANAIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.ghanaian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.ghanaian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.ghanaian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.ghanaian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_ghana
        }
    },
    NIGERIAN_CHECKERS(12, "_nigerian_checkers") {
        override fun childVariant(): GameVariant {
            return NIGERIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.nigerian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.nigerian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.nigerian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.nigerian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_nigeria
        }
    },
    CANADIAN_CHECKERS(13, "_canadian_checkers") {
        override fun childVariant(): GameVariant {
            return CANADIAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        // Canadian checkers and Sri Lankan checkers are the only constants on the TWELVE board,
        // and both report 30 starting pieces.
        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TWELVE
        }

        override fun initialPieceCount(): Int {
            return 30
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.canadian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.canadian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.canadian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.canadian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_canada
        }
    },
    SRILANKAN_CHECKERS(14, "_srilankan_checkers") {
        override fun childVariant(): GameVariant {
            return SRILANKAN_CHECKERS_OPTIONAL_JUMP
        }

        override fun parentVariant(): GameVariant? {
            return null
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TWELVE
        }

        override fun initialPieceCount(): Int {
            return 30
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.srilankan_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.srilankan_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.srilankan_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.srilankan_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_srilanka
        }
    },
    /**
     * This optional-jump constant reuses the key "_american_checkers". It therefore reads and
     * writes the same difficulty, counters, unlock flags, multi-player count and adaptive strength
     * as AMERICAN_CHECKERS. Its id of 15 still keeps it separate in valueOf and in the stored
     * selected variant.
     */
    AMERICAN_CHECKERS_OPTIONAL_JUMP(15, "_american_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return AMERICAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.BLACK
        }

        // Board size, piece count, first mover, texts, flag and depth table all match
        // AMERICAN_CHECKERS. Only id, childVariant and parentVariant tell the two apart, so the UI
        // text alone cannot distinguish them.
        override fun displayName(): String {
            return StringResources.getString(R.string.american_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.american_checkers_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.american_checkers_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.american_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_america
        }
    },
    INTERNATIONAL_CHECKERS_OPTIONAL_JUMP(16, "_international_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return INTERNATIONAL_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.international_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.international_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.international_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.international_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_international
        }
    },
    RUSSIAN_CHECKERS_OPTIONAL_JUMP(17, "_russian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return RUSSIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.russian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.russian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.russian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.russian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_russia
        }
    },
    BRAZILIAN_CHECKERS_OPTIONAL_JUMP(18, "_brazilian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return BRAZILIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.brazilian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.brazilian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.brazilian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.brazilian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_brazil
        }
    },
    SPANISH_CHECKERS_OPTIONAL_JUMP(19, "_spanish_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return SPANISH_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.spanish_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.spanish_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.spanish_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.spanish_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_span
        }
    },
    ITALIAN_CHECKERS_OPTIONAL_JUMP(20, "_italian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return ITALIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.italian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.italian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.italian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.italian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_italy
        }
    },
    CZECH_CHECKERS_OPTIONAL_JUMP(21, "_czech_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return CZECH_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.czech_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.czech_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.czech_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.czech_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_czech
        }
    },
    THAI_CHECKERS_OPTIONAL_JUMP(22, "_thai_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return THAI_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 8
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.thai_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.thai_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.thai_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.thai_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_thai
        }
    },
    TURKISH_CHECKERS_OPTIONAL_JUMP(23, "_turkish_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return TURKISH_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 16
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.turkish_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.turkish_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.turkish_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.turkish_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_turkey
        }
    },
    /**
     * Pool checkers' optional-jump constant keeps BLACK as first mover and the deeper depth table,
     * like its parent.
     */
    POOL_CHECKERS_OPTIONAL_JUMP(24, "_pool_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return POOL_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.EIGHT
        }

        override fun initialPieceCount(): Int {
            return 12
        }

        override fun firstMove(): SquareColor {
            return SquareColor.BLACK
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.pool_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.pool_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.pool_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.pool_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 4
                Level.LEVEL_5 -> 6
                else -> 8
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_pool
        }
    },
    GHANAIAN_CHECKERS_OPTIONAL_JUMP(25, "_ghanaian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return GHANAIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.ghanaian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.ghanaian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.ghanaian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.ghanaian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_ghana
        }
    },
    NIGERIAN_CHECKERS_OPTIONAL_JUMP(26, "_nigerian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return NIGERIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TEN
        }

        override fun initialPieceCount(): Int {
            return 20
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.nigerian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.nigerian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.nigerian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.nigerian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_nigeria
        }
    },
    CANADIAN_CHECKERS_OPTIONAL_JUMP(27, "_canadian_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return CANADIAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TWELVE
        }

        override fun initialPieceCount(): Int {
            return 30
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.canadian_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.canadian_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.canadian_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.canadian_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_canada
        }
    },
    SRILANKAN_CHECKERS_OPTIONAL_JUMP(28, "_srilankan_checkers") {
        override fun childVariant(): GameVariant? {
            return null
        }

        override fun parentVariant(): GameVariant {
            return SRILANKAN_CHECKERS
        }

        override fun defaultBoardSize(): BoardSize {
            return BoardSize.TWELVE
        }

        override fun initialPieceCount(): Int {
            return 30
        }

        override fun firstMove(): SquareColor {
            return SquareColor.WHITE
        }

        override fun displayName(): String {
            return StringResources.getString(R.string.srilankan_checkers_display_name)
        }

        override fun formattedName(): String {
            return StringResources.getString(R.string.srilankan_formatted_name)
        }

        override fun formattedShortName(): String {
            return StringResources.getString(R.string.srilankan_formatted_short_name)
        }

        override fun rules(): String {
            return StringResources.getString(R.string.srilankan_checkers_rules)
        }

        override fun maxDepth(level: Level): Int {
            return when (level) {
                Level.LEVEL_1 -> 4
                Level.LEVEL_2 -> 2
                Level.LEVEL_3 -> 0
                Level.LEVEL_4 -> 2
                Level.LEVEL_5 -> 4
                else -> 6
            }
        }

        override fun variantImg(): Int {
            return R.drawable.flag_srilanka
        }
    };

    /**
     * This is non-null for every base constant and null for every optional-jump constant.
     * parentVariant is the exact inverse.
     */
    abstract fun childVariant(): GameVariant?

    abstract fun parentVariant(): GameVariant?

    abstract fun defaultBoardSize(): BoardSize

    /**
     * The reported counts are 12 for most eight-square variants, 8 for Thai, 16 for Turkish, 20
     * for ten-square variants and 30 for twelve-square variants.
     */
    abstract fun initialPieceCount(): Int

    abstract fun firstMove(): SquareColor

    abstract fun displayName(): String

    abstract fun formattedName(): String

    abstract fun formattedShortName(): String

    abstract fun rules(): String

    /**
     * Every constant maps LEVEL_3 to 0 and LEVEL_2 to 2, so a depth of zero is a possible result
     * for any variant.
     */
    abstract fun maxDepth(level: Level): Int

    /**
     * Returns a drawable resource id. Optional-jump constants return their parent's flag.
     */
    abstract fun variantImg(): Int

    /**
     * Each access resolves selectedDifficultyLevel again, which means another preference read and
     * more unlock checks, and then reads the draw counter for that level.
     */
    private val singlePlayerDrawCount: Int
        get() = singlePlayerDrawCount(selectedDifficultyLevel)

    /**
     * Resolves the selected difficulty again on each access, in the same way as the draw count
     * above it.
     */
    private val singlePlayerLoseCount: Int
        get() = singlePlayerLoseCount(selectedDifficultyLevel)

    @get:JvmName("localMultiPlayerPlayCount")
    val localMultiPlayerPlayCount: Int
        get() {
            // The key is the prefix plus the variant key only, with no board size or level part. A
            // missing value reads as 0, and the count is shared by a base variant and its
            // optional-jump counterpart.
            return PrefUtils.getInt(ContextInitializer.getAppContext(), MULTI_PLAYER_PLAY_COUNT_PREFIX + key, 0)
        }

    /**
     * Always returns defaultBoardSize(), so the board-size part of every preference key is fixed
     * for each constant. For example, INTERNATIONAL_CHECKERS always uses TEN's key.
     */
    @get:JvmName("selectedBoardSize")
    val selectedBoardSize: BoardSize
        get() = defaultBoardSize()

    /** The stored difficulty clamped to the levels the user has unlocked. */
    @get:JvmName("selectedDifficultyLevel")
    val selectedDifficultyLevel: Level
        get() {
            // The key is the difficulty prefix, then the board-size key, then the variant key,
            // which is the same order that setDifficultyLevel writes. A missing preference reads
            // as LEVEL_1's id. If Level.valueOf returns null for the stored id, the !! throws.
            val stored = Level.valueOf(
                PrefUtils.getInt(
                    ContextInitializer.getAppContext(),
                    DIFFICULTY_LEVEL_PREFIX + selectedBoardSize.key() + key,
                    Level.LEVEL_1.id()
                )
            )!!
            // The clamp happens on every read and is never written back. For example, a stored
            // LEVEL_4 that is locked again after the remote lock flag turns on comes back as a
            // lower playable level, while the preference still holds LEVEL_4.
            return playableLevel(stored) { level -> isLevelUnlocked(level) }
        }

    /**
     * LEVEL_1 is always open. Any other level is open when the remote lock_levels flag is false or
     * when isUnlockedByWins finds a qualifying win among this variant's counters at its board
     * size.
     */
    fun isLevelUnlocked(difficultyLevel: Level): Boolean {
        if (difficultyLevel == Level.LEVEL_1) return true
        // The cached RemoteConfig is reused, or the instance is fetched and cached for later
        // calls. The bundled defaults are consulted only when both give null.
        var config: RemoteConfig? = RemoteConfigHolder.config
        if (config == null) {
            config = RemoteConfig.getInstance()
            RemoteConfigHolder.config = config
        }
        val locked = if (config == null) {
            // The defaults entry is cast to Boolean, so RemoteConfigDefaults.values must hold a
            // Boolean under lock_levels.
            RemoteConfigDefaults.values[PREF_LEVELS_LOCKED] as Boolean
        } else {
            config.getValue(PREF_LEVELS_LOCKED).asBoolean()
        }
        // With the lock on and a target level of id 4, one win at any level of id 3 or higher
        // opens it, while wins only at ids 1 and 2 do not. The win counts come from
        // singlePlayerWinCount, so they are shared with the optional-jump counterpart.
        if (!locked || isUnlockedByWins(difficultyLevel) { singlePlayerWinCount(it) }) {
            return true
        }
        return false
    }

    /**
     * The single-player strength for this variant at [level]. With adaptive strength on it is the
     * stored value clamped to the level's range (the start of the range when nothing is stored);
     * otherwise it is the middle of the level's range. Null when the level has no range.
     */
    fun singlePlayerAdaptiveStrength(level: Level): Int? {
        // Uses the same cached-or-fetched RemoteConfig lookup as isLevelUnlocked, here for the
        // adaptive-strength flag.
        var config: RemoteConfig? = RemoteConfigHolder.config
        if (config == null) {
            config = RemoteConfig.getInstance()
            RemoteConfigHolder.config = config
        }
        val adaptive = if (config == null) {
            RemoteConfigDefaults.values[PREF_SP_ADAPTIVE_ENABLED] as Boolean
        } else {
            config.getValue(PREF_SP_ADAPTIVE_ENABLED).asBoolean()
        }
        if (!adaptive) {
            // The midpoint uses integer division. A range of 10..20 gives 15, and 10..21 also
            // gives 15 because 31 / 2 truncates.
            val range = AdaptiveStrengthBands.rangeFor(level.id()) ?: return null
            // Middle of the level's range.
            return (range.first + range.last) / 2
        }
        // A stored value of -1 means nothing has been stored yet. For a range of 100..180, a
        // stored -1 gives 100, 150 gives 150 and 250 is clamped to 180.
        val stored = PrefUtils.getInt(ContextInitializer.getAppContext(), adaptiveStrengthKey(level), -1)
        val range = AdaptiveStrengthBands.rangeFor(level.id()) ?: return null
        return (if (stored < 0) range.first else stored).coerceIn(range)
    }

    /**
     * Moves the stored strength of the selected level after a game:
     *   - Player One won  -> up one step
     *   - Player Two won  -> down one step
     *   - Draw            -> down half a step
     *
     * Nothing is stored when adaptive strength is off, the level has no range, or for any other result.
     */
    fun recordSinglePlayerAdaptiveResult(gameResult: GameResult) {
        // Uses the same cached-or-fetched RemoteConfig lookup as isLevelUnlocked. When the flag is
        // off, the method returns before touching preferences.
        var config: RemoteConfig? = RemoteConfigHolder.config
        if (config == null) {
            config = RemoteConfig.getInstance()
            RemoteConfigHolder.config = config
        }
        val adaptive = if (config == null) {
            RemoteConfigDefaults.values[PREF_SP_ADAPTIVE_ENABLED] as Boolean
        } else {
            config.getValue(PREF_SP_ADAPTIVE_ENABLED).asBoolean()
        }
        if (!adaptive) return
        // The update goes to the currently selected level, not to a level passed in. It must
        // therefore run while the finished game's level is still selected.
        val level = selectedDifficultyLevel
        val key = adaptiveStrengthKey(level)
        val stored = PrefUtils.getInt(ContextInitializer.getAppContext(), key, -1)
        val range = AdaptiveStrengthBands.rangeFor(level.id()) ?: return
        // The step is a quarter of the range width, at least 1. For example, 100..180 gives a step
        // of 20, and 10..12 gives 2 / 4 = 0, which is raised to 1.
        val step = ((range.last - range.first) / 4).coerceAtLeast(1)
        // A missing value starts at the bottom of the range, and an out-of-range value is clamped
        // before the step is applied.
        val current = (if (stored < 0) range.first else stored).coerceIn(range)
        // With a range of 100..180, a step of 20 and a current value of 150: a win stores 170, a
        // loss stores 130 and a draw stores 140. With a current value of 175, a win gives 195,
        // which is clamped to 180.
        val next = when (gameResult) {
            GameResult.PLAYER_ONE_WON -> current + step
            GameResult.PLAYER_TWO_WON -> current - step
            // With a step of 1, step / 2 is 0, so a draw leaves the value unchanged. Any other
            // result returns from the method without writing.
            GameResult.DRAW           -> current - (step / 2)
            else                      -> return
        }.coerceIn(range)
        // PrefUtils.putInt takes the value before the key, the reverse of getInt's
        // key-then-default order. Every write in this enum follows that order.
        PrefUtils.putInt(ContextInitializer.getAppContext(), next, key)
    }

    /**
     * Writes the id without checking whether the level is unlocked. selectedDifficultyLevel clamps
     * the value when it is read back, so callers see a playable level.
     */
    fun setDifficultyLevel(level: Level) {
        PrefUtils.putInt(
            ContextInitializer.getAppContext(),
            level.id(),
            DIFFICULTY_LEVEL_PREFIX + selectedBoardSize.key() + key,
        )
    }

    /**
     * The counter key is the literal prefix, then the variant key, the board-size key and the
     * level key, in a different order from the difficulty key. A missing counter reads as 0.
     */
    fun singlePlayerWinCount(difficultyLevel: Level): Int {
        val boardSize = selectedBoardSize
        return PrefUtils.getInt(
            ContextInitializer.getAppContext(),
            "PREF_SINGLE_PLAYER_WIN_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
            0,
        )
    }

    /**
     * Uses the same key layout as the win counter with the draw prefix, so an optional-jump
     * variant and its parent share the draw count.
     */
    fun singlePlayerDrawCount(difficultyLevel: Level): Int {
        val boardSize = selectedBoardSize
        return PrefUtils.getInt(
            ContextInitializer.getAppContext(),
            "PREF_SINGLE_PLAYER_DRAW_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
            0,
        )
    }

    /**
     * Uses the same key layout as the win counter with the lose prefix, and a missing value reads
     * as 0.
     */
    fun singlePlayerLoseCount(difficultyLevel: Level): Int {
        val boardSize = selectedBoardSize
        return PrefUtils.getInt(
            ContextInitializer.getAppContext(),
            "PREF_SINGLE_PLAYER_LOSE_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
            0,
        )
    }

    /**
     * Reads the current count through the property and writes it back plus one. For example, a
     * stored 4 becomes 5, and a missing value becomes 1.
     */
    fun increaseLocalMultiPlayerPlayCount() {
        val count = localMultiPlayerPlayCount
        PrefUtils.putInt(
            ContextInitializer.getAppContext(),
            count + 1,
            MULTI_PLAYER_PLAY_COUNT_PREFIX + key,
        )
    }

    /**
     * Board size and level are captured once, so the counter that is read and the counter that is
     * written use the same key.
     */
    fun increaseSinglePlayerWinCount() {
        val boardSize = selectedBoardSize
        val difficultyLevel = selectedDifficultyLevel
        val count = singlePlayerWinCount(difficultyLevel)
        PrefUtils.putInt(
            ContextInitializer.getAppContext(),
            count + 1,
            "PREF_SINGLE_PLAYER_WIN_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
        )
        // Every win calls unlockLevel with the following level, not only the first win. Repeated
        // calls rewrite the same flags but log an event only for levels whose flag did not yet
        // read true.
        unlockLevel(difficultyLevel.nextLevel())
    }

    fun increaseSinglePlayerDrawCount() {
        val boardSize = selectedBoardSize
        val difficultyLevel = selectedDifficultyLevel
        // This is the private property, which resolves selectedDifficultyLevel again instead of
        // reusing difficultyLevel. Both give the same level unless the preferences change between
        // the two reads.
        val count = singlePlayerDrawCount
        PrefUtils.putInt(
            ContextInitializer.getAppContext(),
            (count + 1),
            "PREF_SINGLE_PLAYER_DRAW_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
        )
    }

    fun increaseSinglePlayerLoseCount() {
        val boardSize = selectedBoardSize
        val difficultyLevel = selectedDifficultyLevel
        // Reads through the private property in the same way as the draw counter, re-resolving the
        // selected level before writing under the captured one.
        val count = singlePlayerLoseCount
        PrefUtils.putInt(
            ContextInitializer.getAppContext(),
            (count + 1),
            "PREF_SINGLE_PLAYER_LOSE_COUNT" +
                key +
                boardSize.key() +
                difficultyLevel.key(),
        )
    }

    // Marks the level and every level before it as unlocked, logging each one not unlocked yet.
    private fun unlockLevel(difficultyLevel: Level) {
        // Unlock flags are keyed by the variant key and the level key only, with no board size.
        // Each flag is therefore shared by a variant and its optional-jump counterpart.
        if (!PrefUtils.getBoolean(ContextInitializer.getAppContext(), "PREF_IS_LEVEL_UNLOCKED" + key + difficultyLevel.key())) {
            // The event carries the variant key, the level key and the two keys joined together.
            AppAnalytics.trackEvent("LevelUnLocked", key, difficultyLevel.key(), key + difficultyLevel.key())
        }
        PrefUtils.putBoolean(ContextInitializer.getAppContext(), "PREF_IS_LEVEL_UNLOCKED" + key + difficultyLevel.key(), true)
        // Walks Level.levels() in order and stops at the entry whose id matches the target, so
        // only levels listed before the target are touched here. For example, unlocking LEVEL_3
        // sets LEVEL_3 above, then sets LEVEL_1 and LEVEL_2 if they come first in levels().
        for (level in Level.levels()) {
            if (level.id() == difficultyLevel.id()) {
                break
            }
            if (!PrefUtils.getBoolean(ContextInitializer.getAppContext(), "PREF_IS_LEVEL_UNLOCKED" + key + level.key())) {
                AppAnalytics.trackEvent("LevelUnLocked", key, level.key(), key + level.key())
            }
            PrefUtils.putBoolean(ContextInitializer.getAppContext(), "PREF_IS_LEVEL_UNLOCKED" + key + level.key(), true)
        }
    }

    // Per board size + difficulty + variant record of the strength currently in use.
    private fun adaptiveStrengthKey(level: Level): String =
        PREF_SP_ADAPTIVE_STRENGTH +
            key +
            selectedBoardSize.key() +
            level.key()

    companion object {
        private const val MULTI_PLAYER_PLAY_COUNT_PREFIX = "PREF_MULTI_PLAYER_PLAY_COUNT"
        // Lookup table from id to constant, used by valueOf(Int) and filled once by the init
        // block.
        private val variants: MutableMap<Int, GameVariant> = HashMap()

        init {
            // Runs once when the companion initialises. Ids are unique across the constants, so no
            // entry overwrites another.
            for (v in entries) {
                variants[v.id] = v
            }
        }

        // Game mode 5 lists the variants from remote config, falling back to the SDK client's default.
        fun gameVariants(gameMode: Int): LinkedList<GameVariant> {
            // Game mode 5 takes its list from the online_variants_v2 remote parameter. Every other
            // mode gets the fixed base list, plus the optional-jump list unless remote config
            // disables it.
            val gameVariants = if (gameMode == 5) {
                var config: RemoteConfig? = RemoteConfigHolder.config
                if (config == null) {
                    config = RemoteConfig.getInstance()
                    RemoteConfigHolder.config = config
                }
                val jsonString = config!!.getValue(PREF_ONLINE_VARIANTS_V2).asString()
                val list = LinkedList<GameVariant>()
                // An empty string skips parsing and goes straight to the fallback below.
                if (jsonString.isNotEmpty()) {
                    val variantIds: List<Int> = try {
                        // The parameter must be a JSON array of ints. Any exception thrown while
                        // parsing, such as one for malformed text, turns into an empty list
                        // instead of propagating.
                        JsonConverter().fromJson(jsonString, object : JsonTypeToken<List<Int>>() {}.type)
                    } catch (exception: Exception) {
                        emptyList()
                    }
                    if (variantIds.isNotEmpty()) {
                        // Ids keep their remote order, unknown ids are dropped and repeated ids
                        // are added again. For example, "[2, 99, 1]" yields INTERNATIONAL_CHECKERS
                        // and then AMERICAN_CHECKERS.
                        for (gameVariantId in variantIds) {
                            val gameVariant = valueOf(gameVariantId)
                            if (gameVariant != null) {
                                list.add(gameVariant)
                            }
                        }
                    }
                }
                if (list.isEmpty()) {
                    // An empty, missing, malformed or all-unknown list falls back to the SDK client's
                    // default. The !! throws if that default id is unknown too.
                    list.add(valueOf(SelriVioSDK.getInstance().client.defaultGameVariant())!!)
                }
                list
            } else {
                // Each call builds a new list, so callers may change the result without affecting
                // later calls. The base order here matches parentGameVariants.
                val list = LinkedList(
                    listOf(
                        AMERICAN_CHECKERS,
                        INTERNATIONAL_CHECKERS,
                        RUSSIAN_CHECKERS,
                        BRAZILIAN_CHECKERS,
                        TURKISH_CHECKERS,
                        SPANISH_CHECKERS,
                        CANADIAN_CHECKERS,
                        POOL_CHECKERS,
                        ITALIAN_CHECKERS,
                        THAI_CHECKERS,
                        CZECH_CHECKERS,
                        SRILANKAN_CHECKERS,
                        GHANAIAN_CHECKERS,
                        NIGERIAN_CHECKERS
                    )
                )
                // Uses the same cached-or-fetched RemoteConfig lookup as isLevelUnlocked, here for
                // the flag that hides optional-jump variants.
                var config: RemoteConfig? = RemoteConfigHolder.config
                if (config == null) {
                    config = RemoteConfig.getInstance()
                    RemoteConfigHolder.config = config
                }
                val optionalJumpDisabled = if (config == null) {
                    RemoteConfigDefaults.values[PREF_DISABLE_OPTIONAL_JUMP_VARIANTS] as Boolean
                } else {
                    config.getValue(PREF_DISABLE_OPTIONAL_JUMP_VARIANTS).asBoolean()
                }
                // Optional-jump variants are listed unless the remote flag disables them.
                if (!optionalJumpDisabled) {
                    // The optional-jump constants are appended after all base constants, in the
                    // same order as their parents.
                    list.addAll(listOf(
                        AMERICAN_CHECKERS_OPTIONAL_JUMP,
                        INTERNATIONAL_CHECKERS_OPTIONAL_JUMP,
                        RUSSIAN_CHECKERS_OPTIONAL_JUMP,
                        BRAZILIAN_CHECKERS_OPTIONAL_JUMP,
                        TURKISH_CHECKERS_OPTIONAL_JUMP,
                        SPANISH_CHECKERS_OPTIONAL_JUMP,
                        CANADIAN_CHECKERS_OPTIONAL_JUMP,
                        POOL_CHECKERS_OPTIONAL_JUMP,
                        ITALIAN_CHECKERS_OPTIONAL_JUMP,
                        THAI_CHECKERS_OPTIONAL_JUMP,
                        CZECH_CHECKERS_OPTIONAL_JUMP,
                        SRILANKAN_CHECKERS_OPTIONAL_JUMP,
                        GHANAIAN_CHECKERS_OPTIONAL_JUMP,
                        NIGERIAN_CHECKERS_OPTIONAL_JUMP))
                }
                list
            }
            // The device's default variant, when listed, goes first.
            val first = defaultGameVariant()
            // remove drops only the first match and returns false when the default variant is not
            // in the list, which then keeps the order it was built in. For example, if
            // RUSSIAN_CHECKERS is the default, the fixed list becomes RUSSIAN_CHECKERS,
            // AMERICAN_CHECKERS, INTERNATIONAL_CHECKERS, BRAZILIAN_CHECKERS and so on.
            if (gameVariants.remove(first)) {
                gameVariants.addFirst(first)
            }
            return gameVariants
        }

        // Passes the stored id, or -1 when none is stored, to DefaultVariantResolver.selected. The
        // device default is passed as a lambda, so it is computed only if the resolver calls it.
        @get:JvmName("selectedGameVariant")
        val selectedGameVariant: GameVariant
            get() = DefaultVariantResolver.selected(
                PrefUtils.getInt(ContextInitializer.getAppContext().applicationContext, GAME_VARIANT_PREF, -1),
            ) { defaultGameVariant() }

        // Stores the id rather than the key, so an optional-jump selection stays distinct from its
        // parent.
        fun setSelectedGameVariant(gameVariant: GameVariant) {
            PrefUtils.putInt(ContextInitializer.getAppContext(), gameVariant.id, GAME_VARIANT_PREF)
        }

        // distinctBy keeps the first constant for each key in iteration order. With the default
        // entries, the base constants come first, so the result is the 14 base variants. A list
        // starting with AMERICAN_CHECKERS_OPTIONAL_JUMP would keep that constant instead of
        // AMERICAN_CHECKERS.
        fun counterVariants(variants: Iterable<GameVariant> = GameVariant.entries): List<GameVariant> =
            variants.distinctBy(GameVariant::key)

        // Returns the same 14 base constants in the same order as the fixed list in gameVariants.
        // It applies neither the remote flag nor the default-first reordering, and it builds a new
        // list on each call.
        fun parentGameVariants(): List<GameVariant> {
            val gameVariants = LinkedList<GameVariant>()
            gameVariants.add(AMERICAN_CHECKERS)
            gameVariants.add(INTERNATIONAL_CHECKERS)
            gameVariants.add(RUSSIAN_CHECKERS)
            gameVariants.add(BRAZILIAN_CHECKERS)
            gameVariants.add(TURKISH_CHECKERS)
            gameVariants.add(SPANISH_CHECKERS)
            gameVariants.add(CANADIAN_CHECKERS)
            gameVariants.add(POOL_CHECKERS)
            gameVariants.add(ITALIAN_CHECKERS)
            gameVariants.add(THAI_CHECKERS)
            gameVariants.add(CZECH_CHECKERS)
            gameVariants.add(SRILANKAN_CHECKERS)
            gameVariants.add(GHANAIAN_CHECKERS)
            gameVariants.add(NIGERIAN_CHECKERS)
            return gameVariants
        }

        // This overload takes an Int and sits beside the enum's generated valueOf(String). An
        // unknown id gives null, so valueOf(15) returns AMERICAN_CHECKERS_OPTIONAL_JUMP and
        // valueOf(0) returns null.
        fun valueOf(id: Int): GameVariant? {
            return variants[id]
        }

        /**
         * Picks the default variant from the SIM country, the network country and the locale's
         * country and language.
         */
        private fun defaultGameVariant(): GameVariant {
            // Uses the application context from ContextInitializer, so it depends on that context
            // having been set up first.
            val context = ContextInitializer.getAppContext()

            // The service is cast to a nullable TelephonyManager. When it is null, both country
            // arguments passed below are null.
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val configuration = context.resources.configuration
            // Takes the first locale of the resource configuration and falls back to
            // Locale.getDefault().
            val locale: Locale =
                configuration.locales[0] ?: Locale.getDefault()

            // The rules that map countries and language to a variant live in
            // DefaultVariantResolver. This method only gathers the four inputs.
            return DefaultVariantResolver.resolve(
                simCountry = telephonyManager?.simCountryIso,
                networkCountry = telephonyManager?.networkCountryIso,
                regionCountry = locale.country,
                language = locale.language,
            )
        }

        // These four strings are remote-config parameter names, read with config.getValue.
        // Renaming one disconnects it from the value served remotely and from
        // RemoteConfigDefaults.
        private const val PREF_ONLINE_VARIANTS_V2 = "online_variants_v2"
        private const val PREF_LEVELS_LOCKED = "lock_levels"
        private const val PREF_SP_ADAPTIVE_ENABLED = "sp_adaptive_strength_enabled"
        // These three strings are preference keys or prefixes read and written through PrefUtils.
        // Changing one orphans the values already stored on devices.
        private const val PREF_SP_ADAPTIVE_STRENGTH = "PREF_SP_ADAPTIVE_STRENGTH"
        private const val PREF_DISABLE_OPTIONAL_JUMP_VARIANTS = "disable_optional_jump_variants"
        private const val DIFFICULTY_LEVEL_PREFIX = "PREF_DIFFICULTY_LEVEL_V2"
        private const val GAME_VARIANT_PREF = "PREF_GAME_VARIANT"

        // Takes the win-count lookup as a function, so it reads no preferences itself. LEVEL_1 is
        // always open.
        fun isUnlockedByWins(
            level: Level,
            winCount: (Level) -> Int,
        ): Boolean {
            if (level == Level.LEVEL_1) return true
            // A level of id n opens when any level with id n - 1 or higher has at least one win.
            // For n = 5, a single win at id 4, 5 or 6 is enough, and any stops at the first match.
            return Level.levels().any { other ->
                other.id() >= level.id() - 1 && winCount(other) > 0
            }
        }

        /**
         * [stored] when it is unlocked, otherwise the highest level that is unlocked,
         * falling back to level 1.
         */
        fun playableLevel(stored: Level, isUnlocked: (Level) -> Boolean): Level {
            // A stored level that is unlocked is returned unchanged, whatever the other levels'
            // states are.
            if (isUnlocked(stored)) {
                return stored
            }
            // lastOrNull picks the last matching entry in Level.levels() order, which may come
            // after stored. Because LEVEL_1 always matches, the LEVEL_1 fallback applies only if
            // levels() does not contain LEVEL_1. For example, with only LEVEL_2 unlocked and
            // LEVEL_4 stored, the result is LEVEL_2.
            return Level.levels().toList().lastOrNull { level ->
                level == Level.LEVEL_1 || isUnlocked(level)
            } ?: Level.LEVEL_1
        }
    }
}
