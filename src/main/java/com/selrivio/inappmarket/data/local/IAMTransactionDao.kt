/*
 * Stores and queries wallet transactions in SQLite. Reads go through query(), ordered by
 * transaction time, and build() rebuilds each IAMTransaction including its sync and price fields.
 * The ACTIVE clause covers the same states as IAMTransactionState.isActive and filters the reads
 * that decide balance and ownership. Sync relies on two markers: rows with is_upsync_pending wait
 * to be sent, and the highest last_modification_time is where the next down-sync starts.
 */
package com.selrivio.inappmarket.data.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.utils.IAMLoggingHelper

/**
 * The wallet's transactions (table iam_transaction), keyed by their token. Only transactions in an
 * active state (acknowledged or being acknowledged) count towards the balance and owned products.
 */
object IAMTransactionDao {

    private const val TABLE = "iam_transaction"

    private const val ORDER_ID = "order_id"
    private const val PRODUCT_ID = "product_id"
    private const val TOKEN = "token"
    private const val IS_RECURRING = "is_recurring"
    private const val TYPE = "type"
    private const val QUANTITY = "quantity"
    private const val STATE = "state"
    private const val TRANSACTION_TIME = "transaction_time"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"
    private const val RECURRING_ITEM_ID = "recurring_item_id"
    private const val IS_UPSYNC_PENDING = "is_upsync_pending"
    private const val SDK_VERSION = "sdk_version"
    private const val APP_VERSION = "app_version"
    private const val PRICE_MICROS = "price_micros"
    private const val PRICE_CURRENCY = "price_currency"

    /**
     * A val rather than a const because it is built from enum calls; with the ids shown, it reads
     * state IN (4, 3).
     */
    private val ACTIVE =
        "$STATE IN (${IAMTransactionState.ACKNOWLEDGED.id()}, ${IAMTransactionState.ACKNOWLEDGE_IN_PROCESS.id()})"

    private fun db(): SQLiteDatabase = IAMSDKDatabase.instance.writableDatabase!!

    /** Inserts or replaces each transaction by its token. */
    fun insertAllTransactions(transactions: List<IAMTransaction>) {
        val db = db()
        // Runs the batch as one database transaction; an exception in the loop leaves it unmarked,
        // so endTransaction rolls the batch back.
        db.beginTransaction()
        try {
            for (transaction in transactions) {
                db.insert(TABLE, null, contentValues(transaction))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Every active row, oldest transaction first.
     */
    fun getAllActiveTransactions(): List<IAMTransaction> = query(ACTIVE, emptyArray())

    /** Active transactions of these products. */
    fun getTransactionListByProductIds(productIds: List<String>): List<IAMTransaction> =
        if (productIds.isEmpty()) emptyList()
        else query("$ACTIVE AND ${inClause(PRODUCT_ID, productIds.size)}", productIds.toTypedArray())

    /** An active, non-recurring transaction of [productId]: the product is owned. */
    fun getOneTimeTransactionByProductId(productId: String): IAMTransaction? =
        query("$ACTIVE AND $PRODUCT_ID = ? AND $IS_RECURRING = 0", arrayOf(productId)).firstOrNull()

    /** A transaction of [productId] in one of [states] (state ids). */
    fun getActiveTransactionByProductId(productId: String, states: List<Int>): IAMTransaction? =
        if (states.isEmpty()) null
        else query(
            "$PRODUCT_ID = ? AND ${inClause(STATE, states.size)}",
            arrayOf(productId) + states.map { it.toString() }
        ).firstOrNull()

    /**
     * Any state is returned. An empty token list returns without a query; otherwise rows come in
     * transaction-time order.
     */
    fun getTransactionListByTransactionToken(tokens: List<String>): List<IAMTransaction> =
        if (tokens.isEmpty()) emptyList() else query(inClause(TOKEN, tokens.size), tokens.toTypedArray())

    /**
     * Rows still to be sent to the server, in any state.
     */
    fun getUpSyncPendingTransactionList(): List<IAMTransaction> = query("$IS_UPSYNC_PENDING = 1", emptyArray())

    /**
     * Runs the full query and builds every pending row only to test whether one exists.
     */
    fun isTransactionUpSyncRequired(): Boolean = getUpSyncPendingTransactionList().isNotEmpty()

    /** Server time of the newest transaction already down-synced; 0 when none. */
    fun lastModificationTimeForDownSync(): Long =
        db().rawQuery("SELECT MAX($LAST_MODIFICATION_TIME) FROM $TABLE", null).use {
            // MAX over no rows is NULL, which is read as 0, so the next down-sync asks from the
            // start.
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else 0L
        }

    /** Makes the next sync fetch every transaction again (after an account switch). */
    fun resetAllLastModificationTimeToZero() {
        // Zeroing every row makes lastModificationTimeForDownSync return 0.
        val values = ContentValues()
        values.put(LAST_MODIFICATION_TIME, 0L)
        db().update(TABLE, values, null, null)
    }

    /**
     * One placeholder per value; for example, two tokens give token IN (?,?).
     */
    private fun inClause(column: String, count: Int): String =
        "$column IN (${List(count) { "?" }.joinToString(",")})"

    private fun query(selection: String, args: Array<String>): List<IAMTransaction> {
        val transactions = mutableListOf<IAMTransaction>()
        // No active filter is added here, so each public method supplies its own. Rows are ordered
        // by transaction_time ascending, so callers using firstOrNull get the oldest match.
        db().query(TABLE, null, selection, args, null, null, TRANSACTION_TIME).use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    transactions.add(build(cursor))
                }
            } catch (e: Exception) {
                // A read failure is logged, and the rows built so far are returned.
                IAMLoggingHelper.logException("IAMTransactionDao", e)
            }
        }
        return transactions
    }

