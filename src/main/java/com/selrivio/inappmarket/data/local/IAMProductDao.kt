/*
 * Stores and queries the store's product catalogue in SQLite. Every read goes through query(),
 * which wraps the caller's selection with the SDK-version filter and the fixed sort order. build()
 * then turns each row into an IAMProduct and drops rows whose type id IAMProductType does not
 * know. Writes are either a batch insert in one database transaction or markValidated, which sets
 * the validated flag and the billing price text, and the getValidated reads return only rows with
 * that flag.
 */
package com.selrivio.inappmarket.data.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.utils.IAMLoggingHelper

/**
 * The store's products (table iam_product_v2). Products that need a newer SDK than this one, or
 * whose type this SDK does not know, are never returned.
 */
object IAMProductDao {

    private const val TABLE = "iam_product_v2"
    /**
     * Compared against each row's minimum_sdk_version; a row that needs a higher number than this
     * is filtered out by SUPPORTED.
     */
    private const val SDK_VERSION = 116

    private const val PRODUCT_ID = "product_id"
    private const val TITLE = "title"
    private const val DESCRIPTION = "description"
    private const val IMAGE_KEY = "image_key"
    private const val IMAGE_URL = "image_url"
    private const val IMAGE_DRAWABLE = "image_drawable"
    private const val QUANTITY = "quantity"
    private const val EXTRA_QUANTITY = "extra_quantity"
    private const val FORMATTED_PRICE = "formatted_price"
    private const val PRICE = "price"
    private const val CURRENCY = "currency"
    private const val IS_ONE_TIME_PRODUCT = "is_one_time_product"
    private const val PRODUCT_TYPE = "product_type"
    private const val REWARD_TYPE = "reward_type"
    private const val PRODUCT_STATUS = "product_status"
    private const val SORTING_ORDER = "sorting_order"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"
    private const val MINIMUM_SDK_VERSION = "minimum_sdk_version"
    private const val IS_VALIDATED = "is_validated"

    /**
     * ANDed onto every selection in query(); for example, a row with minimum_sdk_version 117 is
     * never returned.
     */
    private const val SUPPORTED = "$MINIMUM_SDK_VERSION <= $SDK_VERSION"
    /**
     * Ascending sorting_order, with ties broken by ascending price.
     */
    private const val ORDER = "$SORTING_ORDER, $PRICE"

    /**
     * Each call fetches the writable handle from the shared helper; the !! turns a null handle
     * into an exception.
     */
    private fun db(): SQLiteDatabase = IAMSDKDatabase.instance.writableDatabase!!

