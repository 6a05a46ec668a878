package com.selrivio.sdk.callback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.app.TaskStackBuilder

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.selrivio.GameRootActivity
import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.Badge
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingTheme
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingTip
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.entity.OfflineStats
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.entity.SDKTheme

import com.selrivio.ads.AdType

/**
 * Host app hooks the SDK calls for app data, theming, ads, purchases, notifications and badges.
 */
interface ClientCallback {
    fun appVersion(): Int
    fun appName(): String
    fun appShareLink(): String
    fun firstAppOpenTimeMillis(): Long
    fun intentForScreenId(screenId: Int): Intent
    fun isSelectedGameVariantValid(gameMode: Int): Boolean
    fun appOpenAdLoaderSplashView(activity: Activity): View
    fun ensureAdsInitialized(activity: Activity)
    fun onAnalyticsEvent(event: String, params: MutableMap<String?, Any?>, logTag: String)
    fun onAnalyticsUserProperty(key: String, value: String)

    /**
     * The client wipes its own data of the outgoing account, then calls [callback].
     */
    fun onAccountSwitch(oldUid: String?, callback: () -> Unit)

    /**
     * Game data the server restored for the signed-in account; clients that keep none ignore it.
     */
    fun onGameDataRestored(gameData: String?) {}
    fun appShareText(): String
    fun debugMode(): Boolean
    fun sdkTheme() : SDKTheme
    fun onSignOut()
    fun onSignInSuccess(
        isNewUser: Boolean,
        oldAppVersion: Int
    )

    /**
     * Null when the client does not support this product id for the given type.
     */
    fun inventoryItem(productId: String, productType: IAMProductType): IAMInventoryItem?
    fun supportedInventoryItemList(productType: IAMProductType): List<IAMInventoryItem>
    fun handleBackPressInPurchaseFlow(purchaseView: View): Boolean

    fun showAdaptiveBannerAd(): Boolean
    fun admobAppId(): String

    /** The landscape banner's unit id; null for a client without a landscape banner. */
    fun admobLandscapeBannerAdUnitId(): String? = null

    /** A full-screen ad starts or ends: a client with background music pauses or resumes it. */
    fun onBackgroundMusicPause() {}
    fun onBackgroundMusicResume() {}

    fun lastPlayTime(): Long
    fun sessionCount(): Int

    fun showOfflineStats(context: Context)
    fun startOnlineGameFromBadges(context: Context)
    fun startOnlineGameFromLeague(context: Context)

    fun offlineStats(): OfflineStats

    fun avatarOldImage(avatarId: String) : String?

    fun gameVariantTitle(gameVariant: Int) : String
    fun gameVariantImage(gameVariant: Int) : Int

    fun pushNotificationDefaultIntent(notificationId: Int): Intent

    /** The variant an online invitation is for: its own, else the game's default. */
    fun invitationGameVariant(notification: PushNotification): Int =
        (notification.extras?.get(PushNotification.EXTRA_GAME_VARIANT) as? Number)?.toInt()
            ?: SelriVioSDK.getInstance().client.defaultGameVariant()
    fun notificationIconId(path: String): Int
    fun notificationSmallIconId(path: String): Int

    fun canRequestAds() : Boolean
    fun admobAdUnitId(adType: AdType) : String

    /**
     * Whether an in-app review may be requested now (given when it was last shown and when a
     * flow could last not be had), and the reason to report with it.
     */
    fun canRequestInAppReview(shownAt: Long, notShownAt: Long) : Pair<Boolean, String?>

    fun clientPushNotification(id: Int): FirebasePushNotificationType?

    fun logException(tag: String?, e: Exception?)

    /**
     * Returns null when the push carries no deeplink to open, so the caller falls back to its
     * default handling.
     */
    fun parseDeeplink(pushNotification: PushNotification, bundle: Bundle): TaskStackBuilder?

    fun badges() : List<Badge>
    fun badgeById(id: Int) : Badge?
    fun badgeCategories() : List<BadgeCategory>

    /**
     * Suspends, so it must be called from a coroutine and must not block the main thread.
     */
    suspend fun badgeComputationData(): Any?

    // Compose theme: the look of the SDK screens by id (ComposeColorId, ComposeDrawableId, card
    // modifiers 1001 and up). A client overrides the ids it themes and hands the rest to super.
    @Composable
    fun composeColor(id: Int): Color = ComposeThemeHelper.defaultColor(id)

    @Composable
    fun composeOptionalColor(id: Int): Color? = ComposeThemeHelper.defaultOptionalColor(id)

    @Composable
    fun composeModifier(id: Int): Modifier = ComposeThemeHelper.defaultModifier(id)

    fun composeDrawable(id: Int): Drawable? = ComposeThemeHelper.defaultDrawable(id)

    @Composable
    fun composePainter(id: Int): Painter? = ComposeThemeHelper.defaultPainter(id)

    @Composable
    fun composeOptionalPainter(id: Int): Painter? = ComposeThemeHelper.defaultOptionalPainter(id)

    /** The avatar rim's width as a fraction of the avatar's size. */
    fun avatarRimWidthFraction(): Float = 0f

    /** Null keeps the SDK's own league look. */
    fun leagueTheme(type: LeagueType): LeagueTheme? = null

    /** Null keeps the SDK's own matchmaking look. */
    fun matchmakingTheme(): MatchmakingTheme? = null

    fun matchmakingTips(): List<MatchmakingTip> = emptyList()

    // Hooks of the SDK's Compose host and screens.

    /** The variant the player has picked in the host app. */
    fun selectedGameVariant(): Int = SelriVioSDK.getInstance().client.defaultGameVariant()

    /** Lets the host pick the variant before a room or match; true when it took the request. */
    fun requestGameVariantSelection(activity: GameRootActivity, requestCode: Int): Boolean = false

    /** Starts the online game a room screen set up; [data] carries the room extras. */
    fun startOnlineGame(activity: GameRootActivity, data: Intent) {}

    /** True when the host shows [profile] its own way instead of the SDK popup. */
    fun showPlayerProfile(activity: Activity, profile: PlayerProfile): Boolean = false

    /** True when the host handles the league's "play now" itself. */
    fun onLeaguePlayNow(activity: Activity): Boolean = false

    // Cross-sell hooks.

    /** The campaign id an install was attributed to (null when the install came from no campaign). */
    fun onXsellAttribution(campaignId: String?) {}

    /** False keeps the home cross-sell popup from interrupting the player. */
    fun allowInterruptiveXsell(): Boolean = true

    /** Logos the app bundles, keyed by promoted app id (drawable resource ids). */
    fun bundledXsellLogos(): Map<Int, Int> = emptyMap()

    /** The host's switch for Google Play Games achievements (the client must support them too). */
    fun playGamesEnabled(): Boolean = true
}
