package com.selrivio.sdk.entity

import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.notification.SDKNotificationChannel
import com.selrivio.sdk.notification.SDKNotificationGroup
import java.util.HashMap
import java.util.TimeZone
import unnamed.CountrySets
import unnamed.appContext
import unnamed.sdkInstance

enum class Client(private val id: Int, private val description: String) {
    /**
     * The enum declares no entries here, so the map in the companion stays empty and every id
     * lookup returns null.
     */
    ;

    fun id(): Int = id

    fun description(): String = description

    abstract fun notificationGroupId(group: SDKNotificationGroup): String

    abstract fun notificationGroupName(group: SDKNotificationGroup): String

    abstract fun notificationChannelId(channel: SDKNotificationChannel): String

    abstract fun notificationChannelName(channel: SDKNotificationChannel): String

    abstract fun notificationChannelDescription(channel: SDKNotificationChannel): String

    abstract fun transactionSyncEnabled(): Boolean

    abstract fun supportedInventoryProductsTypes(): List<IAMProductType>

    abstract fun loginRewardData(): LoginRewardData?

    abstract fun lifeTimeLeaderboardIds(): List<String>

    abstract fun weeklyLeaderboardIds(): List<String>

    abstract fun monthlyLeaderboardIds(): List<String>

    abstract fun weeklyLeaderboardId(gameVariant: Int): String?

    abstract fun monthlyLeaderboardId(gameVariant: Int): String?

    abstract fun lifetimeLeaderboardId(gameVariant: Int): String

    abstract fun showDrawStats(): Boolean

    abstract fun eloLeaderboardIds(): List<String>

    abstract fun globalEloLeaderboardIds(): List<String>

    abstract fun eloLeaderboardId(gameVariant: Int): String

    abstract fun globalEloLeaderboardId(gameVariant: Int): String

    abstract fun initialElo(): Long

    abstract fun isAvatarSupported(): Boolean

    /**
     * The default column count is the portrait constant; clients with another layout override it.
     */
    open fun avatarGridColumns(): Int = AVATAR_GRID_COLUMNS_PORTRAIT

    open fun showPeriodicLeaderboards(): Boolean = true

    open fun showPurchasedProductsInProfile(): Boolean = true

    abstract fun isEloEnabled(): Boolean

    open fun isEloSupported(): Boolean = false

    abstract fun showEloLeaderboard(): Boolean

    abstract fun showGlobalElo(): Boolean

    open fun showBadgesInProfile(): Boolean = true

    open fun showLeagueChallenge(): Boolean = true

    open fun syncLeagueBadgesToPlayGames(): Boolean = true

    /**
     * Default zone for date-based work such as periodic leaderboards and leagues; overriding it
     * moves those period boundaries for that client.
     */
    open fun timeZone(): TimeZone = TimeZone.getTimeZone("America/Chicago")

    /**
     * A value of 0 is the epoch, which is the default start date when a client sets none.
     */
    open fun leagueStartDateMillis(): Long = 0L

    open fun onlineGameSupported(): Boolean = true

    abstract fun storeHeading(productType: IAMProductType, context: Context): String

    open fun singleInterstitialUnit(): Boolean = false

    open fun badgesSyncEnabled(): Boolean = false

    open fun ggAchievementsEnabled(): Boolean = false

    open fun leaderboardPerGameVariant(): Boolean = false

    open fun transactionMigrationOldAppVersion(): Int = 0

    open fun defaultIAMProductsInsertedKey(): String = "is_default_iam_products_inserted_v4"

    open fun botMatchRandomFirstTurn(): Boolean = false

    open fun isChatTranslationEnabled(): Boolean = false

    abstract fun roomShareUrl(gameVariant: Int): String

    open fun botConfigVersion(): Int = 0

    /**
     * Int.MAX_VALUE as the default minimum keeps the feature off, because no SDK version can reach
     * it; a client turns the feature on by returning a real version number.
     */
    open fun minSupportedSDKVersionPlayerElo(): Int = Int.MAX_VALUE

    open fun minSupportedSDKVersionBotMatch(): Int = Int.MAX_VALUE

