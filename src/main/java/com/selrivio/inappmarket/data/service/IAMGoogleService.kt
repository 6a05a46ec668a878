/*
 * Sells money products through Google Play Billing and turns paid purchases into stored gem
 * transactions. The client is built with this class as its purchase listener, and construction
 * connects, loads product details and picks up outstanding purchases. launchPurchaseFlow needs the
 * product's details already cached in productDetails and parks the caller's callback in
 * purchaseCallbacks. Play then reports through onPurchasesUpdated, which feeds handlePurchases and
 * grant; finishPurchase finally hands the result to that callback. Purchases found by
 * requeryPurchases take the same path and usually find no callback waiting.
 */
package com.selrivio.inappmarket.data.service

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.IAMSecurityUtils

/**
 * Money purchases through Google Play Billing: the store's money products (gem packs, remove
 * ads) are validated with the prices Play returns, bought through Play's purchase flow, checked
 * against the app's licence key and only then granted, acknowledged or consumed.
 */
class IAMGoogleService(private val context: Context) : PurchasesUpdatedListener {

    /** Told when a product query has finished, whatever its result. */
    interface ProductQueryRequestCallback {
        fun onProductQueryFinished()
    }

    /**
     * Pending purchases are enabled for one-time products, so Play can report PENDING purchases,
     * which handlePurchases skips until they are paid.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Filled only from successful detail queries; a product missing here cannot be launched, and a
     * purchase of it is granted with no price.
     */
    private val productDetails = HashMap<String, ProductDetails>()

    /** Callbacks of the purchase flows started and not finished yet, by product id. */
    private val purchaseCallbacks = HashMap<String, (IAMTransactionRequestError?) -> Unit>()

    init {
        // Both queries run only if this first connection succeeds. A failure is not retried here;
        // only later calls through connect() try again.
        connect { ready ->
            if (ready) {
                queryProductDetails {}
                requeryPurchases()
            }
        }
    }

