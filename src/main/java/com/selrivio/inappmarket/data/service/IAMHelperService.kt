/*
 * Serves as the in-app market's entry point, tying local product, transaction and preference
 * stores to the remote database and to inventory items that the SDK client supplies. The gem
 * balance is never stored: it is recomputed from the active transaction ledger, with purchases
 * adding and every other transaction type subtracting. Inventory views join client inventory
 * items, local product records and that balance to mark each item as owned, free, or reachable by
 * watching ads. Transaction sync depends on a signed-in user and a sign-in gate. A one-time ledger
 * cleanup and a one-time seeding of default products from encrypted JSON are each guarded by a
 * stored boolean flag.
 */
package com.selrivio.inappmarket.data.service

import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.DefaultIAMProductData
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.data.remote.IAMFirebaseRemoteDB
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.SecurityUtils
import com.selrivio.inappmarket.utils.ceilDiv
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.utils.DateUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import java.util.UUID
import kotlin.math.abs
import unnamed.JsonConverter

/**
 * Declares no mutable fields; all state lives in the DAOs, the preference store and the SDK
 * instance.
 */
object IAMHelperService {

    /**
     * Each branch ends with onSettled called at most once by this method. When the remote sync is
     * started, onSettled is handed to the remote database instead.
     */
    internal fun syncIAMTransactionList(forceSync: Boolean, onSettled: (() -> Unit)? = null) {
        val userId = SelriVioSDK.getInstance().userId()
        if (userId.isNullOrEmpty()) {
            // Without a user, v2 sign-in may hold the sync and resume it later.
            if (SelriVioSDK.getInstance().client.isSignInV2()) {
                val resumeKey = "iamSync"
                // A false result ends the call without invoking onSettled. The lambda reruns a
                // forced sync through the SDK and passes resume as its onSettled, so the caller's
                // callback is not carried into that rerun.
                val proceed = IdentityGateV2.proceedOrHold(
                    IdentityGateV2.Step.IAM, resumeKey
                ) { resume -> SelriVioSDK.getInstance().syncIAMTransactions(forceSync = true, onSettled = resume) }
                if (!proceed) return
            }
            onSettled?.invoke()
        } else if (forceSync || IAMTransactionDao.isTransactionUpSyncRequired()) {
            // When the legacy gate refuses, control falls out of the if, and onSettled is
            // called on that path.
            if (SelriVioSDK.getInstance().client.isSignInV2() || LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.IAM)) {
                // The remote database now owns onSettled, so this method must not call it too.
                IAMFirebaseRemoteDB.syncUserTransactionList(
                    userId = userId,
                    onSettled = onSettled
                )
                // Without this return, control would reach the onSettled call below and the
                // callback would fire twice.
                return
            }
            // Blocked by the legacy gate: nothing is synced and onSettled is called.
            onSettled?.invoke()
        } else {
            // A user exists but sync is neither forced nor needed, so the method settles at once.
            onSettled?.invoke()
        }
    }

    /**
     * The callback is passed through unchanged, and null is allowed.
     */
    fun downSyncIAMProductList(callback: IAMRequestCallback?) {
        IAMFirebaseRemoteDB.downSyncProductList(callback)
    }

    fun getActiveRealMoneyIAMProductIds(): List<String> {
        return IAMProductDao.getActiveProductIdsByCurrency(IAMCurrency.REAL_MONEY)
    }

    /**
     * Returns null when no validated product of this type exists. When there are several, the
     * first in DAO order is used, and the same holds for the sibling getters.
     */
    fun gameCustomProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.GAME_CUSTOM).firstOrNull()
    }

    fun hintProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.HINT).firstOrNull()
    }

    fun undoProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.UNDO).firstOrNull()
    }

    /**
     * The ID is deterministic. For product "gems10", quantity 3 and device D, it is
     * "p_gems10_q_3_d_D", so repeating the same product and quantity on one device gives the same
     * order ID.
     */
    fun recurringTransactionOrderId(productId: String, quantity: Long): String {
        return "p_${productId}_q_${quantity}_d_${SelriVioSDK.getInstance().deviceId()}"
    }

    fun getValidatedActiveProducts(productType: IAMProductType): List<IAMProduct> {
        return IAMProductDao.getValidatedActiveProducts(productType)
    }

    /**
     * Limited to GEMS products paid in REWARDS currency and matching the given reward type.
     */
    fun rewardProduct(rewardType: IAMRewardType): IAMProduct? {
        return IAMProductDao.getValidatedRewardProductByProductTypeAndCurrency(
            IAMProductType.GEMS,
            IAMCurrency.REWARDS,
            rewardType
        ).firstOrNull()
    }

    /**
     * Runs at most once per install, because the flag is saved only after corrections have been
     * inserted and a forced sync started. It caps migration purchases at 100 gems and then
     * balances the ledger with one correcting transaction when needed.
     */
    fun runCleanupTask() {
        val cp1 = IAMPrefDao.getBooleanValue(SelriVioSDK.getInstance().appContext, "iap_cleanup_jan_25_done")
        if (!cp1) {
            val allTransactions = IAMTransactionDao.getAllActiveTransactions()
            // With no active transactions the flag is not saved, so the whole check repeats on the
            // next call.
            if (allTransactions.isNotEmpty())
            {
                // This balance is taken before any quantity changes and is then reduced by hand
                // for each capped transaction, so it tracks the ledger as it will be after the
                // edits.
                var availableGems = getAvailableGems(allTransactions)
                val transactionList = mutableListOf<IAMTransaction>()
                val appVersion = SelriVioSDK.getInstance().clientCallback.appVersion()
                for (transaction in allTransactions) {
                    // Example: a migration purchase of 150 is cut to 100, and availableGems drops
                    // by 50.
                    if (transaction.transactionType() == IAMTransactionType.PURCHASE &&
                        transaction.productId == "app_migration" && transaction.quantity > 100) {
                        val x = transaction.quantity - 100
                        transaction.quantity = 100
                        // The changed transaction is marked for upload and re-inserted below along
                        // with any correction.
                        transaction.upSyncPending = true
                        transaction.appVersion = appVersion
                        availableGems -= x
                        transactionList.add(transaction)
                    }
                }
                // A negative balance gets a purchase of its magnitude plus 2. Example: a balance
                // of -30 yields a purchase of 32, leaving the ledger at +2.
                if (availableGems < 0) {
                    val orderId = "p_correction_${UUID.randomUUID()}"
                    val transaction = IAMTransaction(
                        orderId = orderId,
                        productId = "app_correction",
                        transactionId = orderId,
                        quantity = abs(availableGems) + 2,
                        isRecurringHolding = false,
                        recurringHoldingId = 0,
                        transactionType = IAMTransactionType.PURCHASE,
                        transactionState = IAMTransactionState.ACKNOWLEDGED,
                        transactionTime = SelriVioSDK.getInstance().serverTime(),
                        serverTransactionTime = 0,
                        116,
                        appVersion = SelriVioSDK.getInstance().clientCallback.appVersion()
                    )
                    // Marked pending so the forced sync below uploads it.
                    transaction.upSyncPending = true
                    transactionList.add(transaction)
                } else if (SelriVioSDK.getInstance().client == Client.SIXTEEN_BEAD && availableGems > 50) {
                    // Redeem the balance above 50 gems.
                    val key = UUID.randomUUID().toString()
                    val orderId = "p_correction_$key"
                    // availableGems is above 50 here, so abs leaves it unchanged. Example: a
                    // balance of 80 becomes a redeem of 30, leaving exactly 50.
                    var gemsToRedeem = abs(availableGems) - 50
                    val transaction = IAMTransaction(
                        orderId = orderId,
                        productId = "app_correction",
                        transactionId = orderId,
                        quantity = gemsToRedeem,
                        isRecurringHolding = false,
                        recurringHoldingId = 0,
                        transactionType = IAMTransactionType.REDEEM,
                        transactionState = IAMTransactionState.ACKNOWLEDGED,
                        transactionTime = SelriVioSDK.getInstance().serverTime(),
                        serverTransactionTime = 0,
                        116,
                        appVersion = SelriVioSDK.getInstance().clientCallback.appVersion()
                    )
                    transaction.upSyncPending = true
                    transactionList.add(transaction)
                }
                // Insertion comes before the forced sync so the pending rows are in storage when
                // syncing starts.
                IAMTransactionDao.insertAllTransactions(transactionList)
                SelriVioSDK.getInstance().syncIAMTransactions(forceSync = true)
                IAMPrefDao.saveBooleanValue(
                    SelriVioSDK.getInstance().appContext, "iap_cleanup_jan_25_done", true
                )
            }
        }
    }

    /**
     * Both overloads lock the same object monitor. The no-argument overload re-enters it, which is
     * allowed because the lock is reentrant.
     */
    @Synchronized
    fun getAvailableGems(
        activeTransactionList: List<IAMTransaction>
    ): Long {
        var availableGems = 0L
        // Any type other than PURCHASE subtracts. Example: purchases of 100 and 30 plus a redeem
        // of 50 give 80. An empty list gives 0.
        activeTransactionList.forEach { transaction ->
            if (transaction.transactionType() == IAMTransactionType.PURCHASE) {
                availableGems += transaction.quantity
            } else {
                availableGems -= transaction.quantity
            }
        }
        return availableGems
    }

    @Synchronized
    fun getAvailableGems(): Long {
        val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
        return getAvailableGems(activeTransactionList)
    }

    /**
     * Lists client-supported items of one type that are either active or already bought, paid in
     * GEMS or FREE currency. Items are sorted by sortingOrder, then by price, and each carries
     * watch-ad progress toward its price.
     */
    fun getClientSupportedActiveOrPurchasedInventoryProducts(
        productType: IAMProductType
    ): List<IAMUserProduct> {
        val supportedInventoryList =
            SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(productType)
        // If the client supplies duplicate product IDs, the last item wins; the key list drives
        // the product lookup.
        val supportedInventoryMap = supportedInventoryList.associateBy { it.productId() }
        val productIds = supportedInventoryMap.keys.toList()
        val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
        val activeProductList = IAMProductDao.getAllProducts(productIds)
            .sortedWith(
                compareBy<IAMProduct> { it.sortingOrder }.thenBy { it.price }
            )
        val availableGems = getAvailableGems(activeTransactionList)
        val watchAdProduct = watchAdProduct()
        var freeAdCount = 0L
        var hasNonFreePurchase = false
        // Without a watch-ad product, freeAdCount stays 0 and hasNonFreePurchase stays false.
        if (watchAdProduct != null) {
            hasNonFreePurchase = activeTransactionList.any {
                it.transactionType() == IAMTransactionType.PURCHASE && it.isRecurringHolding.not()
            }
            // This is the number of whole ads the current balance already covers. Example: ads
            // granting 10+5=15 gems and a balance of 40 give 2.
            freeAdCount =
                availableGems.floorDiv(watchAdProduct.quantity + watchAdProduct.extraQuantity)
        }
        val maxWatchAdRewardShowThreshold =
            IAMRemoteConfigHelper.inventoryWatchAdCutOff()

        val activeOrPurchasedInventoryList = mutableListOf<IAMUserProduct>()
        // Only key presence is used, so the choice between duplicate product IDs does not matter.
        val transactionProductMap = activeTransactionList.associateBy { it.productId }
        for (product in activeProductList) {
            if (product.currency() == IAMCurrency.GEMS ||
                product.currency() == IAMCurrency.FREE
            ) {
                val isPurchased = transactionProductMap.containsKey(product.productId)
                // A bought product stays listed even after it stops being active.
                if (product.status() == IAMProductStatus.ACTIVE || isPurchased) {
                    val inventoryItem = supportedInventoryMap[product.productId]
                    if (inventoryItem != null) {
                        // Example: a price of 60 with 15 gems per ad needs 4 ads. Long.MAX_VALUE
                        // marks products that no ad count can reach when no watch-ad product
                        // exists.
                        val adRewardCount = if (watchAdProduct != null) {
                            product.price.ceilDiv(
                                watchAdProduct.quantity + watchAdProduct.extraQuantity
                            )
                        } else {
                            Long.MAX_VALUE
                        }
                        // With 4 ads needed and 2 covered, this is 2. If the balance already
                        // covers more ads than needed, it is clamped to 0.
                        var gemsRequiredForFreeAd = adRewardCount - freeAdCount
                        if (gemsRequiredForFreeAd < 0) gemsRequiredForFreeAd = 0

                        val productId = product.productId
                        val productTitle = inventoryItem.productTitle()
                        val productImage = inventoryItem.productImage()
                        // FREE products count as owned even without a transaction.
                        val isAvailable =
                            isPurchased || product.currency() == IAMCurrency.FREE
                        // Offered only when the ad count is under the remote-config cut-off, and
                        // either ads are still needed or the user has made no non-recurring
                        // purchase.
                        val isAvailableWithExchange =
                            adRewardCount < maxWatchAdRewardShowThreshold
                                    && (gemsRequiredForFreeAd > 0 || hasNonFreePurchase.not())

                        // Progress is capped at the total. With 6 ads covered out of 4 the label
                        // reads "4/4", and with 2 of 4 it reads "2/4".
                        val currentCount = if (freeAdCount > adRewardCount) adRewardCount else freeAdCount
                        val productWatchAdRewardCount = "$currentCount/$adRewardCount"

                        val iamUserProduct = IAMUserProduct(
                            product = product,
                            productId = productId,
                            productTitle = productTitle,
                            productImage = productImage,
                            productType = productType,
                            isPurchased = isAvailable,
                            isAvailableWithExchange = isAvailableWithExchange,
                            gemsRequiredForFreeAd = gemsRequiredForFreeAd.toInt(),
                            productWatchAdRewardCount = productWatchAdRewardCount,
                            formattedPrice = product.formattedPrice
                        )
                        activeOrPurchasedInventoryList.add(iamUserProduct)
                    }
                }
            }
        }
        return activeOrPurchasedInventoryList
    }

    /**
     * Reuses the full inventory computation and keeps only FREE-currency entries.
     */
    fun getClientSupportedFreeInventoryProducts(
        productType: IAMProductType
    ): List<IAMUserProduct> {
        val validateInventoryProducts =
            getClientSupportedActiveOrPurchasedInventoryProducts(productType)
        return validateInventoryProducts.filter {
            it.product.currency() == IAMCurrency.FREE
        }
    }

    /**
     * Returns null when the product or its client inventory item is missing, or when the product
     * is neither owned nor active.
     */
    fun getClientSupportedInventoryProductByProductId(productId: String): IAMUserProduct? {
        val product = IAMProductDao.getProductById(productId)
        if (product != null) {
            val inventoryItem = SelriVioSDK.getInstance().clientCallback.inventoryItem(productId, product.productType())
            if (inventoryItem != null) {
                // Owned means either an active FREE product or any one-time transaction for this
                // ID. Owned entries skip the ad-progress calculation.
                val isPurchased = (product.currency() == IAMCurrency.FREE &&
                        product.status() == IAMProductStatus.ACTIVE) ||
                        IAMTransactionDao.getOneTimeTransactionByProductId(productId) != null

                if (isPurchased) {
                    return IAMUserProduct(
                        product = product,
                        productId = product.productId,
                        productTitle = inventoryItem.productTitle(),
                        productImage = inventoryItem.productImage(),
                        productType = product.productType(),
                        isPurchased = true,
                        isAvailableWithExchange = false,
                        gemsRequiredForFreeAd = 0,
                        productWatchAdRewardCount = "",
                        formattedPrice = product.formattedPrice
                    )
                } else if (product.status() == IAMProductStatus.ACTIVE) {
                    // Same watch-ad arithmetic as the list version, applied to this single
                    // product.
                    val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
                    val availableGems = getAvailableGems(activeTransactionList)
                    val watchAdProduct = watchAdProduct()
                    var freeAdCount = 0L
                    var hasNonFreePurchase = false
                    if (watchAdProduct != null) {
                        hasNonFreePurchase = activeTransactionList.any {
                            it.transactionType() == IAMTransactionType.PURCHASE && it.isRecurringHolding.not()
                        }
                        freeAdCount =
                            availableGems.floorDiv(watchAdProduct.quantity + watchAdProduct.extraQuantity)
                    }
                    val adRewardCount = if (watchAdProduct != null) {
                        product.price.ceilDiv(
                            watchAdProduct.quantity + watchAdProduct.extraQuantity
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    var gemsRequiredForFreeAd = adRewardCount - freeAdCount
                    if (gemsRequiredForFreeAd < 0) gemsRequiredForFreeAd = 0

                    val maxWatchAdRewardShowThreshold =
                        IAMRemoteConfigHelper.inventoryWatchAdCutOff()
                    val isAvailableWithExchange =
                        adRewardCount < maxWatchAdRewardShowThreshold
                                && (gemsRequiredForFreeAd > 0 || hasNonFreePurchase.not())


                    val productWatchAdRewardCount =
                        "${if (freeAdCount > adRewardCount) adRewardCount else freeAdCount}/$adRewardCount"


                    return IAMUserProduct(
                        product = product,
                        productId = product.productId,
                        productTitle = inventoryItem.productTitle(),
                        productImage = inventoryItem.productImage(),
                        productType = product.productType(),
                        isPurchased = false,
                        isAvailableWithExchange = isAvailableWithExchange,
                        gemsRequiredForFreeAd = gemsRequiredForFreeAd.toInt(),
                        productWatchAdRewardCount = productWatchAdRewardCount,
                        formattedPrice = product.formattedPrice
                    )
                } else {
                    return null
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Maps each supported product ID to a transaction. When several transactions share an ID,
     * associateBy keeps the last one in DAO order.
     */
    fun getClientSupportedInventoryProductPurchaseMap(
        productType: IAMProductType
    ): Map<String, IAMTransaction> {
        val supportedInventoryList =
            SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(productType)
        val productIds = supportedInventoryList.map { it.productId() }
        return IAMTransactionDao.getTransactionListByProductIds(productIds).associateBy {
            it.productId
        }
    }

    /**
     * Counts transactions, not distinct products, across PIECE, BOARD and AVATARS items.
     */
    internal fun getClientSupportedInventoryProductPurchaseCount(): Int {
        val productIds = mutableListOf<String>()
        productIds.addAll(
            SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(
                IAMProductType.PIECE
            ).map { it.productId() }
        )
        productIds.addAll(
            SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(
                IAMProductType.BOARD
            ).map { it.productId() }
        )
        productIds.addAll(
            SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(
                IAMProductType.AVATARS
            ).map { it.productId() }
        )
        return IAMTransactionDao.getTransactionListByProductIds(productIds).size
    }

    fun watchAdProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductTypeAndCurrency(
            IAMProductType.GEMS,
            IAMCurrency.WATCH_AD
        ).firstOrNull()
    }

    /**
     * Adds each matching transaction's recurringHoldingId to the count. An empty ID list or no
     * matches gives 0.
     */
    fun dailyRewardClaimCount(productIds: List<String>): Int {
        var count = 0
        val transactionList = IAMTransactionDao.getTransactionListByProductIds(
            productIds
        )
        for (transaction in transactionList) {
            count += transaction.recurringHoldingId
        }
        return count
    }

    private const val DAILY_REWARD_CLAIM_DATE_KEY =
        "daily_reward_claim_date"

    /**
     * True when DateUtils.daysBetween, from the stored claim time to the current date, is zero or
     * negative.
     */
    fun isDailyRewardClaimed(): Boolean {
        val lastClaimedDate = IAMPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext, DAILY_REWARD_CLAIM_DATE_KEY
        )
        return DateUtils.daysBetween(lastClaimedDate, DateUtils.currentDate().timeInMillis) <= 0
    }

    private const val IAP_FULLSCREEN_SPOT_SHOW_TIME_KEY = "iap_fullscreen_spot_show_time"

    /**
     * Returns whatever long value the preference store holds for the key, in the same milliseconds
     * that markIAPFullscreenSpotShown writes.
     */
    fun iapFullscreenSpotShowTime(context: Context): Long {
        return IAMPrefDao.getLongValue(context, IAP_FULLSCREEN_SPOT_SHOW_TIME_KEY)
    }

    fun markIAPFullscreenSpotShown(context: Context) {
        IAMPrefDao.saveLongVal(
            context,
            IAP_FULLSCREEN_SPOT_SHOW_TIME_KEY, DateUtils.currentDateTimeMillis()
        )
    }

    /**
     * Always false in debug mode. Otherwise a "remove_ads" transaction that is acknowledged or
     * still being acknowledged counts as purchased.
     */
    fun isRemoveAdsPurchased(): Boolean {
        return SelriVioSDK.getInstance().clientCallback.debugMode().not() &&
                IAMTransactionDao.getActiveTransactionByProductId(
                    "remove_ads",
                    listOf(
                        IAMTransactionState.ACKNOWLEDGED.id(),
                        IAMTransactionState.ACKNOWLEDGE_IN_PROCESS.id()
                    )
                ) != null
    }

    fun removeAdsProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.REMOVE_ADS_PRODUCT).firstOrNull()
    }

    /**
     * Only weekly and monthly league rewards produce entries; any other reward type gets an empty
     * list.
     */
    fun getLeagueRewardUserProducts(rewardType: IAMRewardType): List<Pair<LeagueRewardProduct, IAMProduct>> {
        if (rewardType == IAMRewardType.WEEKLY_LEAGUE_REWARD || rewardType == IAMRewardType.MONTHLY_LEAGUE_REWARD) {
            val productIds = LeagueRewardProduct.getProductIdsByRewardType(rewardType)
            val products = IAMProductDao.getProductListByIds(productIds)
            val metaDataMap =
                LeagueRewardProduct.getProductsByRewardType(rewardType).associateBy { it.productId() }
            // Largest total grant first, counting quantity plus extraQuantity. The !! makes each
            // returned product need metadata from getProductsByRewardType, or a
            // NullPointerException is thrown.
            return products.sortedByDescending { it.quantity + it.extraQuantity }
                .map { Pair(metaDataMap[it.productId]!!, it) }
        } else {
            return emptyList()
        }
    }

    /**
     * Seeds the default product catalog at most once per client key. An empty string just sets the
     * flag without inserting anything.
     */
    fun insertDefaultIamProductList(
        context: Context,
        encryptedJson: String,
        retryNum: Int = 0
    ) {
        // The flag is per client, so each client value seeds its own catalog once.
        if (IAMPrefDao.getBooleanValue(context, SelriVioSDK.getInstance().client.defaultIAMProductsInsertedKey())) {
            return
        }
        try {
            if (encryptedJson.isNotEmpty()) {
                val json = SecurityUtils.decrypt(encryptedJson)
                val defaultItem = JsonConverter().fromJson(
                    DefaultIAMProductData::class.java,
                    json
                )
                IAMProductDao.insertAll(defaultItem.buildIamProductList())
            }
            // Set only after decryption, parsing and insertion have all succeeded.
            IAMPrefDao.saveBooleanValue(context, SelriVioSDK.getInstance().client.defaultIAMProductsInsertedKey(), true)
            return
        } catch (e: IllegalBlockSizeException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: IllegalArgumentException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: BadPaddingException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: InvalidKeyException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: NoSuchAlgorithmException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: NoSuchPaddingException) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: Exception) {
            IAMLoggingHelper.logException("IAMHelperService", e)
        } catch (e: OutOfMemoryError) {
            // The logger accepts an Exception, so the error is wrapped using only its message.
            IAMLoggingHelper.logException(
                "IAMHelperService",
                Exception(e.message)
            )
        }
        if (retryNum <= 2) { // retry up to 3 times
            insertDefaultIamProductList(context, encryptedJson, retryNum + 1)
            return
        }
        // After the final failed attempt the flag is set anyway, so the same input is not tried
        // again on later calls.
        IAMPrefDao.saveBooleanValue(context, SelriVioSDK.getInstance().client.defaultIAMProductsInsertedKey(), true)
    }
}
