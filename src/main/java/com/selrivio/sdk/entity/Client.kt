/*
 * Gives each supported game app one constant of Client, whose body overrides the abstract and open
 * members declared after the constant list. Callers ask a constant for its leaderboard ids, store
 * product types, share links, notification channel settings, ad and sign-in flags and SDK version
 * minimums. Most answers are fixed literals. A few are read at call time from SelriVioSDK's
 * singleton (app context strings and the login reward product) or from SDKRemoteConfigHelper
 * (leaderboard tabs, and CHESS's ELO flags), and anything that reads appContext needs SelriVioSDK
 * to hold a context first. The non-open helpers near the end turn the per-constant minimums and
 * sign-in version into yes/no answers.
 */
package com.selrivio.sdk.entity

import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.notification.SDKNotificationChannel
import com.selrivio.sdk.notification.SDKNotificationGroup
import java.util.Arrays
import java.util.Date
import java.util.TimeZone

/// Add Enum here for each new client
enum class Client(
    val id: Int,
    val displayName: String
) {
    /**
     * FOUR_IN_A_ROW (id 1) has a single variant, no ELO and no avatars. It leaves
     * gameStartAdSupported at the base false, unlike most constants below. Its notification ids
     * are fixed strings beginning selrivio_connect_4 rather than the selrivio_four_in_a_row ids
     * the base would derive from leagueName, so renaming the constant would not move its channels.
     */
    FOUR_IN_A_ROW(1, "Four In A Row"){
        // Arrays.asList wraps the single default variant in a fixed-size list, built anew on each
        // call. Adding or removing elements on the result throws, though replacing the one element
        // is allowed.
        override fun gameVariantList(): List<Int> = Arrays.asList(defaultGameVariant())
        // -1 is this constant's only variant. Every variant-taking method in this body ignores its
        // argument, so passing -1, 0 or any other value returns the same ids and links.
        override fun defaultGameVariant() = -1
        // Overrides the base false. Every constant except DOMINOES returns this same true.
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        // With one variant there is nothing to choose, so the variant selector is turned off
        // against the base default of true.
        override fun showGameVariant(): Boolean {
            return false
        }
        // An initializer rather than a getter: the false is stored once when the constant is
        // created. CHESS instead declares a getter that asks remote config on every read.
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        // 400 matches the base initialElo. Only MANCALA, CHECKERS and DOMINOES start players at
        // 100.
        override fun initialElo(): Long {
            return 400L
        }
        // Ignores the variant and returns the one id that eloLeaderboardIds lists. The single-id
        // and list forms must name the same leaderboard to agree.
        override fun eloLeaderboardId(gameVariant: Int) = "fourinarow_elo"
        override fun eloLeaderboardIds(): List<String> {
            // arrayListOf gives a fresh mutable list on each call, so a caller changing it does
            // not affect the next call.
            return arrayListOf("fourinarow_elo")
        }
        // The ELO leaderboard stays hidden, in line with isEloEnabled being false.
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("fourinarow_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "fourinarow_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            // The lifetime leaderboard id is an opaque string kept verbatim. It must stay
            // identical to the entry in lifeTimeLeaderboardIds below, the only other place it
            // appears in this body.
            return "CgkI_6egpaYFEAIQAQ"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("CgkI_6egpaYFEAIQAQ")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            // The tabs come straight from SDKRemoteConfigHelper for this constant. Unlike MANCALA,
            // CHECKERS and CHESS, no ELO tab is stripped here, so the remote list is returned as
            // delivered.
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // A new mutable list of five types on each call. Only PIECE and BOARD have branches in
            // storeHeading below, so REMOVE_ADS_PRODUCT, GEMS and AVATARS resolve to an empty
            // heading.
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            // Headings are read through the caller's Context, so they follow that context's locale
            // and resources. A type without a branch yields the empty string rather than failing.
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }
        // Weekly and monthly ids ignore the variant, as the constant has only one.
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "fourinarow_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("fourinarow_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "fourinarow_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("fourinarow_monthly")
        }
        // Keeps global ELO hidden, which equals the base showGlobalElo, written out.
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun minSupportedSDKVersionRematch(): Int {
            // 41 is the rematch minimum that every constant in this enum returns. No helper in
            // this enum compares it.
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            // Asks the SDK singleton for the current login reward product on every call. The
            // result therefore follows whatever product the SDK holds at that moment, and is null
            // when it holds none.
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                // The icon id is what LoginRewardData receives as its image; the copy into
                // imageDrawableId on the next line changes nothing.
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                // Points are the base quantity plus the extra quantity: 50 plus a bonus of 10
                // gives 60. A product with both at 0 still yields a reward object with 0 points
                // rather than null.
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            // Null means no login reward, and callers must treat it as absence rather than as zero
            // points.
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            // Returns an empty string, not null, even though the base signature allows null.
            // FOUR_IN_A_ROW has no special draw wording.
            return ""
        }
        override fun showDrawStats(): Boolean {
            // Turns draw statistics on, against the base false.
            return true
        }
        override fun transactionSyncEnabled(): Boolean {
            // Transaction sync stays off, as in the base.
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            // No minimum app version for any variant; 0 is also the base value.
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            // The same invite link is returned for every variant, because the constant has only
            // one.
            return "https://4inarow.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            // Reads a string resource through SelriVioSDK's application context, so it needs the
            // SDK to have a context set. The text is returned as stored, with no room code
            // inserted.
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            // Same lookup as above, but for the create-room note, using the unsuffixed resource
            // that most constants with rooms share.
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            // The room id is appended after rid= exactly as given, with no encoding here. For room
            // id AB12 the link ends in rid=AB12.
            return "https://4inarow.boardgames.example/join?rid=$roomId"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            // The channel is nullable. DEFAULT, null and any channel not named here all fall to
            // the else branch and get the default id, so only ONLINE_INVITE has its own channel.
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_connect_4_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_connect_4_online_invite"
                else -> "selrivio_connect_4_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            // Channel names are fixed English literals, not resources, so unlike the base they do
            // not change with the device language.
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            // The description repeats the channel name for each case.
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            // The group argument is ignored, so every group maps to one id.
            return "selrivio_connect_4_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            // A fixed English literal; the base would read a localized resource instead.
            return "Important Notifications Group"
        }
    }, THREE_MEN_MORRIS(2, "Three Men Morris"){
        // THREE_MEN_MORRIS (id 2) is the only constant that sets SDK minimums for GamePlayV5 and
        // MatchmakingV2. It is also the only one that hides purchased products and badges in the
        // profile. It turns on the game-start ad and returns no login reward.
        override fun gameVariantList(): List<Int> = Arrays.asList(defaultGameVariant())
        override fun defaultGameVariant() = -1
        // An expression-body override that turns on the game-start ad, against the base false.
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        // A single ELO id that ignores the variant, paired with eloLeaderboardIds below.
        override fun eloLeaderboardId(gameVariant: Int) = "threebead_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("threebead_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("threebead_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "threebead_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            // An opaque lifetime id, repeated verbatim in lifeTimeLeaderboardIds; both copies must
            // change together.
            return "CgkI9J_LgqoDEAIQAg"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("CgkI9J_LgqoDEAIQAg")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            // Passed through from remote config unfiltered, as in FOUR_IN_A_ROW.
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "threebead_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("threebead_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "threebead_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("threebead_monthly")
        }
        override fun showGlobalElo(): Boolean {
            return false
        }

        // Only this constant overrides the base true, so it alone hides purchased products in the
        // profile.
        override fun showPurchasedProductsInProfile(): Boolean {
            return false
        }

        // Hides the weekly and monthly boards even though their ids are still defined above.
        // ALIGN_IT_2, MANCALA, CHECKERS, CHESS, TIC_TAC_TOE, DOMINOES and BEAD_12 do the same.
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }

        // The only override of showBadgesInProfile, turning badges off in the profile.
        override fun showBadgesInProfile(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        // isBotMatchEnabled compares 116 with this value. Since 116 >= 111, bot matches are on; a
        // minimum of 117 or more would switch them off.
        override fun minSupportedSDKVersionBotMatch(): Int {
            return 111
        }

        // isGamePlayV5Game requires both players to be at 111 or above. Owner 115 with joiner 110
        // gives false; owner 111 with joiner 120 gives true.
        override fun minSupportedSDKVersionGamePlayV5(): Int {
            return 111
        }

        // isMatchmakingV2Enabled checks 116 >= 111, which holds. Matchmaking v2 is therefore on
        // here, as it is for every constant that keeps the base 0.
        override fun minSupportedSDKVersionMatchmakingV2(): Int {
            return 111
        }

        // Always null here, so this game offers no login reward whatever product the SDK holds.
        // MANCALA and DOMINOES behave the same way.
        override fun loginRewardData(): LoginRewardData? {
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }
        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            // One invite link for every variant.
            return "https://threebead.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            // The room id goes in after rid= unchanged, as in the other constants.
            return "https://threebead.boardgames.example/join?rid=$roomId"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                // Fixed ids starting selrivio_threebead. These differ from the
                // selrivio_three_men_morris ids the base would derive from leagueName.
                SDKNotificationChannel.DEFAULT -> "selrivio_threebead_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_threebead_online_invite"
                else -> "selrivio_threebead_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            // The group argument is ignored, so one id serves every group.
            return "selrivio_threebead_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, ALIGN_IT_2(3, "Align It 2"){
        // ALIGN_IT_2 (id 3) is the one constant with per-variant leaderboards: ids, invite links
        // and join links all split on whether the variant is the default -1, and gameVariant maps
        // a lifetime id back. The variant list is ordered 1 then -1, while the id lists put the -1
        // entry first, so the lists are not index-aligned.
        override fun gameVariantList(): List<Int> = listOf(1, -1)
        // The default -1 picks the first id in each leaderboard method below; any other value,
        // such as 1, picks the second.
        override fun defaultGameVariant() = -1
        override fun gameStartAdSupported() = true
        // Badge sync and transaction sync are turned on here with expression bodies, against the
        // base false.
        override fun badgesSyncEnabled() = true
        override fun transactionSyncEnabled() = true
        override val isEloEnabled: Boolean = false
        // Avatars are supported here, unlike FOUR_IN_A_ROW and THREE_MEN_MORRIS.
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int): String {
            // The default -1 gives twelve_men_elo. The value 1, and any other value that is not
            // -1, gives nine_men_elo, so an unknown variant falls to the second board rather than
            // failing.
            return if(gameVariant == defaultGameVariant()) "twelve_men_elo" else "nine_men_elo"
        }
        override fun eloLeaderboardIds(): List<String> {
            // Entries are ordered default variant first, then the other variant, which is the
            // reverse of gameVariantList.
            return arrayListOf("twelve_men_elo", "nine_men_elo")
        }

        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            // Same split as the ELO id: -1 returns the first opaque id and anything else returns
            // the second. gameVariant below depends on the first one matching exactly.
            return if(gameVariant == defaultGameVariant()) "CgkInu3k4OwLEAIQAA" else "CgpTrg0q9UrVNUEHLk"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            // Must list the same two ids that lifetimeLeaderboardId returns, in default-then-other
            // order.
            return arrayListOf("CgkInu3k4OwLEAIQAA", "CgpTrg0q9UrVNUEHLk")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun showEloLeaderboard() = false
        override fun defaultIAMProductsInsertedKey(): String {
            // Replaces the base key string. DOMINOES, SUDOKU and ARROW_PUZZLE return this same _v5
            // value.
            return "is_default_iam_products_inserted_v5"
        }
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            // Global ELO ids split on the default variant like the others.
            return if(gameVariant == defaultGameVariant()) "twelve_men_gelo" else "nine_men_gelo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("twelve_men_gelo", "nine_men_gelo")
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // No PIECE products here. GEMS and AVATARS do get headings in this constant's
            // storeHeading, unlike in FOUR_IN_A_ROW.
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            // Four types have headings, each read from the caller's Context; REMOVE_ADS_PRODUCT
            // falls to the empty string.
            return when(productType){
                IAMProductType.GEMS -> context.resources.getString(R.string.gems)
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun showGameVariant(): Boolean {
            // Shows the variant selector, which fits the two entries in gameVariantList.
            return true
        }
        override fun timeZone(): TimeZone {
            // TimeZone.getTimeZone returns GMT for an id it does not recognise. A misspelled zone
            // id would therefore quietly become GMT instead of raising an error.
            return TimeZone.getTimeZone("Africa/Johannesburg")
        }
        override fun leagueStartDateMillis(): Long {
            // A fixed epoch-millisecond instant. It replaces the base, which returns the clock
            // time at each call.
            return 1765780932000L
        }
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            // Weekly ids split on the default variant.
            return if(gameVariant == defaultGameVariant()) "twelve_men_weekly" else "nine_men_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("twelve_men_weekly", "nine_men_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            // Monthly ids split the same way.
            return if(gameVariant == defaultGameVariant()) "twelve_men_monthly" else "nine_men_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("twelve_men_monthly", "nine_men_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            // Same reward derivation as FOUR_IN_A_ROW: null when the SDK has no product, otherwise
            // quantity plus extraQuantity.
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun leaderboardPerGameVariant(): Boolean {
            // The only constant returning true, marking that its leaderboards differ per variant.
            // It is paired with the gameVariant override below.
            return true
        }

        override fun gameVariant(leaderboardId: String): Int {
            // Reverses lifetimeLeaderboardId. The first lifetime id maps to the default -1; every
            // other string maps to 1, including the second lifetime id, an ELO id or an unknown
            // id. So lifetimeLeaderboardId(-1) fed back gives -1, and lifetimeLeaderboardId(1) fed
            // back gives 1.
            return if(leaderboardId == "CgkInu3k4OwLEAIQAA") defaultGameVariant() else 1
        }
        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            // The default variant gets the plain invite link; any other variant gets the separate
            // nine-men invite link.
            return if (gameVariant == defaultGameVariant()) "https://morris.boardgames.example/onlineinvite"
                else "https://morris.boardgames.example/ninemenonlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            // Join links split the same way, with the room id appended unchanged to either.
            return if (gameVariant == defaultGameVariant()) "https://morris.boardgames.example/join?rid=$roomId"
            else "https://morris.boardgames.example/ninemenjoin?rid=$roomId"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                // Fixed ids starting selrivio_game, rather than the selrivio_align_it_2 ids the
                // base would build from leagueName.
                SDKNotificationChannel.DEFAULT -> "selrivio_game_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_game_online_invite"
                else -> "selrivio_game_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_2_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, SIXTEEN_BEAD(4, "16 Bead"){
        // SIXTEEN_BEAD (id 4) offers variants -1 and 2 but, unlike ALIGN_IT_2, keeps one id per
        // leaderboard for both; the variant only changes the minimum app version. It also turns on
        // the achievement flag, badge and transaction sync, and the large anchored banner.
        override fun gameVariantList(): List<Int> = Arrays.asList(-1, 2)
        override fun defaultGameVariant() = -1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return true
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 400L
        }
        // One ELO id for both variants.
        override fun eloLeaderboardId(gameVariant: Int) = "sixteen_bead_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("sixteen_bead_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            // A _v6 key, shared with MANCALA.
            return "is_default_iam_products_inserted_v6"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("sixteen_bead_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "sixteen_bead_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            // An opaque lifetime id used for both variants, repeated in lifeTimeLeaderboardIds
            // below.
            return "CgkIjYrm_-4TEAIQBA"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("CgkIjYrm_-4TEAIQBA")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            // Headings come from the caller's Context for GEMS, PIECE, BOARD and AVATARS;
            // REMOVE_ADS_PRODUCT gets the empty string.
            return when(productType){
                IAMProductType.GEMS -> context.resources.getString(R.string.gems)
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "sixteen_bead_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("sixteen_bead_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "sixteen_bead_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("sixteen_bead_monthly")
        }
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun transactionSyncEnabled(): Boolean {
            // Transaction sync, badge sync and the achievement flag below all switch on features
            // that are off in the base.
            return true
        }
        override fun badgesSyncEnabled(): Boolean {
            return true
        }
        override fun ggAchievementsEnabled(): Boolean {
            return true
        }
        // Only this constant and DOMINOES allow the large anchored adaptive banner.
        override fun largeAnchoredAdaptiveBannerSupported(): Boolean {
            return true
        }

        override fun priorityCountries(): Set<String> {
            // Two-letter country codes; setOf keeps insertion order when iterated. BEAD_12 returns
            // the same set, and the base returns null rather than an empty set.
            return setOf("IN", "BD", "SA", "PK", "AE", "MY", "NP", "OM", "QA", "US")
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            // The default -1 needs no minimum. Variant 2, and any value other than -1, requires
            // 30: minSupportedAppVersion(2) is 30 and minSupportedAppVersion(-1) is 0.
            return if(gameVariant == -1) 0 else 30
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://bead16.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            // Uses the _v2 invite string, as BEAD_12 does; the other constants with rooms use the
            // unsuffixed one.
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code_v2)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code_v2)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://bead16.boardgames.example/join?rid=$roomId"
        }
        override fun timeZone(): TimeZone {
            // An explicit zone. Constants without this override follow the device's default zone.
            return TimeZone.getTimeZone("Asia/Kolkata")
        }

        override fun leagueStartDateMillis(): Long {
            // A fixed start instant in epoch milliseconds, read together with the zone above.
            return 1767227400000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                // The selrivio_16_bead ids are fixed; leagueName would give sixteen_bead instead.
                SDKNotificationChannel.DEFAULT -> "selrivio_16_bead_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_16_bead_online_invite"
                else -> "selrivio_16_bead_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_16_bead_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, MANCALA(5, "Mancala"){
        // MANCALA (id 5) reports ELO as supported but not enabled, and strips the ELO tab. It
        // starts players at 100 and turns on legacy guest and backend guest login. It randomizes
        // the first turn in bot matches and uses a single interstitial unit without native ads.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = -1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            // Starts players at 100 instead of the base 400.
            return 100L
        }
        override fun eloLeaderboardId(gameVariant: Int) = "mancala_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("mancala_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v6"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("mancala_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "mancala_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "CgkI746m_ZoMEAIQAQ"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("CgkI746m_ZoMEAIQAQ")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            // The helper's result supports remove, so the tab list is adjusted in place before it
            // is returned.
            val list = SDKRemoteConfigHelper.leaderboardTabs(this)
            // The ELO tab is only kept when ELO and its leaderboard are both enabled
            if (!isEloEnabled || !showEloLeaderboard()) {
                // remove drops the first ELO entry if one is present and does nothing otherwise.
                // With isEloEnabled fixed at false here, the ELO tab is removed on every call.
                list.remove(LeaderboardType.ELO_LEADERBOARD)
            }
            return list
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // No PIECE or BOARD products; of the three listed types, AVATARS is the one with a
            // heading below.
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "mancala_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("mancala_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "mancala_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("mancala_monthly")
        }

        override fun showPeriodicLeaderboards(): Boolean {
            // Weekly and monthly boards are hidden, although their ids are defined above.
            return false
        }

        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun minSupportedSDKVersionBotMatch(): Int {
            // Since 116 >= 115, isBotMatchEnabled is true; the same minimum applies to player ELO
            // below.
            return 115
        }
        override val isEloSupported: Boolean
            get() = true
        override fun minSupportedSDKVersionPlayerElo(): Int {
            return 115
        }
        override fun autoGuestLegacy(): Boolean {
            // Only MANCALA and CHECKERS turn this flag and guestLoginViaBackend on.
            return true
        }
        override fun guestLoginViaBackend(): Boolean {
            return true
        }
        override fun botConfigVersion(): Int {
            // Equal to the base 1, written out. CHECKERS, CHESS and DOMINOES return 4, 2 and 5.
            return 1
        }
        override fun botMatchRandomFirstTurn(): Boolean {
            // The only constant that randomizes who moves first in bot matches.
            return true
        }
        override fun botThinkingProfile(): BotThinkingProfile {
            return BotThinkingProfile.MEDIUM
        }
        override fun loginRewardData(): LoginRewardData? {
            // No login reward for this game, whatever the SDK holds.
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun ggAchievementsEnabled(): Boolean {
            // Explicitly false, equal to the base.
            return false
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }
        override fun badgesSyncEnabled(): Boolean {
            return true
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://mancala.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://mancala.boardgames.example/join?rid=$roomId"
        }
        override fun timeZone(): TimeZone {
            // A standard zone id. The league start below is an absolute instant, so the zone does
            // not shift it.
            return TimeZone.getTimeZone("America/New_York")
        }

        override fun leagueStartDateMillis(): Long {
            return 1792036800000
        }
        override fun nativeAdSupported(): Boolean {
            // Native ads are off here, and a single interstitial unit is used below; WATERSORT and
            // ARROW_PUZZLE use the same pair of settings.
            return false
        }
        override fun singleInterstitialUnit(): Boolean {
            return true
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                // These selrivio_mancala ids, and the group id below, match what the base would
                // derive from leagueName.
                SDKNotificationChannel.DEFAULT -> "selrivio_mancala_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_mancala_online_invite"
                else -> "selrivio_mancala_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_mancala_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, CHECKERS(6, "Checkers"){
        // CHECKERS (id 6) is the only constant turning isFBLoginEnabled on. Like MANCALA, it
        // strips the ELO tab, supports ELO without enabling it, starts players at 100 and uses
        // backend guest login.
        override fun isFBLoginEnabled() = true
        override fun gameVariantList(): List<Int> = Arrays.asList(defaultGameVariant())
        // Default variant 1. The variant list holds just this value, yet showGameVariant below is
        // true.
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return true
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 100L
        }
        override fun eloLeaderboardId(gameVariant: Int) = "checkers_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("checkers_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            // A _v7 key, shared with CHESS and BEAD_12.
            return "is_default_iam_products_inserted_v7"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("checkers_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "checkers_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "CgkIxMeR8rQKEAIQAA"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("CgkIxMeR8rQKEAIQAA")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            val list = SDKRemoteConfigHelper.leaderboardTabs(this)
            // The ELO tab is only kept when ELO and its leaderboard are both enabled
            if (!isEloEnabled || !showEloLeaderboard()) {
                // With isEloEnabled false, this removal happens on every call.
                list.remove(LeaderboardType.ELO_LEADERBOARD)
            }
            return list
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "checkers_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("checkers_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "checkers_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("checkers_monthly")
        }

        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }

        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun minSupportedSDKVersionBotMatch(): Int {
            // Since 116 >= 111, bot matches are on; player ELO uses the same minimum below.
            return 111
        }
        override val isEloSupported: Boolean
            get() = true
        override fun minSupportedSDKVersionPlayerElo(): Int {
            return 111
        }
        override fun autoGuestLegacy(): Boolean {
            return true
        }
        override fun guestLoginViaBackend(): Boolean {
            return true
        }
        override fun botConfigVersion(): Int {
            // Bot config version 4, against the base 1.
            return 4
        }
        override fun botThinkingProfile(): BotThinkingProfile {
            return BotThinkingProfile.MEDIUM
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun badgesSyncEnabled(): Boolean {
            return true
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun ggAchievementsEnabled(): Boolean {
            return false
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun priorityCountries(): Set<String> {
            // Country set for this game; callers get a Set here instead of the base null.
            return setOf("IT", "BR", "RU", "UA", "FR", "TH", "NG", "ZA", "ES", "PT")
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            // Variants above 14 need app version 27; 14 and below need none. The default 1 gives
            // 0, while 15 gives 27.
            return if (gameVariant > 14) 27 else 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://checkers.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://checkers.boardgames.example/join?rid=$roomId"
        }

        override fun leagueStartDateMillis(): Long {
            // There is no timeZone override, so this fixed instant is paired with the device's
            // default zone from the base.
            return 1767591000000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_checkers_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_checkers_online_invite"
                else -> "selrivio_checkers_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_checkers_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, CHESS(7, "Chess"){

        // CHESS (id 7) is the only constant whose ELO state comes from remote config:
        // isEloEnabled, showEloLeaderboard and showGlobalElo all read SDKRemoteConfigHelper on
        // each call. It also has custom draw texts, the HIGH bot thinking profile and a
        // transaction migration version.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean
            get() = SDKRemoteConfigHelper.isEloEnabled()
        override val isEloSupported: Boolean
            get() = true
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 400L
        }

        override fun eloLeaderboardId(gameVariant: Int) = "chess_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("chess_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            // Remote config decides whether the ELO board is shown; leaderboardTabs below combines
            // this with isEloEnabled.
            return SDKRemoteConfigHelper.showEloLeaderBoard()
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v7"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("chess_gelo")
        }
        override fun showGlobalElo(): Boolean {
            // Global ELO visibility is also decided by remote config.
            return SDKRemoteConfigHelper.showGlobalElo()
        }
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "chess_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "chess_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("chess_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            val list = SDKRemoteConfigHelper.leaderboardTabs(this)
            // The ELO tab is only kept when ELO and its leaderboard are both enabled
            if (!isEloEnabled || (isEloEnabled && !showEloLeaderboard())) {
                // The ELO tab is kept only when both flags are true. Enabled false removes it,
                // enabled true with the board hidden removes it, and both true leaves the remote
                // list unchanged.
                list.remove(LeaderboardType.ELO_LEADERBOARD)
            }
            return list
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "chess_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("chess_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "chess_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("chess_monthly")
        }
        override fun minSupportedSDKVersionBotMatch(): Int {
            return 111
        }
        override fun minSupportedSDKVersionPlayerElo(): Int {
            return 111
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun botConfigVersion(): Int {
            // Bot config version 2, paired with the HIGH thinking profile below. CHESS is the only
            // constant using HIGH.
            return 2
        }

        override fun botThinkingProfile(): BotThinkingProfile {
            return BotThinkingProfile.HIGH
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            // Five draw methods map to four strings, with both stalemate methods sharing one. Any
            // other method, including results that are not draws, falls through to the empty
            // string below.
            when(drawMethod){
                // These look-ups read the SDK context, so this must be called after SelriVioSDK has
                // a context set.
                SDKGameResultMethod.DRAW_MAX_MOVES_WITHOUT_SUCCESS -> return SelriVioSDK.getInstance().appContext.getString(R.string.chess_draw_50)
                SDKGameResultMethod.DRAW_THREEFOLD_REPETITION -> return SelriVioSDK.getInstance().appContext.getString(R.string.chess_draw_rep)
                SDKGameResultMethod.CHESS_DRAW_NO_MATE -> return SelriVioSDK.getInstance().appContext.getString(R.string.chess_draw_no_mate)
                SDKGameResultMethod.CHESS_PLAYER_ONE_STALEMATE -> return SelriVioSDK.getInstance().appContext.getString(R.string.chess_draw_stalemate)
                // The second player's stalemate reads the same string as the first player's.
                SDKGameResultMethod.CHESS_PLAYER_TWO_STALEMATE -> return SelriVioSDK.getInstance().appContext.getString(R.string.chess_draw_stalemate)
                else -> {}
            }
            return ""
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        override fun badgesSyncEnabled(): Boolean {
            return true
        }

        override fun ggAchievementsEnabled(): Boolean {
            return false
        }

        override fun nativeAdSupported(): Boolean {
            return false
        }

        override fun priorityCountries(): Set<String> {
            return setOf("IN", "US", "BR", "IT", "ZA", "AR", "ID", "ES", "UA", "CO")
        }
        override fun transactionSyncEnabled(): Boolean {
            // Transaction sync is on, and the migration version below applies alongside it.
            return true
        }

        override fun transactionMigrationOldAppVersion(): Int {
            // The only constant returning a nonzero value here; the base gives 0.
            return 58
        }
        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://chess.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://chess.boardgames.example/join?rid=$roomId"
        }

        override fun leagueStartDateMillis(): Long {
            return 1767332678199L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, WATERSORT(8, "WaterSort"){

        // WATERSORT (id 8) turns online games off and uses the OFFLINE profile. It has no league
        // challenge, no badge reveals, no league badge sync and no client badge upload, and its
        // room links and texts are empty. It uses sign-in version 2 and a three-column avatar
        // grid.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        // Turns on the login reward hint described at the base declaration. UNBLOCK_CAR,
        // UNBLOCK_IT, NUMPUZZ, BALLSORT, SUDOKU and ARROW_PUZZLE do the same.
        override fun canShowForRewardPointsInLogin() : Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        // A getter returning false, which behaves like the stored false in other constants.
        override val isEloEnabled: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }

        override fun eloLeaderboardId(gameVariant: Int) = "watersort_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("watersort_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("watersort_gelo")
        }
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "watersort_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "watersort_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("watersort_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "watersort_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("watersort_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "watersort_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("watersort_monthly")
        }

        override fun keepGuestNameOnLink(): Boolean {
            // Overrides the base false; ARROW_PUZZLE and CARROM also return true.
            return true
        }

        override val isAvatarSupported: Boolean
            get() = true

        override fun avatarGridColumns(): Int {
            // Three avatar columns instead of the base five; ARROW_PUZZLE uses three as well.
            return 3
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun nativeAdSupported(): Boolean {
            return false
        }
        override fun singleInterstitialUnit(): Boolean {
            return true
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            // Draw stats are off, which the base already returns.
            return false
        }

        override fun badgesSyncEnabled(): Boolean {
            return true
        }
        override fun onlineGameSupported(): Boolean {
            // Online games are off, against the base true. Only this constant and ARROW_PUZZLE
            // turn them off.
            return false
        }
        override fun profileVariant(): ProfileVariant {
            // OFFLINE profile; SUDOKU and ARROW_PUZZLE also choose it.
            return ProfileVariant.OFFLINE
        }
        override fun showLeagueChallenge(): Boolean {
            return false
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }
        override fun signInVersion(): Int {
            // Version 2 makes isSignInV2 true, since the check is signInVersion() >= 2.
            return 2
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            // The room texts and links below are all empty strings. Unlike those of the constants
            // with rooms, none of them reads the SDK context.
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun revealsAchievementBadges(): Boolean {
            // This flag and the two badge flags below all turn off behaviour that the base leaves
            // on.
            return false
        }

        override fun ggAchievementsEnabled(): Boolean {
            // The achievement flag is on, while badge reveals above are off.
            return true
        }

        override fun syncLeagueBadgesToPlayGames(): Boolean {
            return false
        }

        override fun clientBadgeUploadAllowed(): Boolean {
            return false
        }
        override fun timeZone(): TimeZone {
            return TimeZone.getTimeZone("Asia/Kolkata")
        }

        override fun leagueStartDateMillis(): Long {
            return 1793298600000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, TIGER_AND_GOATS(9, "Tiger And Goats"){
        // TIGER_AND_GOATS (id 9) has one variant, no avatars and a _v4 product key, the only
        // constant using that suffix. Transaction sync stays off, and its tabs pass through
        // unfiltered.
        override fun gameVariantList(): List<Int> = Arrays.asList(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return true
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int) = "tigerandgoats_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("tigerandgoats_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v4"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("tigerandgoats_gelo")
        }
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "tigerandgoats_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "tigerandgoats_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("tigerandgoats_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // Lists five types, yet only PIECE and BOARD get headings below, so the other three
            // get an empty heading.
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "tigerandgoats_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("tigerandgoats_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "tigerandgoats_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("tigerandgoats_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://baaghchal.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://baaghchal.boardgames.example/join?rid=$roomId"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_tigerandgoats_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_tigerandgoats_online_invite"
                else -> "selrivio_tigerandgoats_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_tigerandgoats_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, TIC_TAC_TOE(10, "Tic Tac Toe"){

        // TIC_TAC_TOE (id 10) uses 18 as its default and only variant, the highest default among
        // the constants. It has a _v10 product key.
        override fun gameVariantList(): List<Int> = Arrays.asList(defaultGameVariant())
        // Every variant-taking method here ignores its argument, so passing 18 or any other value
        // gives the same result.
        override fun defaultGameVariant() = 18
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        // Kotlin infers Boolean from the false initializer.
        override val isEloEnabled = false
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int) = "tictactoe_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("tictactoe_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v10"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("tictactoe_gelo")
        }
        override fun showGlobalElo() = false
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "tictactoe_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "tictactoe_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("tictactoe_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            // Only BOARD and AVATARS have headings; REMOVE_ADS_PRODUCT and GEMS yield an empty
            // string.
            return when(productType){
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "tictactoe_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("tictactoe_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "tictactoe_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("tictactoe_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun priorityCountries(): Set<String> {
            // Seven country codes; the other country sets here hold ten or eleven.
            return setOf("IN", "BR", "US", "MX", "AR", "SA", "CO")
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://tictactoe.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://tictactoe.boardgames.example/join?rid=$roomId"
        }

        override fun leagueStartDateMillis(): Long {
            // The same instant as CHECKERS and DOMINOES.
            return 1767591000000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_tictactoe_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_tictactoe_online_invite"
                else -> "selrivio_tictactoe_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_tictactoe_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, DOMINOES(11, "Domines"){

        // DOMINOES (id 11) supports ELO without enabling it and turns the first-turn popup off. It
        // heads its board products as a theme, returns no login reward and hides draw stats. Its
        // bot and player-ELO minimums are 112, and its bot config version is 5.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun minSupportedSDKVersionBotMatch(): Int {
            // Since 116 >= 112, isBotMatchEnabled is true.
            return 112
        }
        override fun minSupportedSDKVersionPlayerElo(): Int {
            return 112
        }
        override fun largeAnchoredAdaptiveBannerSupported(): Boolean {
            return true
        }
        override val isAvatarSupported: Boolean
            get() = true
        override fun canShowFirstTurnPopup(): Boolean {
            // The only constant returning false here, which is the same as the base.
            return false
        }
        override fun showGameVariant(): Boolean {
            return true
        }
        override val isEloEnabled = false
        // A stored true, so ELO counts as supported while isEloEnabled above stays false.
        override val isEloSupported = true
        override fun initialElo(): Long {
            return 100L
        }
        override fun eloLeaderboardId(gameVariant: Int) = "dominoes_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("dominoes_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v5"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("dominoes_gelo")
        }
        override fun showGlobalElo() = false
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "dominoes_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "dominoes_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("dominoes_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                // BOARD products are headed with the theme string rather than the board string
                // that other constants use.
                IAMProductType.BOARD -> context.resources.getString(R.string.theme)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "dominoes_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("dominoes_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "dominoes_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("dominoes_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return false
        }
        override fun priorityCountries(): Set<String> {
            // Eleven codes, the largest country set in this enum.
            return setOf("ES", "BR", "PT", "US", "EG", "ID", "IN", "VE", "MX", "CO", "IQ")
        }
        override fun botConfigVersion(): Int {
            return 5
        }

        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://dominoes.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://dominoes.boardgames.example/join?rid=$roomId"
        }

        override fun leagueStartDateMillis(): Long {
            return 1767591000000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_dominoes_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_dominoes_online_invite"
                else -> "selrivio_dominoes_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_dominoes_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, BEAD_12(12, "Bead 12"){

        // BEAD_12 (id 12) shares SIXTEEN_BEAD's variants -1 and 2, its country set and its _v2
        // room strings. It sets no achievement flag and no large banner, and its minimum app
        // version is 0 for both variants.
        override fun gameVariantList(): List<Int> = Arrays.asList(-1, 2)
        override fun defaultGameVariant() = -1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return true
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = true
        override fun initialElo(): Long {
            return 400L
        }
        // One ELO id for both variants.
        override fun eloLeaderboardId(gameVariant: Int) = "bead12_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("bead12_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v7"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("bead12_gelo")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "bead12_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "bead12_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("bead12_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "bead12_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("bead12_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "bead12_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("bead12_monthly")
        }
        override fun showGlobalElo(): Boolean {
            return false
        }
        override fun showPeriodicLeaderboards(): Boolean {
            return false
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }

        override fun priorityCountries(): Set<String> {
            return setOf("IN", "BD", "SA", "PK", "AE", "MY", "NP", "OM", "QA", "US")
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun badgesSyncEnabled(): Boolean {
            return true
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return "https://bead12.boardgames.example/onlineinvite"
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_invite_code_v2)
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_join_room_code_v2)
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return "https://bead12.boardgames.example/join?rid=$roomId"
        }
        override fun timeZone(): TimeZone {
            return TimeZone.getTimeZone("Asia/Kolkata")
        }

        override fun leagueStartDateMillis(): Long {
            return 1764009000000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_12_bead_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_12_bead_online_invite"
                else -> "selrivio_12_bead_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_12_bead_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }, UNBLOCK_CAR(13, "Unblock_Car") {

        // UNBLOCK_CAR (id 13) sets every leaderboard id to the empty string and has empty room
        // links and texts. It keeps the base false for the game-start ad and turns off draw stats
        // and transaction sync. It still reads login rewards from the SDK.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        // Returns an empty id. The list forms below each hold one empty string, so they have size
        // 1 rather than 0.
        override fun eloLeaderboardId(gameVariant: Int) = ""
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // Three types per call, none of which has a branch in storeHeading below, so every
            // listed type gets an empty heading.
            return mutableListOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if (productData != null) {
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints: Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            // The room methods below all return empty strings, and none reads the SDK context.
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, UNBLOCK_IT(14, "UnblockIt") {

        // UNBLOCK_IT (id 14) has the same settings as UNBLOCK_CAR: empty leaderboard ids and room
        // links, a login reward read from the SDK, and no game-start ad.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int) = ""
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if (productData != null) {
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints: Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, NUMPUZZ(15, "Numpuzz") {

        // NUMPUZZ (id 15) follows UNBLOCK_CAR's pattern but adds PIECE products, the only type
        // given a heading in its storeHeading.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int) = ""
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // PIECE joins the three types that UNBLOCK_CAR lists.
            return mutableListOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                // Only PIECE gets a heading; every other type, AVATARS included, yields an empty
                // string.
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                else -> ""
            }
        }

        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if (productData != null) {
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints: Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    }, BALLSORT(16, "BallSort") {

        // BALLSORT (id 16) matches NUMPUZZ in every setting shown here, including the PIECE
        // heading.
        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun eloLeaderboardId(gameVariant: Int) = ""
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                else -> ""
            }
        }

        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if (productData != null) {
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints: Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    },

    /**
     * SUDOKU (id 17) has empty leaderboard ids and room links like UNBLOCK_CAR. It turns on the
     * game-start ad, uses the _v5 product key, and lists PIECE and BOARD with headings. It picks
     * the OFFLINE profile and turns off badge reveals.
     */
    SUDOKU(17, "Sudoku") {

        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override val isAvatarSupported: Boolean
            get() = false
        override fun initialElo(): Long {
            return 400L
        }
        // Enables the game-start ad, which UNBLOCK_CAR, UNBLOCK_IT, NUMPUZZ and BALLSORT leave
        // off.
        override fun gameStartAdSupported(): Boolean = true
        override fun eloLeaderboardId(gameVariant: Int) = ""
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }
        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v5"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return ""
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("")
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }

        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if (productData != null) {
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints: Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }

        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return false
        }

        override fun profileVariant(): ProfileVariant {
            return ProfileVariant.OFFLINE
        }

        override fun revealsAchievementBadges(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }
    },

    /**
     * ARROW_PUZZLE (id 18) shares WATERSORT's setup: no online games, OFFLINE profile, no league
     * challenge, badge flags off, sign-in version 2, three avatar columns, and a single
     * interstitial without native ads. It differs by carrying readable leaderboard ids and the _v5
     * product key, and by listing PIECE and BOARD products.
     */
    ARROW_PUZZLE(18, "Arrow Puzzle") {

        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun canShowForRewardPointsInLogin(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun keepGuestNameOnLink(): Boolean {
            return true
        }
        override fun eloLeaderboardId(gameVariant: Int) = "arrowpuzzle_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("arrowpuzzle_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }

        override fun defaultIAMProductsInsertedKey(): String {
            return "is_default_iam_products_inserted_v5"
        }
        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("arrowpuzzle_gelo")
        }
        override fun showGlobalElo() = false
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "arrowpuzzle_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "arrowpuzzle_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("arrowpuzzle_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.PIECE, IAMProductType.BOARD, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }
        // Readable weekly and monthly ids, which ignore the variant because there is only one.
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "arrowpuzzle_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("arrowpuzzle_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "arrowpuzzle_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("arrowpuzzle_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return false
        }

        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun badgesSyncEnabled(): Boolean {
            return true
        }

        override fun avatarGridColumns(): Int {
            return 3
        }

        override val isAvatarSupported: Boolean
            get() = true

        override fun ggAchievementsEnabled(): Boolean {
            return true
        }

        override fun singleInterstitialUnit(): Boolean {
            return true
        }

        override fun nativeAdSupported(): Boolean {
            return false
        }
        override fun onlineGameSupported(): Boolean {
            return false
        }

        override fun profileVariant(): ProfileVariant {
            return ProfileVariant.OFFLINE
        }

        override fun revealsAchievementBadges(): Boolean {
            return false
        }

        override fun showLeagueChallenge(): Boolean {
            return false
        }

        override fun signInVersion(): Int {
            return 2
        }

        override fun syncLeagueBadgesToPlayGames(): Boolean {
            return false
        }

        override fun clientBadgeUploadAllowed(): Boolean {
            return false
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }
        override fun timeZone(): TimeZone {
            return TimeZone.getTimeZone("Asia/Kolkata")
        }

        override fun leagueStartDateMillis(): Long {
            // The same instant and zone as CARROM.
            return 1791138600000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_chess_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_chess_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    },
    /**
     * CARROM (id 19) has one variant, empty room links and texts, sign-in version 2 and native ads
     * off. It keeps online games and the ONLINE profile from the base. Its PIECE heading is a
     * fixed literal.
     */
    CARROM(19, "Carrom") {

        override fun gameVariantList(): List<Int> = listOf(defaultGameVariant())
        override fun defaultGameVariant() = 1
        override fun gameStartAdSupported() = true
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }
        override fun showGameVariant(): Boolean {
            return false
        }
        override val isEloEnabled: Boolean = false
        override fun initialElo(): Long {
            return 400L
        }
        override fun keepGuestNameOnLink(): Boolean {
            return true
        }
        override fun eloLeaderboardId(gameVariant: Int) = "carrom_elo"
        override fun eloLeaderboardIds(): List<String> {
            return arrayListOf("carrom_elo")
        }
        override fun showEloLeaderboard(): Boolean {
            return false
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return arrayListOf("carrom_gelo")
        }
        override fun showGlobalElo() = false
        override fun globalEloLeaderboardId(gameVariant: Int): String {
            return "carrom_gelo"
        }
        override fun lifetimeLeaderboardId(gameVariant: Int): String {
            return "carrom_lifetime"
        }
        override fun lifeTimeLeaderboardIds(): List<String> {
            return arrayListOf("carrom_lifetime")
        }
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            // BOARD is listed before PIECE here, the reverse of the order in the other constants
            // that list both.
            return mutableListOf(IAMProductType.REMOVE_ADS_PRODUCT, IAMProductType.GEMS, IAMProductType.BOARD, IAMProductType.PIECE, IAMProductType.AVATARS)
        }
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when(productType){
                // The PIECE heading is the literal STRIKER rather than a resource, so it ignores
                // the Context and is the same in every language.
                IAMProductType.PIECE -> "STRIKER"
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }
        override fun weeklyLeaderboardId(gameVariant: Int): String {
            return "carrom_weekly"
        }
        override fun weeklyLeaderboardIds(): List<String> {
            return arrayListOf("carrom_weekly")
        }
        override fun monthlyLeaderboardId(gameVariant: Int): String {
            return "carrom_monthly"
        }
        override fun monthlyLeaderboardIds(): List<String> {
            return arrayListOf("carrom_monthly")
        }
        override fun minSupportedSDKVersionRematch(): Int {
            return 41
        }
        override fun loginRewardData(): LoginRewardData? {
            val productData = SelriVioSDK.getInstance().userLoginRewardProduct()
            if(productData != null){
                val iconId = IAMProductImageDrawable.drawableId(productData.imageDrawable)
                val imageDrawableId = iconId
                val rewardPoints : Long = productData.quantity + productData.extraQuantity
                return LoginRewardData(imageDrawableId, rewardPoints)
            }
            return null
        }
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return ""
        }
        override fun showDrawStats(): Boolean {
            return true
        }
        override fun transactionSyncEnabled(): Boolean {
            return true
        }

        override fun badgesSyncEnabled(): Boolean {
            return true
        }

        override fun ggAchievementsEnabled(): Boolean {
            return false
        }

        override val isAvatarSupported: Boolean
            get() = true

        override fun nativeAdSupported(): Boolean {
            return false
        }

        override fun signInVersion(): Int {
            // Version 2 makes isSignInV2 true.
            return 2
        }

        override fun minSupportedAppVersion(gameVariant: Int): Int {
            return 0
        }

        override fun createRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(gameVariant: Int): String {
            return ""
        }

        override fun roomShareUrl(gameVariant: Int): String {
            return ""
        }

        override fun roomShareText(gameVariant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(gameVariant: Int, roomId: String): String {
            return ""
        }
        override fun timeZone(): TimeZone {
            return TimeZone.getTimeZone("Asia/Kolkata")
        }

        override fun leagueStartDateMillis(): Long {
            return 1791138600000L
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "selrivio_carrom_default"
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_carrom_online_invite"
                else -> "selrivio_carrom_default"
            }
        }
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when(channel) {
                SDKNotificationChannel.DEFAULT -> "Default Notifications"
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }
        override fun notificationGroupId(group: SDKNotificationGroup): String {
            return "selrivio_carrom_default_group"
        }
        override fun notificationGroupName(group: SDKNotificationGroup): String {
            return "Important Notifications Group"
        }

    }
    /**
     * The semicolon ends the constant list; Kotlin requires it before the shared members that
     * follow.
     */
    ;

    /**
     * Each constant lists the variant values it plays. In every constant here, the value returned
     * by defaultGameVariant is among them.
     */
    abstract fun gameVariantList(): List<Int>

    abstract fun defaultGameVariant(): Int

    /**
     * The default argument is evaluated on the receiving constant, so a call without a variant
     * uses that constant's own defaultGameVariant: for ALIGN_IT_2, eloLeaderboardId() behaves like
     * eloLeaderboardId(-1). Overrides inherit this default and may not declare their own.
     */
    abstract fun eloLeaderboardId(gameVariant: Int = defaultGameVariant()): String

    abstract fun globalEloLeaderboardId(gameVariant: Int = defaultGameVariant()): String

    abstract fun lifetimeLeaderboardId(gameVariant: Int = defaultGameVariant()) : String

    /**
     * The list form of lifetimeLeaderboardId. ALIGN_IT_2 holds two entries, the empty-id constants
     * hold one empty string, and the rest hold one id.
     */
    abstract fun lifeTimeLeaderboardIds() : List<String>

    /**
     * Every constant overrides this: MANCALA, CHECKERS and DOMINOES return 100, and the rest
     * return 400.
     */
    open fun initialElo() = 400L

    open fun monthlyLeaderboardId(gameVariant: Int = defaultGameVariant()): String {
        // Picks an entry by position, so 0 gives align_monthly1 and 1 gives align_monthly2. Every
        // constant in this enum overrides it with its own ids.
        return listOf("align_monthly1", "align_monthly2")[gameVariant]
    }

    open fun weeklyLeaderboardId(gameVariant: Int = defaultGameVariant()): String {
        // The same positional pick for weekly ids, likewise overridden by every constant.
        return listOf("align_weekly1", "align_weekly2")[gameVariant]
    }

    /**
     * Declared nullable although every override returns a non-null String, so callers typed as
     * Client must still handle null.
     */
    open fun drawText(drawMethod: SDKGameResultMethod): String? {
        return ""
    }

    abstract fun roomShareUrl(gameVariant: Int = defaultGameVariant()) : String

    /**
     * An empty base text. The constants that override it also return the empty string.
     */
    open fun roomShareText(gameVariant: Int = defaultGameVariant()) : String {
        return ""
    }

    /**
     * Constants with rooms read their note texts from SDK resources; the others return empty
     * strings.
     */
    abstract fun sharableRoomNoteText(gameVariant: Int = defaultGameVariant()) : String

    abstract fun createRoomNoteText(gameVariant: Int = defaultGameVariant()) : String

    /**
     * Takes no default for the variant, so callers always pass one together with the room id.
     */
    abstract fun sharableRoomUrl(gameVariant: Int, roomId: String): String

    abstract fun eloLeaderboardIds() : List<String>

    abstract fun globalEloLeaderboardIds() : List<String>

    /**
     * Base 0. Every constant overrides it, and only SIXTEEN_BEAD and CHECKERS return a nonzero
     * value for some variants.
     */
    open fun minSupportedAppVersion(gameVariant: Int = defaultGameVariant()) : Int{
        return 0
    }

    /**
     * Each constant supplies this value. CHESS computes it from remote config on each read; all
     * others fix it at false.
     */
    abstract val isEloEnabled : Boolean

    /**
     * True only for MANCALA, CHECKERS, CHESS and DOMINOES. Of these, only CHESS can also report
     * isEloEnabled as true.
     */
    open val isEloSupported : Boolean
        get() = false

    /**
     * Base off. ALIGN_IT_2, SIXTEEN_BEAD, MANCALA, CHECKERS, CHESS, WATERSORT, BEAD_12,
     * ARROW_PUZZLE and CARROM turn it on.
     */
    open fun badgesSyncEnabled() = false

    abstract fun monthlyLeaderboardIds() : List<String>

    abstract fun weeklyLeaderboardIds() : List<String>

    /**
     * Every constant starts from SDKRemoteConfigHelper.leaderboardTabs(this). MANCALA, CHECKERS
     * and CHESS then remove the ELO tab unless ELO is both enabled and shown.
     */
    abstract fun leaderboardTabs() : List<LeaderboardType>

    abstract fun showEloLeaderboard() : Boolean

    /**
     * Only CHESS can return true, through remote config.
     */
    open fun showGlobalElo() = false

    /**
     * Base true; eight constants turn the weekly and monthly boards off.
     */
    open fun showPeriodicLeaderboards() = true

    open fun showPurchasedProductsInProfile() = true

    open fun showBadgesInProfile() = true

    /**
     * Base off; fourteen constants turn the game-start ad on.
     */
    open fun gameStartAdSupported() = false

    /**
     * Base false; every constant except DOMINOES overrides it to true.
     */
    open fun canShowFirstTurnPopup() = false

    open fun showGameVariant() = true

    /**
     * Base false; each constant states its own value.
     */
    open fun showDrawStats() = false

    /**
     * Paired with gameVariant below. The base treats leaderboards as shared across variants, and
     * only ALIGN_IT_2 overrides both methods.
     */
    open fun leaderboardPerGameVariant() : Boolean {
        return false
    }

    /**
     * Maps every leaderboard id, known or not, to the default variant.
     */
    open fun gameVariant(leaderboardId : String): Int {
        return defaultGameVariant()
    }

    /**
     * Base false; only MANCALA returns true.
     */
    open fun botMatchRandomFirstTurn(): Boolean {
        return false
    }

    /**
     * No constant overrides this, so chat translation is off for all of them.
     */
    open fun isChatTranslationEnabled(): Boolean = false

    // 116 is the SDK version compared against the client's minimum
    fun isBotMatchEnabled(): Boolean = 116 >= minSupportedSDKVersionBotMatch()

    /**
     * With a minimum of 110 this is true, since 116 >= 110; so it is with the default minimum of 0,
     * which a client that does not override it keeps.
     */
    fun isMatchmakingV2Enabled(): Boolean = 116 >= minSupportedSDKVersionMatchmakingV2()

    /**
     * Both sides of a game must meet the minimum; with the default of 0 every version qualifies,
     * so a client that does not override the minimum plays this mode.
     */
    fun isGamePlayV5Game(ownerSdkVersion: Int, joinerSdkVersion: Int): Boolean {
        // The minimum is read once, so both players are compared against the same value.
        val minRequired = minSupportedSDKVersionGamePlayV5()
        // Both players must pass. With THREE_MEN_MORRIS's 111, owner 116 and joiner 105 give
        // false. Every other constant keeps 0, so any non-negative versions pass.
        return ownerSdkVersion >= minRequired && joinerSdkVersion >= minRequired
    }

    /**
     * signInVersion() is 1 in the base and 2 for WATERSORT, ARROW_PUZZLE and CARROM, so only those
     * three return true.
     */
    fun isSignInV2(): Boolean = signInVersion() >= 2

    /** The same as [isSignInV2], for callers that read it as a property. */
    val isSignInV2: Boolean
        /**
         * A property named isSignInV2 compiles to a getter called isSignInV2(), which would clash
         * with the function above on the JVM. The JvmName gives the getter a distinct name.
         */
        @JvmName("isSignInV2Property") get() = isSignInV2()

    /**
     * No constant overrides this, so pill-shaped buttons are off for all of them.
     */
    open fun pillShapedButtons(): Boolean = false

    /** Whether the sign-in popup's hints show the login reward (SelectOpponentActivity's list). */
    open fun canShowForRewardPointsInLogin(): Boolean = false

    /** Whether the screens offer Facebook login and Facebook friends. */
    open fun isFBLoginEnabled(): Boolean = false

    /**
     * Nullable, where null means no login reward. THREE_MEN_MORRIS, MANCALA and DOMINOES always
     * return null; the rest read the SDK's current product.
     */
    abstract fun loginRewardData() : LoginRewardData?

    open fun defaultIAMProductsInsertedKey(): String {
        // The key for constants without their own. FOUR_IN_A_ROW, THREE_MEN_MORRIS, WATERSORT,
        // UNBLOCK_CAR, UNBLOCK_IT, NUMPUZZ, BALLSORT and CARROM use it.
        return "default_iam_products_inserted"
    }

    /**
     * Each constant returns a fresh mutable list, and every list includes REMOVE_ADS_PRODUCT, GEMS
     * and AVATARS.
     */
    abstract fun supportedInventoryProductsTypes() : List<IAMProductType>

    /**
     * Constants return the empty string for types they do not name. CARROM's PIECE heading ignores
     * the Context.
     */
    abstract fun storeHeading(productType: IAMProductType, context: Context): String

    /**
     * Null, not an empty set, when a constant has no list. Six constants override it with
     * two-letter country codes.
     */
    open fun priorityCountries(): Set<String>? {
        return null
    }

    /**
     * Base off; each constant states its own value.
     */
    open fun transactionSyncEnabled() = false

    /**
     * Base 0; CHESS alone returns 58.
     */
    open fun transactionMigrationOldAppVersion() : Int {
        return 0
    }

    /**
     * Base false; only MANCALA and CHECKERS turn this and guestLoginViaBackend on.
     */
    open fun autoGuestLegacy(): Boolean {
        return false
    }

    open fun guestLoginViaBackend(): Boolean {
        return false
    }

    /**
     * A minimum of 0 lets every SDK version pass the >= checks. THREE_MEN_MORRIS alone sets 111
     * here.
     */
    open fun minSupportedSDKVersionGamePlayV5() : Int {
        return 0
    }

    /**
     * Base 0. MANCALA returns 115, CHECKERS and CHESS 111, and DOMINOES 112. No helper in this
     * enum compares it.
     */
    open fun minSupportedSDKVersionPlayerElo() : Int {
        return 0
    }

    /**
     * Base 0. THREE_MEN_MORRIS alone sets 111, which isMatchmakingV2Enabled still accepts.
     */
    open fun minSupportedSDKVersionMatchmakingV2() : Int {
        return 0
    }

    /**
     * Base 0. The overrides are 111, 112 and 115, all at or below 116, so isBotMatchEnabled is
     * true for every constant.
     */
    open fun minSupportedSDKVersionBotMatch() : Int {
        return 0
    }

    /**
     * Base 1. CHECKERS returns 4, CHESS 2 and DOMINOES 5, while MANCALA states 1 explicitly.
     */
    open fun botConfigVersion() : Int {
        return 1
    }

    /**
     * Base MEDIUM; CHESS alone returns HIGH.
     */
    open fun botThinkingProfile(): BotThinkingProfile {
        return BotThinkingProfile.MEDIUM
    }

    /**
     * Base 0, but every constant overrides it with 41.
     */
    open fun minSupportedSDKVersionRematch() : Int {
        return 0
    }

    /**
     * Base false; SIXTEEN_BEAD, WATERSORT and ARROW_PUZZLE turn it on.
     */
    open fun ggAchievementsEnabled() = false

    /**
     * Base version 1; isSignInV2 is true only when this reaches 2.
     */
    open fun signInVersion(): Int {
        return 1
    }

    /**
     * Base true; WATERSORT, SUDOKU and ARROW_PUZZLE turn badge reveals off.
     */
    open fun revealsAchievementBadges(): Boolean {
        return true
    }

    /**
     * Base true; WATERSORT and ARROW_PUZZLE turn it off.
     */
    open fun syncLeagueBadgesToPlayGames(): Boolean {
        return true
    }

    /**
     * Base true; WATERSORT and ARROW_PUZZLE hide the league challenge.
     */
    open fun showLeagueChallenge(): Boolean {
        return true
    }

    /**
     * Base true; WATERSORT and ARROW_PUZZLE disallow it.
     */
    open fun clientBadgeUploadAllowed(): Boolean {
        return true
    }

    /**
     * Base false, but every constant overrides it with its own value.
     */
    open val isAvatarSupported: Boolean
        get() = false

    /**
     * Five columns unless a constant overrides it; WATERSORT and ARROW_PUZZLE use three.
     */
    open fun avatarGridColumns(): Int {
        return 5
    }

    open fun timeZone() : TimeZone {
        // The device's default zone, read on each call, so it follows the device's current
        // setting. Constants with a fixed league zone override this.
        return TimeZone.getDefault()
    }

    open fun leagueStartDateMillis() : Long {
        // The current clock time in epoch milliseconds, read on each call, so two calls give
        // different values. Constants with a fixed league start override it.
        return Date().time
    }

    /**
     * Base true; MANCALA, CHESS, WATERSORT, ARROW_PUZZLE and CARROM turn native ads off.
     */
    open fun nativeAdSupported() = true

    /**
     * Base false; SIXTEEN_BEAD and DOMINOES turn it on.
     */
    open fun largeAnchoredAdaptiveBannerSupported() = false

    /**
     * Base false; MANCALA, WATERSORT and ARROW_PUZZLE turn it on.
     */
    open fun singleInterstitialUnit() = false

    /**
     * Every constant overrides the channel and group methods, so these base bodies run only for a
     * constant without its own override. The default DEFAULT applies when the caller passes
     * nothing; an explicit null falls to else.
     */
    open fun notificationChannelId(
        channel: SDKNotificationChannel? = SDKNotificationChannel.DEFAULT
    ) : String {
        return when(channel) {
            // The channel id is built from the lowercased enum name, so renaming a constant
            // changes the id. For example, FOUR_IN_A_ROW would give
            // "selrivio_four_in_a_row_online_invite", while its own override returns a fixed
            // "selrivio_connect_4_..." string instead.
            SDKNotificationChannel.ONLINE_INVITE -> "selrivio_${leagueName}_online_invite"
            else -> "selrivio_${leagueName}_default"
        }
    }

    /**
     * Unlike the constants' fixed English names, the base reads localized resources.
     */
    open fun notificationChannelName(
        channel: SDKNotificationChannel? = SDKNotificationChannel.DEFAULT
    ) : String {
        return when(channel) {
            // The base name and description both read from the SDK context, so they need
            // SelriVioSDK to have a context set before they are called.
            SDKNotificationChannel.ONLINE_INVITE -> SelriVioSDK.getInstance().appContext.getString(R.string.sdk_online_invite_notification_channel_name)
            else -> SelriVioSDK.getInstance().appContext.getString(R.string.sdk_suggestion_notification_channel_name)
        }
    }
    /**
     * The description uses the same two resources as the name, so name and description are equal
     * in each case.
     */
    open fun notificationChannelDescription(
        channel: SDKNotificationChannel? = SDKNotificationChannel.DEFAULT
    ) : String {
        return when(channel) {
            SDKNotificationChannel.ONLINE_INVITE -> SelriVioSDK.getInstance().appContext.getString(R.string.sdk_online_invite_notification_channel_name)
            else -> SelriVioSDK.getInstance().appContext.getString(R.string.sdk_suggestion_notification_channel_name)
        }
    }

    open fun notificationGroupId(group: SDKNotificationGroup): String {
        // Derived from the lowercased enum name, so for MANCALA this gives
        // "selrivio_mancala_default_group", matching the string its override hard-codes.
        return "selrivio_${leagueName}_default_group"
    }
    /**
     * The base group name is read from a resource through the SDK context.
     */
    open fun notificationGroupName(group: SDKNotificationGroup): String {
        return SelriVioSDK.getInstance().appContext.getString(R.string.sdk_suggestion_notification_group_name)
    }

    /**
     * Base ONLINE; WATERSORT, SUDOKU and ARROW_PUZZLE choose OFFLINE.
     */
    open fun profileVariant() : ProfileVariant {
        return ProfileVariant.ONLINE
    }

    /**
     * Base true; WATERSORT and ARROW_PUZZLE turn online games off.
     */
    open fun onlineGameSupported() : Boolean {
        return true
    }

    /**
     * Kotlin's lowercase() uses the root locale, so the result does not depend on the device
     * language; TIC_TAC_TOE gives tic_tac_toe. The base channel and group ids are built from this
     * value.
     */
    val leagueName : String get() = name.lowercase()

    /**
     * Base false; WATERSORT, ARROW_PUZZLE and CARROM return true.
     */
    open fun keepGuestNameOnLink(): Boolean {
        return false
    }

}
