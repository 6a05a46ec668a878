/*
 * Pulls product data and exchanges transaction data with a remote callable endpoint, storing
 * results through the local DAOs. downSyncProductList checks a one-time init flag, then a TTL
 * measured from the last recorded sync, then a 60-second lock kept as a start time in preferences,
 * before it sends a request and stores the parsed products. syncUserTransactionList uses the same
 * lock pattern under its own preference key, uploads pending transactions and merges the returned
 * list into storage. productSyncSettled clears the product lock and the in-memory flag together
 * and tells CrossSell the sync is idle. The two debug-only methods fetch products without touching
 * storage and return them encrypted.
 */
package com.selrivio.inappmarket.data.remote

import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.DefaultIAMProductData
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductSyncRequest
import com.selrivio.inappmarket.data.entity.IAMProductSyncResponse
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncRequest
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncResponse
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.SecurityUtils
import com.selrivio.sdk.client.signin.SignInFlows
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.xsell.CrossSell
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import com.selrivio.SelriVioSDK
import unnamed.JsonConverter
import unnamed.RequestStore
import java.util.Calendar
import kotlin.math.abs

/**
 * Object responsible for syncing product and transaction data
 * between local database and Firebase server.
 */
object IAMFirebaseRemoteDB {

    /**
     * A recorded start time less than this many whole seconds from now counts as a sync still
     * running.
     */
    private const val LOCK_TIME_IN_SEC = 60

    /**
     * In-memory flag that is set while a product down sync request is running.
     */
    @Volatile
    private var productSyncInFlight: Boolean = false

    /**
     * Downloads and syncs product data from Firebase.
     *
     * @param callback Optional callback for success or failure.
     */
    @Synchronized
    fun downSyncProductList(
        callback: IAMRequestCallback?
    ) {
        val iamPrefDao = IAMPrefDao
        // Until the default products have been inserted, no sync is attempted and the caller
        // always gets a failure.
        val initDone = iamPrefDao.getBooleanValue(
            SelriVioSDK.getInstance().appContext,
            SelriVioSDK.getInstance().client.defaultIAMProductsInsertedKey()
        )
        if (!initDone) {
            callback?.onFailure()
            return
        }

        fun currentDateTimeMillis(): Long {
            return Calendar.getInstance().timeInMillis
        }

        val fields = CrossSell.productSyncFields()
        // Picks the TTL. With no cross-sell fields it uses the product TTL. With refreshEarly it
        // uses 0, so only a stored time later than now blocks the sync. Otherwise it uses the
        // cross-sell campaign TTL.
        val minTimeInterval: Long =
            if (fields == null) IAMRemoteConfigHelper.productSyncTtlMillis()
            else if (fields.refreshEarly) 0L
            else IAMRemoteConfigHelper.xsellCampaignSyncTtlMillis()
        val lastSyncTime = iamPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext,
            "iam_product_last_down_sync_time"
        )
        // Example: now 10,000,000 ms and TTL 3,600,000 gives a threshold of 6,400,000. A last sync
        // at 7,000,000 returns early, and one at 6,000,000 goes on to the lock check.
        if (lastSyncTime > currentDateTimeMillis() - minTimeInterval) {
            // Skipped: still within the product or cross-sell sync TTL (0 when refreshing early).
            if (!productSyncInFlight) {
                CrossSell.onProductSyncIdle()
            }
            callback?.onSuccess()
            return
        }