    /** Inserts or replaces each product by its product id. */
    fun insertAll(products: List<IAMProduct>) {
        val db = db()
        // Runs the batch as one database transaction; if the loop throws, setTransactionSuccessful
        // is never reached and endTransaction rolls the batch back.
        db.beginTransaction()
        try {
            for (product in products) {
                db.insert(TABLE, null, contentValues(product))
            }
            // Must come before endTransaction, which commits only when this has been called.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Latest modification time of the stored products; 0 when there are none. */
    fun lastModificationTime(): Long =
        db().rawQuery("SELECT MAX($LAST_MODIFICATION_TIME) FROM $TABLE", null).use {
            // MAX over an empty table yields one NULL row, hence the isNull check that gives 0.
            // The maximum spans all rows, including rows that reads filter out by SDK version or
            // type.
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else 0L
        }

    /**
     * First match in ORDER; null when the product is missing, needs a newer SDK or has an unknown
     * type.
     */
    fun getProductById(productId: String): IAMProduct? =
        query("$PRODUCT_ID = ?", arrayOf(productId)).firstOrNull()

    /**
     * An empty list returns without querying. Otherwise there is one placeholder per id; for
     * example, three ids give product_id IN (?,?,?).
     */
    fun getProductListByIds(productIds: List<String>): List<IAMProduct> =
        if (productIds.isEmpty()) emptyList() else query(inClause(PRODUCT_ID, productIds.size), productIds.toTypedArray())

    /** Products with these ids, whatever their status. */
    fun getAllProducts(productIds: List<String>): List<IAMProduct> = getProductListByIds(productIds)

    /**
     * Matches status ACTIVE but not the validated flag, and keeps only the ids, in ORDER.
     */
    fun getActiveProductIdsByCurrency(currency: IAMCurrency): List<String> =
        query(
            "$CURRENCY = ? AND $PRODUCT_STATUS = ?",
            arrayOf(currency.id().toString(), IAMProductStatus.ACTIVE.id().toString())
        ).map { it.productId }

    /**
     * Validated products of the type, whatever their status.
     */
    fun getValidatedProductsByProductType(productType: IAMProductType): List<IAMProduct> =
        query("$IS_VALIDATED = 1 AND $PRODUCT_TYPE = ?", arrayOf(productType.id().toString()))

    /**
     * Both validated and ACTIVE.
     */
    fun getValidatedActiveProducts(productType: IAMProductType): List<IAMProduct> =
        query(
            "$IS_VALIDATED = 1 AND $PRODUCT_TYPE = ? AND $PRODUCT_STATUS = ?",
            arrayOf(productType.id().toString(), IAMProductStatus.ACTIVE.id().toString())
        )

    /**
     * Validated products of the type and currency; status is not filtered.
     */
    fun getValidatedProductsByProductTypeAndCurrency(
        productType: IAMProductType,
        currency: IAMCurrency
    ): List<IAMProduct> =
        query(
            "$IS_VALIDATED = 1 AND $PRODUCT_TYPE = ? AND $CURRENCY = ?",
            arrayOf(productType.id().toString(), currency.id().toString())
        )

    /**
     * Adds a reward_type match; for example, DAILY_REWARD matches rows storing 1.
     */
    fun getValidatedRewardProductByProductTypeAndCurrency(
        productType: IAMProductType,
        currency: IAMCurrency,
        rewardType: IAMRewardType
    ): List<IAMProduct> =
        query(
            "$IS_VALIDATED = 1 AND $PRODUCT_TYPE = ? AND $CURRENCY = ? AND $REWARD_TYPE = ?",
            arrayOf(productType.id().toString(), currency.id().toString(), rewardType.id().toString())
        )

    /** Marks a money product as known to Play Billing, with the price text it returned. */
    fun markValidated(productId: String, formattedPrice: String) {
        // Only is_validated and formatted_price change; an id with no row updates nothing.
        val values = ContentValues()
        values.put(IS_VALIDATED, 1)
        values.put(FORMATTED_PRICE, formattedPrice)
        db().update(TABLE, values, "$PRODUCT_ID = ?", arrayOf(productId))
    }

    /**
     * Builds column IN (?,...) with count placeholders, so values are bound as args rather than
     * spliced into the SQL.
     */
    private fun inClause(column: String, count: Int): String =
        "$column IN (${List(count) { "?" }.joinToString(",")})"

    private fun query(selection: String, args: Array<String>): List<IAMProduct> {
        val products = mutableListOf<IAMProduct>()
        // The selection is parenthesised before SUPPORTED is ANDed on, so an OR inside it cannot
        // bypass the version filter. use closes the cursor.
        db().query(TABLE, null, "($selection) AND $SUPPORTED", args, null, null, ORDER).use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    build(cursor)?.let { products.add(it) }
                }
            } catch (e: Exception) {
                // A failure while reading stops the loop and is logged, and the products built so
                // far are returned.
                IAMLoggingHelper.logException("IAMProductDao", e)
            }
        }
        return products
    }

    private fun build(cursor: Cursor): IAMProduct? {
        // The type is checked first; an unknown id makes build return null, and query skips the
        // row.
        val productType = cursor.getInt(cursor.getColumnIndexOrThrow(PRODUCT_TYPE))
        if (IAMProductType.valueOf(productType) == null) return null
        // NULL text columns become empty strings, and the stored 0/1 integers become booleans.
        return IAMProduct(
            productId = cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_ID)),
            title = cursor.getString(cursor.getColumnIndexOrThrow(TITLE)) ?: "",
            description = cursor.getString(cursor.getColumnIndexOrThrow(DESCRIPTION)) ?: "",
            imageKey = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_KEY)) ?: "",
            imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_URL)) ?: "",
            imageDrawable = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_DRAWABLE)),
            quantity = cursor.getLong(cursor.getColumnIndexOrThrow(QUANTITY)),
            extraQuantity = cursor.getLong(cursor.getColumnIndexOrThrow(EXTRA_QUANTITY)),
            formattedPrice = cursor.getString(cursor.getColumnIndexOrThrow(FORMATTED_PRICE)) ?: "",
            price = cursor.getLong(cursor.getColumnIndexOrThrow(PRICE)),
            currency = cursor.getInt(cursor.getColumnIndexOrThrow(CURRENCY)),
            isOneTimeProduct = cursor.getInt(cursor.getColumnIndexOrThrow(IS_ONE_TIME_PRODUCT)) == 1,
            productType = productType,
            rewardType = cursor.getInt(cursor.getColumnIndexOrThrow(REWARD_TYPE)),
            productStatus = cursor.getInt(cursor.getColumnIndexOrThrow(PRODUCT_STATUS)),
            sortingOrder = cursor.getDouble(cursor.getColumnIndexOrThrow(SORTING_ORDER)),
            lastModificationTime = cursor.getLong(cursor.getColumnIndexOrThrow(LAST_MODIFICATION_TIME)),
            minimumSdkVersion = cursor.getInt(cursor.getColumnIndexOrThrow(MINIMUM_SDK_VERSION)),
            validated = cursor.getInt(cursor.getColumnIndexOrThrow(IS_VALIDATED)) == 1
        )
    }

    /**
     * The inverse of build: enums go in as their ids through the product's id accessors, and
     * booleans go in as 1 or 0.
     */
    private fun contentValues(product: IAMProduct): ContentValues {
        val values = ContentValues()
        values.put(PRODUCT_ID, product.productId)
        values.put(TITLE, product.title)
        values.put(DESCRIPTION, product.description)
        values.put(IMAGE_KEY, product.imageKey)
        values.put(IMAGE_URL, product.imageUrl)
        values.put(IMAGE_DRAWABLE, product.imageDrawable)
        values.put(QUANTITY, product.quantity)
        values.put(EXTRA_QUANTITY, product.extraQuantity)
        values.put(FORMATTED_PRICE, product.formattedPrice)
        values.put(PRICE, product.price)
        values.put(CURRENCY, product.currencyId())
        values.put(IS_ONE_TIME_PRODUCT, if (product.isOneTimeProduct) 1 else 0)
        values.put(PRODUCT_TYPE, product.productTypeId())
        values.put(REWARD_TYPE, product.rewardTypeId())
        values.put(PRODUCT_STATUS, product.statusId())
        values.put(SORTING_ORDER, product.sortingOrder)
        values.put(LAST_MODIFICATION_TIME, product.lastModificationTime)
        values.put(MINIMUM_SDK_VERSION, product.minimumSdkVersion)
        values.put(IS_VALIDATED, if (product.isValidated()) 1 else 0)
        return values
    }
}
