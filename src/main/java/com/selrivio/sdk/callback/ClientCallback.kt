package com.selrivio.sdk.callback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.app.u_2

import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.entity.OfflineStats
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.entity.SDKTheme

import gi.r_2

import ads.AdType

/**
 * Host app hooks the SDK calls for app data, theming, ads, purchases, notifications and badges.
 */
interface ClientCallback {
    fun appVersion(): Int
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

    fun lastPlayTime(): Long
    fun sessionCount(): Int

    fun showOfflineStats(context: Context)
    fun startOnlineGameFromBadges(context: Context)
    fun startOnlineGameFromLeague(context: Context)

    fun offlineStats(): OfflineStats

    fun avatarOldImage(avatarId: String) : String

    fun gameVariantTitle(gameVariant: Int) : String
    fun gameVariantImage(gameVariant: Int) : Int

    fun pushNotificationDefaultIntent(notificationId: Int): Intent?
    fun notificationIconId(path: String): Int
    fun notificationSmallIconId(path: String): Int

    fun canRequestAds() : Boolean
    fun admobAdUnitId(adType: AdType) : String

    /**
     * A null result means no in-app review may be requested now.
     */
    fun canRequestInAppReview() : r_2?

    fun clientPushNotification(id: Int): FirebasePushNotificationType

    fun logException(tag: String, e: Exception)

    /**
     * Returns null when the push carries no deeplink to open, so the caller falls back to its
     * default handling.
     */
    fun parseDeeplink(pushNotification: PushNotification, bundle: Bundle): u_2?

    fun badges() : List<Badge>
    fun badgeById(id: Int) : Badge?
    fun badgeCategories() : List<BadgeCategory>

    /**
     * Suspends, so it must be called from a coroutine and must not block the main thread.
     */
    suspend fun badgeComputationData(): Any?
}