        val startTime = iamPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext,
            "iam_product_down_sync_start_time"
        )
        // A start time recorded by another call within the lock window means a request is treated
        // as running, so this call reports success without sending one. A cleared start time of 0
        // always counts as expired.
        if (!isLastSyncLockingTimeExpired(startTime)) {
            if (!productSyncInFlight) {
                CrossSell.onProductSyncIdle()
            }
            callback?.onSuccess()
            return
        }

        // The start time is stored before the request goes out, so any call made while it runs,
        // including after a process restart, sees the lock.
        iamPrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            "iam_product_down_sync_start_time",
            DateUtils.currentDateTimeMillis()
        )
        productSyncInFlight = true

        // The request carries the newest local product modification time. The cross-sell flag,
        // country code and locale are filled in only when cross-sell fields exist, and are null
        // otherwise.
        val lastProductModifyTime = IAMProductDao.lastModificationTime()
        RequestStore.getInstance()
            .callable(SDKRequest.PRODUCT_SYNC.url)
            .call(
                JsonConverter().toJson(
                    IAMProductSyncRequest(
                        lastProductModifyTime,
                        116,
                        if (fields != null) true else null,
                        fields?.countryCode,
                        fields?.locale
                    )
                )
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Parsing, database writes and callbacks run in a coroutine on externalScope,
                    // not on the task listener's thread.
                    SelriVioSDK.getInstance().externalScope.launch {
                        try {
                            // A parse failure is logged and becomes null, which leads to the
                            // failure callback.
                            val response = try {
                                JsonConverter().fromJson(
                                    IAMProductSyncResponse::class.java,
                                    task.result!!.data as String
                                )
                            } catch (e: Exception) {
                                IAMLoggingHelper.logException("IAMFirebaseRemoteDB", e)
                                null
                            }
                            if (response?.isSuccess == true) {
                                // Products are stored even when CrossSell rejects the response.
                                // Only the sync time stays unrecorded then, so the next call
                                // passes the TTL check again.
                                IAMProductDao.insertAll(response.productList)
                                // Cross-sell syncs record the sync time only when CrossSell accepts the response.
                                if (fields == null ||
                                    CrossSell.onProductSyncResponse(fields, response)
                                ) {
                                    IAMPrefDao.saveLongVal(
                                        SelriVioSDK.getInstance().appContext,
                                        "iam_product_last_down_sync_time",
                                        Calendar.getInstance().timeInMillis
                                    )
                                }

                                // Listeners are notified only when at least one product came back.
                                // An empty successful response still counts as a success.
                                if (response.productList.isNotEmpty()) {
                                    SelriVioSDK.getInstance().postIAMDataRefresh(
                                        DataRefreshType.PRODUCT_SYNC
                                    )
                                }
                                callback?.onSuccess()
                            } else {
                                callback?.onFailure()
                            }
                        } finally {
                            // Runs on every outcome, including exceptions thrown by the DAO or the
                            // callbacks, so the lock and the in-flight flag never stay set after
                            // the coroutine ends.
                            productSyncSettled()
                        }
                    }
                } else {
                    // On a failed task the lock is cleared before the caller hears of the failure.
                    productSyncSettled()
                    callback?.onFailure()
                }
            }
    }

    /**
     * Outside debug mode this returns an empty string. It skips the TTL, the lock and the
     * in-flight flag, and writes nothing to the DAOs. Exceptions from the call or from parsing
     * reach the caller. A successful list is wrapped in DefaultIAMProductData, serialized and then
     * encrypted.
     */
    suspend fun encryptedProductListDev(): String {
        if (!SelriVioSDK.getInstance().clientCallback.debugMode()) return ""

        val response = RequestStore.getInstance()
            .callable(SDKRequest.PRODUCT_SYNC.url)
            .call(
                JsonConverter().toJson(
                    IAMProductSyncRequest(
                        0L,
                        116
                    )
                )
            ).await()
        val res = JsonConverter().fromJson(
            IAMProductSyncResponse::class.java,
            response.data as String
        )

        return if (res.isSuccess) {
            val iamProductData = DefaultIAMProductData()
            iamProductData.addDefaultProduct(res.productList)
            val json = JsonConverter().toJson(iamProductData)
            SecurityUtils.encrypt(json)
        } else {
            ""
        }
    }

    /**
     * Works like encryptedProductListDev, but keeps only the products that pass the filter below.
     */
    suspend fun encryptedProductListDev2(
        filters: List<Pair<IAMProductType, IAMCurrency>>
    ): String {
        if (!SelriVioSDK.getInstance().clientCallback.debugMode()) return ""

        val response = RequestStore.getInstance()
            .callable(SDKRequest.PRODUCT_SYNC.url)
            .call(
                JsonConverter().toJson(
                    IAMProductSyncRequest(
                        0L,
                        116
                    )
                )
            ).await()
        val res = JsonConverter().fromJson(
            IAMProductSyncResponse::class.java,
            response.data as String
        )

        return if (res.isSuccess) {
            val iamProductList = res.productList

            // A product is kept only if its reward type is UNKNOWN_REWARD and its (productType,
            // currency) pair matches some entry in filters. Any other reward type is always
            // dropped, and an empty filters list yields no products.
            val filteredList =
                iamProductList.filter { iamProduct ->
                    when (iamProduct.rewardType()) {
                        IAMRewardType.UNKNOWN_REWARD -> {
                            filters.any {
                                iamProduct.productType() == it.first
                                        && iamProduct.currency() == it.second
                            }
                        }
                        else -> {
                            false
                        }
                    }
                }

            val iamProductData = DefaultIAMProductData()
            iamProductData.addDefaultProduct(filteredList)
            val json = JsonConverter().toJson(iamProductData)
            SecurityUtils.encrypt(json)
        } else {
            ""
        }
    }

    /**
     * The absolute difference is truncated to whole seconds. Example: 61,000 ms gives 61 > 60, so
     * it is expired, while 60,999 ms gives 60 and is not. A start time of 0 lies far in the past,
     * so it is always expired.
     */
    fun isLastSyncLockingTimeExpired(lastSyncTime: Long): Boolean {
        val diffInMilliSec = abs(DateUtils.currentDateTimeMillis() - lastSyncTime)
        val seconds = diffInMilliSec / 1000
        return seconds > LOCK_TIME_IN_SEC
    }

    /**
     * Triggers transaction sync and runs [onSettled] when the sync flow finishes
     * (after transaction sync, or without running it if sync no-ops because of lock/setting).
     */
    @Synchronized
    internal fun syncUserTransactionList(
        userId: String,
        onSettled: (() -> Unit)? = null
    ) {
        // Under sign-in v2, a false result from proceedOrHold ends the call without invoking
        // onSettled. The lambda handed over re-enters through syncIAMTransactions with its own
        // settle callback.
        if (SelriVioSDK.getInstance().client.isSignInV2() &&
            !IdentityGateV2.proceedOrHold(
                IdentityGateV2.Step.IAM,
                "iamSync",
                { settled: () -> Unit ->
                    SelriVioSDK.getInstance().syncIAMTransactions(true, settled)
                })
        ) {
            return
        }

        // While a sign-in request is pending, that request is sent instead and the sync settles
        // without contacting the endpoint.
        if (SignInHelper.isSignInRequestPending()) {
            SignInFlows.current.sendSignInRequest()
            onSettled?.invoke()
            return
        }

        if (!SelriVioSDK.getInstance().client.transactionSyncEnabled()) {
            onSettled?.invoke()
            return
        }

        val iamPrefDao = IAMPrefDao
        // Uses the same lock check as the product sync under a separate key. There is no in-memory
        // flag here, and the start time is never reset, so each run blocks the next one for the
        // full lock window.
        val startTime = iamPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext,
            "purchase_down_sync_start_time"
        )

        if (!isLastSyncLockingTimeExpired(startTime)) {
            onSettled?.invoke()
            return
        }

        iamPrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            "purchase_down_sync_start_time",
            DateUtils.currentDateTimeMillis()
        )

        val iamTransactionDao = IAMTransactionDao
        // Pending transactions are uploaded in the same request that asks for changes since the
        // last down-sync modification time.
        val pendingTransactionList = iamTransactionDao.getUpSyncPendingTransactionList()
        val lastTransactionSyncTime = iamTransactionDao.lastModificationTimeForDownSync()

        val request = IAMTransactionSyncRequest(
            userId,
            pendingTransactionList,
            lastTransactionSyncTime,
            116
        )
        RequestStore.getInstance()
            .callable(SDKRequest.PURCHASE_SYNC.url)
            .call(JsonConverter().toJson(request))
            .addOnCompleteListener { task ->
                try {
                    if (task.isSuccessful) {
                        val response = try {
                            JsonConverter().fromJson(
                                IAMTransactionSyncResponse::class.java,
                                task.result!!.data as String
                            )
                        } catch (e: Exception) {
                            IAMLoggingHelper.logException("IAMFirebaseRemoteDB", e)
                            null
                        }
                        if (response?.isSuccess == true) {
                            // Returned transactions with a zero price take their price and
                            // currency from the stored row that has the same token. Example: a
                            // stored row priced at 990,000 micros stays at 990,000 instead of
                            // being overwritten with 0. Rows with no stored match keep 0.
                            val subTransactions =
                                response.transactionList.filter { it.priceAmountMicros == 0L }
                            if (subTransactions.isNotEmpty()) {
                                val existing =
                                    IAMTransactionDao.getTransactionListByTransactionToken(
                                        subTransactions.map {
                                                    it
                                                        .token
                                        }
                                    ).associateBy { it.token }
                                subTransactions.forEach { subTransaction ->
                                    existing[subTransaction.token]?.let { existingTransaction ->
                                        subTransaction.priceAmountMicros = existingTransaction.priceAmountMicros
                                        subTransaction.priceCurrencyCode = existingTransaction.priceCurrencyCode
                                    }
                                }
                            }
                            // Every returned transaction is stored, including the zero-price ones
                            // left unmatched.
                            IAMTransactionDao.insertAllTransactions(response.transactionList)
                            if (response.transactionList.isNotEmpty()) {
                                // This refresh is posted on mainThreadScope, while the product
                                // refresh is posted from the externalScope coroutine.
                                SelriVioSDK.getInstance().mainThreadScope.launch {
                                    SelriVioSDK.getInstance().postIAMDataRefresh(
                                        DataRefreshType.TRANSACTION_SYNC
                                    )
                                }
                            }
                        } else {
                            // A response that failed to parse reaches this branch as null and gets
                            // logged a second time, as "Unknown error".
                            IAMLoggingHelper.logException(
                                "IAMFirebaseRemoteDB",
                                Exception(response?.errorMessage ?: "Unknown error")
                            )
                        }
                    } else {
                        IAMLoggingHelper.logException(
                            "IAMFirebaseRemoteDB",
                            task.exception
                        )
                    }
                } finally {
                    // onSettled runs once for every completed task, whether it succeeded, failed
                    // or threw.
                    onSettled?.invoke()
                }
            }
    }

    /**
     * Resets the stored start time to 0, which the lock check always treats as expired. It also
     * clears the flag and reports idle to CrossSell, so the next downSyncProductList call can
     * start right away if the TTL allows.
     */
    private fun productSyncSettled() {
        IAMPrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            "iam_product_down_sync_start_time",
            0L
        )
        productSyncInFlight = false
        CrossSell.onProductSyncIdle()
    }
}