    private fun connect(onResult: (Boolean) -> Unit) {
        if (billingClient.isReady) {
            onResult(true)
            return
        }
        try {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Any response other than OK counts as not ready.
                    onResult(result.responseCode == BillingClient.BillingResponseCode.OK)
                }

                // No reconnect is made here; the next call through connect() finds the client not
                // ready and starts the connection again.
                override fun onBillingServiceDisconnected() {}
            })
        } catch (e: Exception) {
            // A failure to start the connection is logged and reported as not ready, so callers
            // still get their result.
            IAMLoggingHelper.logException("IAMGoogleService", e)
            onResult(false)
        }
    }

    /** Asks Play for the details of the active money products and validates those it knows. */
    fun requestToQueryProductDetails(callback: ProductQueryRequestCallback) {
        connect { ready ->
            if (ready) {
                queryProductDetails { callback.onProductQueryFinished() }
            } else {
                callback.onProductQueryFinished()
            }
        }
    }

    private fun queryProductDetails(onFinished: () -> Unit) {
        val productIds = IAMHelperService.getActiveRealMoneyIAMProductIds()
        // With no active money products, Play is not asked at all and the caller is told at once.
        if (productIds.isEmpty()) {
            onFinished()
            return
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            })
            .build()
        billingClient.queryProductDetailsAsync(params) { result, detailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in detailsList) {
                    productDetails[details.productId] = details
                    // The formatted price is passed when Play returns a one-time offer; otherwise
                    // an empty string is passed.
                    IAMProductDao.markValidated(
                        details.productId,
                        details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                    )
                }
                // Products Play does not return stay unvalidated, and no refresh is posted when
                // none came back.
                if (detailsList.isNotEmpty()) {
                    SelriVioSDK.getInstance().postIAMDataRefresh(DataRefreshType.PRODUCT_SYNC)
                }
            }
            // Runs on every response code, so callers waiting on the query always resume.
            onFinished()
        }
    }

    /** Picks up purchases Play holds that are not granted yet (made elsewhere or interrupted). */
    fun requeryPurchases() {
        connect { ready ->
            if (ready) {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                ) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Non-OK results are dropped without a retry.
                        handlePurchases(purchases)
                    }
                }
            }
        }
    }

    /**
     * Starts Play's purchase flow for [product]; [callback] gets null once the purchase is paid,
     * verified and granted, or the reason it was not.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        product: IAMProduct,
        callback: (IAMTransactionRequestError?) -> Unit
    ) {
        val details = productDetails[product.productId]
        // A disconnected client and a product whose details were never loaded both give
        // BILLING_UNAVAILABLE without showing Play's flow.
        if (!billingClient.isReady || details == null) {
            callback(IAMTransactionRequestError.BILLING_UNAVAILABLE)
            return
        }
        // Stored before launching because the result arrives later through onPurchasesUpdated. A
        // second launch for the same product before the first ends replaces the stored callback.
        purchaseCallbacks[product.productId] = callback
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            // A flow Play refuses to show ends at once, removing the callback stored above.
            finishPurchase(product.productId, IAMTransactionRequestError.BILLING_UNAVAILABLE)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when {
            // Cancel and error results carry no purchases, so every waiting flow ends with the
            // same error. An OK result with a null list also falls to the else branch.
            result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->
                handlePurchases(purchases)
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                finishAllPurchases(IAMTransactionRequestError.REQUEST_CANCELLED)
            else -> finishAllPurchases(IAMTransactionRequestError.UNKNOWN_ERROR)
        }
    }

    /**
     * Grants each paid purchase whose signature matches the licence key. A pending (unpaid)
     * purchase grants nothing; a purchase that fails verification is refused.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // A pending purchase leaves its callback waiting until Play reports it again as
            // purchased or requeryPurchases finds it.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!IAMSecurityUtils.verifyPurchase(purchase.originalJson, purchase.signature)) {
                // Every product in a failed purchase ends with PURCHASE_NOT_VERIFIED, and none is
                // granted, acknowledged or consumed.
                purchase.products.forEach { finishPurchase(it, IAMTransactionRequestError.PURCHASE_NOT_VERIFIED) }
                continue
            }
            for (productId in purchase.products) {
                val product = IAMProductDao.getProductById(productId)
                // A product Play sold but the local catalogue lacks is refused without being
                // acknowledged or consumed.
                if (product == null) {
                    finishPurchase(productId, IAMTransactionRequestError.PRODUCT_NOT_AVAILABLE)
                    continue
                }
                grant(purchase, product)
            }
        }
    }

    private fun grant(purchase: Purchase, product: IAMProduct) {
        val sdk = SelriVioSDK.getInstance()
        val offer = productDetails[product.productId]?.oneTimePurchaseOfferDetails
        val transaction = IAMTransaction(
            orderId = purchase.orderId ?: purchase.purchaseToken,
            productId = product.productId,
            transactionId = purchase.purchaseToken,
            quantity = (product.quantity + product.extraQuantity) * purchase.quantity,
            isRecurringHolding = false,
            recurringHoldingId = 0,
            transactionType = IAMTransactionType.PURCHASE,
            transactionState = IAMTransactionState.ACKNOWLEDGE_IN_PROCESS,
            transactionTime = IAMDateUtils.currentTimeInMillis(),
            serverTransactionTime = 0,
            sdkVersion = 116,
            appVersion = sdk.clientCallback.appVersion()
        )
        transaction.upSyncPending = true
        // Price and currency come from the cached details; a purchase granted before the details
        // loaded gets 0 and an empty currency.
        transaction.priceAmountMicros = offer?.priceAmountMicros ?: 0L
        transaction.priceCurrencyCode = offer?.priceCurrencyCode ?: ""
        IAMTransactionDao.insertAllTransactions(listOf(transaction))

        // Only an OK response moves the row to ACKNOWLEDGED and stores it again. The refresh, the
        // sync and the null callback happen whatever Play answered.
        val onDone = { result: BillingResult ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                transaction.setTransactionState(IAMTransactionState.ACKNOWLEDGED)
                IAMTransactionDao.insertAllTransactions(listOf(transaction))
            }
            sdk.postIAMDataRefresh(DataRefreshType.BILLING_PURCHASE_UPDATE)
            sdk.syncIAMTransactions(forceSync = false)
            finishPurchase(product.productId, null)
        }
        // One-time products are acknowledged so they stay owned; other products are consumed so
        // they can be bought again.
        if (product.isOneTimeProduct) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { result -> onDone(result) }
        } else {
            billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { result, _ -> onDone(result) }
        }
    }

    private fun finishPurchase(productId: String, error: IAMTransactionRequestError?) {
        // Removing before invoking makes each callback run at most once; with no callback waiting,
        // as for requeried purchases, nothing happens.
        purchaseCallbacks.remove(productId)?.invoke(error)
    }

    private fun finishAllPurchases(error: IAMTransactionRequestError) {
        // The callbacks are copied and the map cleared before any runs, so a callback that starts
        // a new flow keeps its new entry and does not disturb the iteration.
        val callbacks = purchaseCallbacks.values.toList()
        purchaseCallbacks.clear()
        callbacks.forEach { it(error) }
    }

    companion object {
        /** The SDK's instance, for the store views (written in Java). */
        @JvmStatic
        fun instance(): IAMGoogleService = SelriVioSDK.getInstance().iamGoogleService()
    }
}
