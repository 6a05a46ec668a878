/*
 * Grants gems for products not bought with money, and credits a one-off gem amount carried over
 * from an older install. Both paths build or update an IAMTransaction and store it through
 * IAMTransactionDao marked for upload. They then post a data refresh and start a non-forced sync,
 * in that order. Reward, watch-ad and free grants for one product pile into a single recurring
 * row, while the migration grant is one row guarded by a preference flag. Both public methods are
 * synchronized, so two claims cannot read and grow the same row at once.
 */
package com.selrivio.inappmarket.data.service

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.entity.PurchaseRequestState
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.utils.IAMDateUtils

/**
 * Adds gems that are not paid for with money: rewards (daily reward, league, login), watch-ad
 * rewards and free products. Each product's gems are held in one recurring transaction per
 * device, whose quantity grows and whose recurringHoldingId counts the claims.
 */
object IAMGemsPurchaseService {

    /**
     * Preference key for the millis of IAMDateUtils.currentDate(), written after each daily reward
     * grant.
     */
    private const val DAILY_REWARD_CLAIM_DATE_KEY = "daily_reward_claim_date"
    /**
     * Preference flag set once the migration gems are stored; while it is true,
     * addGemsOnAppMigration always returns false.
     */
    private const val APP_MIGRATION_DONE_KEY = "iam_app_migration_gems_added"

    /**
     * Grants the request's product; [callback] gets null on success or the reason it was refused.
     * The daily rewards are granted once a day.
     */
    @Synchronized
    fun initiatePurchase(
        request: IAMGemsPurchaseRequest,
        callback: ((IAMTransactionRequestError?) -> Unit)?
    ) {
        // A request already IN_PROCESS returns at once without calling the callback. Both normal
        // exits below set FAILED or COMPLETED, so the same request object can be submitted again.
        if (request.getRequestState() == PurchaseRequestState.IN_PROCESS) return
        request.setRequestState(PurchaseRequestState.IN_PROCESS)
        val product = request.product
        val error = when {
            product.currency() != IAMCurrency.REWARDS &&
                product.currency() != IAMCurrency.WATCH_AD &&
                product.currency() != IAMCurrency.FREE -> IAMTransactionRequestError.PRODUCT_NOT_AVAILABLE
            // Only the two daily reward types are limited here; other rewards can be claimed any
            // number of times.
            isDailyReward(product.rewardType()) && IAMHelperService.isDailyRewardClaimed() ->
                IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED
            else -> null
        }
        if (error != null) {
            request.setRequestState(PurchaseRequestState.FAILED)
            callback?.invoke(error)
            return
        }
        val sdk = SelriVioSDK.getInstance()
        // The grant includes the bonus: quantity 50 with extraQuantity 10 grants 60 gems.
        val quantity = product.quantity + product.extraQuantity
        val orderId = IAMHelperService.recurringTransactionOrderId(product.productId, quantity)
        // An existing row with this id is grown in place. With 120 gems and recurringHoldingId 2,
        // a 60-gem claim leaves 180 gems and recurringHoldingId 3, stamped with the claim time.
        val transaction = IAMTransactionDao.getTransactionListByTransactionToken(listOf(orderId)).firstOrNull()
            ?.also {
                it.quantity += quantity
                it.recurringHoldingId += 1
                it.transactionTime = IAMDateUtils.currentTimeInMillis()
            }
            ?: IAMTransaction(
                orderId = orderId,
                productId = product.productId,
                transactionId = orderId,
                quantity = quantity,
                isRecurringHolding = true,
                recurringHoldingId = 1,
                transactionType = IAMTransactionType.PURCHASE,
                transactionState = IAMTransactionState.ACKNOWLEDGED,
                transactionTime = IAMDateUtils.currentTimeInMillis(),
                serverTransactionTime = 0,
                sdkVersion = 116,
                appVersion = sdk.clientCallback.appVersion()
            )
        // Set on both new and updated rows so the stored total is uploaded again by the sync
        // below.
        transaction.upSyncPending = true
        IAMTransactionDao.insertAllTransactions(listOf(transaction))
        if (isDailyReward(product.rewardType())) {
            // Written only after the transaction is stored, and only for the daily reward types.
            IAMPrefDao.saveLongVal(sdk.appContext, DAILY_REWARD_CLAIM_DATE_KEY, IAMDateUtils.currentDate().timeInMillis)
        }
        request.setRequestState(PurchaseRequestState.COMPLETED)
        sdk.postIAMDataRefresh(DataRefreshType.POST_PRODUCT_PURCHASE)
        sdk.syncIAMTransactions(forceSync = false)
        callback?.invoke(null)
    }

    /**
     * Adds the gems a user had in an older version of the app, once per install. Returns true when
     * they were added now.
     */
    @Synchronized
    fun addGemsOnAppMigration(gemsToAdd: Long): Boolean {
        val sdk = SelriVioSDK.getInstance()
        // Zero or negative amounts return false without setting the flag, so a later call with a
        // positive amount still adds gems.
        if (gemsToAdd <= 0 || IAMPrefDao.getBooleanValue(sdk.appContext, APP_MIGRATION_DONE_KEY)) return false
        // The order id depends only on the device, so each device's migration row always has the
        // same id.
        val orderId = "p_app_migration_d_${sdk.deviceId()}"
        val transaction = IAMTransaction(
            orderId = orderId,
            productId = "app_migration",
            transactionId = orderId,
            quantity = gemsToAdd,
            isRecurringHolding = false,
            recurringHoldingId = 0,
            transactionType = IAMTransactionType.PURCHASE,
            transactionState = IAMTransactionState.ACKNOWLEDGED,
            transactionTime = IAMDateUtils.currentTimeInMillis(),
            serverTransactionTime = 0,
            sdkVersion = 116,
            appVersion = sdk.clientCallback.appVersion()
        )
        transaction.upSyncPending = true
        IAMTransactionDao.insertAllTransactions(listOf(transaction))
        // The flag is set only after the insert, so an exception while storing leaves the
        // migration to be tried again.
        IAMPrefDao.saveBooleanValue(sdk.appContext, APP_MIGRATION_DONE_KEY, true)
        sdk.postIAMDataRefresh(DataRefreshType.APP_MIGRATION)
        sdk.syncIAMTransactions(forceSync = false)
        return true
    }

    /**
     * The plain daily reward and its doubled watch-ad variant share the once-a-day limit and the
     * claim-date write.
     */
    private fun isDailyReward(rewardType: IAMRewardType): Boolean =
        rewardType == IAMRewardType.DAILY_REWARD || rewardType == IAMRewardType.DAILY_WATCH_AD_2X_REWARD
}