    private fun build(cursor: Cursor): IAMTransaction {
        // serverTransactionTime is read from last_modification_time, and NULL text columns become
        // empty strings.
        val transaction = IAMTransaction(
            orderId = cursor.getString(cursor.getColumnIndexOrThrow(ORDER_ID)) ?: "",
            productId = cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_ID)) ?: "",
            transactionId = cursor.getString(cursor.getColumnIndexOrThrow(TOKEN)) ?: "",
            quantity = cursor.getLong(cursor.getColumnIndexOrThrow(QUANTITY)),
            isRecurringHolding = cursor.getInt(cursor.getColumnIndexOrThrow(IS_RECURRING)) == 1,
            recurringHoldingId = cursor.getInt(cursor.getColumnIndexOrThrow(RECURRING_ITEM_ID)),
            transactionType = cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)),
            transactionState = cursor.getInt(cursor.getColumnIndexOrThrow(STATE)),
            transactionTime = cursor.getLong(cursor.getColumnIndexOrThrow(TRANSACTION_TIME)),
            serverTransactionTime = cursor.getLong(cursor.getColumnIndexOrThrow(LAST_MODIFICATION_TIME)),
            sdkVersion = cursor.getInt(cursor.getColumnIndexOrThrow(SDK_VERSION)),
            appVersion = cursor.getInt(cursor.getColumnIndexOrThrow(APP_VERSION))
        )
        // The sync flag and price fields are filled in after construction; is_upsync_pending is
        // stored as 0/1.
        transaction.upSyncPending = cursor.getInt(cursor.getColumnIndexOrThrow(IS_UPSYNC_PENDING)) == 1
        transaction.priceAmountMicros = cursor.getLong(cursor.getColumnIndexOrThrow(PRICE_MICROS))
        transaction.priceCurrencyCode = cursor.getString(cursor.getColumnIndexOrThrow(PRICE_CURRENCY)) ?: ""
        return transaction
    }

    /**
     * The inverse of build. Type and state are written through the typed accessors, so an unknown
     * stored id is written back as PURCHASE or UNSPECIFIED_STATE.
     */
    private fun contentValues(transaction: IAMTransaction): ContentValues {
        val values = ContentValues()
        values.put(ORDER_ID, transaction.orderId)
        values.put(PRODUCT_ID, transaction.productId)
        values.put(TOKEN, transaction.token)
        values.put(IS_RECURRING, if (transaction.isRecurringHolding) 1 else 0)
        values.put(TYPE, transaction.transactionType().id())
        values.put(QUANTITY, transaction.quantity)
        values.put(STATE, transaction.transactionState().id())
        values.put(TRANSACTION_TIME, transaction.transactionTime)
        // serverTransactionTime is stored as last_modification_time, the column from which
        // down-sync takes its start time.
        values.put(LAST_MODIFICATION_TIME, transaction.serverTransactionTime)
        values.put(RECURRING_ITEM_ID, transaction.recurringHoldingId)
        values.put(IS_UPSYNC_PENDING, if (transaction.upSyncPending) 1 else 0)
        values.put(SDK_VERSION, transaction.sdkVersion)
        values.put(APP_VERSION, transaction.appVersion)
        values.put(PRICE_MICROS, transaction.priceAmountMicros)
        values.put(PRICE_CURRENCY, transaction.priceCurrencyCode)
        return values
    }
}
