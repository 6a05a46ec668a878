/*
 * Reads every row of the stored purchase table into IAMPurchase objects. getAllPurchases runs one
 * query and walks the cursor, handing each row to buildOneTimeProductPurchaseDetails. That method
 * maps columns by name and fills defaults for the three later columns when the result set lacks
 * them. Any exception while reading is logged and ends the walk, so the caller gets only the rows
 * mapped before it.
 */
package com.selrivio.inappmarket.data.local

import com.selrivio.SelriVioSDK
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.entity.IAMPurchase
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.utils.IAMLoggingHelper

object IAMPurchaseDao {

    private const val TABLE_IAM_PURCHASE = "iam_product_purchase"

    private const val IAM_PURCHASE_ORDER_ID = "order_id"

    private const val IAM_PURCHASE_PRODUCT_ID = "product_id"

    private const val IAM_PURCHASE_PURCHASE_TOKEN = "purchase_token"

    private const val IAM_PURCHASE_QUANTITY = "quantity"

    private const val IAM_PURCHASE_PURCHASE_STATE = "purchase_state"

    private const val IAM_PURCHASE_PURCHASE_TIME = "purchase_time"

    private const val IAM_PURCHASE_LAST_MODIFICATION_TIME = "last_modification_time"

    private const val IAM_PURCHASE_SDK_VERSION = "sdk_version"

    private const val IAM_PURCHASE_APP_VERSION = "app_version"

    private fun buildOneTimeProductPurchaseDetails(cursor: Cursor): IAMPurchase {
        val orderId = cursor.getString(cursor.getColumnIndex(IAM_PURCHASE_ORDER_ID))
        val productId = cursor.getString(cursor.getColumnIndex(IAM_PURCHASE_PRODUCT_ID))
        val purchaseToken = cursor.getString(cursor.getColumnIndex(IAM_PURCHASE_PURCHASE_TOKEN))
        val quantity = cursor.getLong(cursor.getColumnIndex(IAM_PURCHASE_QUANTITY))
        // The stored integer is mapped back to a state. A value with no match makes the non-null
        // assertion throw, which aborts the rest of the read in getAllPurchases.
        val purchaseState = IAMTransactionState.valueOf(cursor.getInt(cursor.getColumnIndex(IAM_PURCHASE_PURCHASE_STATE)))!!
        val purchaseTime = cursor.getLong(cursor.getColumnIndex(IAM_PURCHASE_PURCHASE_TIME))
        // Older rows may lack these columns; fall back to defaults
        val lastModificationTime = if(cursor.getColumnIndex(IAM_PURCHASE_LAST_MODIFICATION_TIME) != -1) {
            cursor.getLong(cursor.getColumnIndex(IAM_PURCHASE_LAST_MODIFICATION_TIME))
        } else {
            0L
        }
        val sdkVersion = if(cursor.getColumnIndex(IAM_PURCHASE_SDK_VERSION) != -1) {
            cursor.getInt(cursor.getColumnIndex(IAM_PURCHASE_SDK_VERSION))
        } else {
            73
        }

        val appVersion = if(cursor.getColumnIndex(IAM_PURCHASE_APP_VERSION) != -1) {
            cursor.getInt(cursor.getColumnIndex(IAM_PURCHASE_APP_VERSION))
        } else {
            // With no stored app version, the version reported now by the client callback is used,
            // so such rows take the running app's version.
            SelriVioSDK.getInstance().clientCallback.appVersion()
        }

        return IAMPurchase(
            orderId, productId,
            purchaseToken, quantity, purchaseState,
            purchaseTime, lastModificationTime, sdkVersion, appVersion
        )
    }

    fun getAllPurchases(db: SQLiteDatabase): List<IAMPurchase> {
        val cursor = db.rawQuery("SELECT * FROM $TABLE_IAM_PURCHASE", null)
        val purchases: MutableList<IAMPurchase> = mutableListOf()
        cursor?.use {
            try {
                // An empty table skips the loop and yields an empty list.
                if (it.count > 0 && it.moveToFirst()) {
                    do {
                        purchases.add(buildOneTimeProductPurchaseDetails(it))
                    } while (it.moveToNext())
                }
            } catch (e: Exception) {
                IAMLoggingHelper.logException(IAMPurchase::class.java.simpleName, e)
            }
        }
        return purchases
    }

}