    // 116 is the SDK version compared against the client's minimum
    fun isBotMatchEnabled(): Boolean = 116 >= minSupportedSDKVersionBotMatch()

    open fun minSupportedSDKVersionMatchmakingV2(): Int = Int.MAX_VALUE

    /**
     * With a minimum of 110 this is true, since 116 >= 110; with the default Int.MAX_VALUE it is
     * false.
     */
    fun isMatchmakingV2Enabled(): Boolean = 116 >= minSupportedSDKVersionMatchmakingV2()

    open fun minSupportedSDKVersionGamePlayV5(): Int = Int.MAX_VALUE

    /**
     * Both sides of a game must meet the minimum; with the default of Int.MAX_VALUE no version
     * qualifies, so a client that does not override the minimum never plays this mode.
     */
    fun isGamePlayV5Game(ownerSdkVersion: Int, joinerSdkVersion: Int): Boolean {
        val minRequired = minSupportedSDKVersionGamePlayV5()
        return ownerSdkVersion >= minRequired && joinerSdkVersion >= minRequired
    }

    /**
     * Reads the app context and the SDK instance when it is called, so the SDK must already be set
     * up by then.
     */
    open fun roomShareText(gameVariant: Int): String =
        SelriVioSDK.appContext()
            .getString(R.string.sdk_online_text, sdkInstance().clientCallback.appName())

    abstract fun createRoomNoteText(gameVariant: Int): String

    abstract fun sharableRoomNoteText(gameVariant: Int): String

    abstract fun sharableRoomUrl(gameVariant: Int, roomId: String?): String

    /**
     * Any signInVersion of 2 or higher counts as V2; the default of 1 keeps the original flow.
     */
    fun isSignInV2(): Boolean = signInVersion() >= 2

    /** The same as [isSignInV2], for callers that read it as a property. */
    val isSignInV2: Boolean
        @JvmName("isSignInV2Property") get() = isSignInV2()

    abstract fun showGameVariant(): Boolean
    open fun signInVersion(): Int = 1
    open fun profileVariant(): ProfileVariant = ProfileVariant.ONLINE
    abstract fun leaderboardTabs(): List<LeaderboardType>
    abstract fun defaultGameVariant(): Int

    abstract fun gameVariantList(): List<Int>

    /**
     * The default ignores the leaderboard id and always gives the default variant; clients with
     * one leaderboard per variant are expected to override it.
     */
    open fun gameVariant(leaderboardId: String): Int {
        return defaultGameVariant()
    }

    open fun autoGuestLegacy(): Boolean = false

    open fun keepGuestNameOnLink(): Boolean = false

    open fun gameStartAdSupported(): Boolean = false

    open fun nativeAdSupported(): Boolean = true

    open fun largeAnchoredAdaptiveBannerSupported(): Boolean = false

    open fun guestLoginViaBackend(): Boolean = false

    open fun pillShapedButtons(): Boolean = false

    open fun revealsAchievementBadges(): Boolean = true

    open fun clientBadgeUploadAllowed(): Boolean = true

    open fun botThinkingProfile(): BotThinkingProfile = BotThinkingProfile.MEDIUM

    open fun priorityCountries(): Set<String> = CountrySets.priority

    abstract fun canShowFirstTurnPopup(): Boolean

    abstract fun minSupportedAppVersion(gameVariant: Int): Int

    abstract fun minSupportedSDKVersionRematch(): Int

    abstract fun drawText(drawMethod: SDKGameResultMethod): String

    companion object {

        const val AVATAR_GRID_COLUMNS_PORTRAIT = 4

        private val clients: MutableMap<Int, Client> = HashMap()

        init {
            // Entry ids must be unique: a repeated id throws IllegalArgumentException while the
            // companion initializes, so the first access to the companion fails instead of one
            // client silently replacing another in the lookup map.
            for (client in entries) {
                val id = client.id
                if (clients[id] != null) {
                    throw IllegalArgumentException("Duplicate id: $id")
                }
                clients[id] = client
            }
        }

        @JvmStatic
        fun valueOf(id: Int): Client? = clients[id]
    }
}
