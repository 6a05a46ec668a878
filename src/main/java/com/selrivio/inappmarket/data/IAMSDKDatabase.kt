/*
 * Keeps the SDK's local SQLite store of products, transactions and cached values on top of
 * SQLiteOpenHelper. A new install runs onCreate, which makes all three tables at the current
 * version. An older file runs onUpgrade instead, where each version check is tested in turn and
 * several can fire, so one upgrade may apply many steps. Callers reach the helper through the
 * companion's lazily built instance, which takes its context from ContextInitializer.
 */
package com.selrivio.inappmarket.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import unnamed.ContextInitializer

/**
 * One helper per process is shared through the companion's instance, which builds it from the
 * application context.
 */
class IAMSDKDatabase(context: Context)  : SQLiteOpenHelper(context, DATABASE_NAME, null, DB_VERSION) {

    override fun getReadableDatabase(): SQLiteDatabase  = super.getReadableDatabase()
    /**
     * Both overrides only call super; the writable one is typed nullable, so callers must handle
     * null.
     */
    override fun getWritableDatabase(): SQLiteDatabase?  = super.getWritableDatabase()

    override fun onCreate(db: SQLiteDatabase) {
        // ON CONFLICT REPLACE means inserting an existing product_id deletes the old row and
        // inserts the new one, which then gets a new product_auto_id.
        db.execSQL("CREATE TABLE iam_product_v2(product_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id VARCHAR, title TEXT NULL, description TEXT NULL, image_key TEXT NULL, image_url TEXT NULL, image_drawable INTEGER, quantity INTEGER, extra_quantity INTEGER, formatted_price VARCHAR NULL, price BIGINT, currency INTEGER, is_one_time_product INTEGER, product_type INTEGER, reward_type INTEGER, product_status INTEGER, sorting_order DOUBLE, last_modification_time BIGINT, minimum_sdk_version INTEGER,is_validated INTEGER, UNIQUE (product_id) ON CONFLICT REPLACE);")
        // Rows are unique by token; a second insert with the same token replaces the first row.
        db.execSQL("CREATE TABLE iam_transaction(transaction_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT, product_id TEXT, token TEXT, is_recurring INTEGER, type INTEGER, quantity INTEGER, state INTEGER, transaction_time BIGINT, last_modification_time BIGINT, recurring_item_id INTEGER, is_upsync_pending INTEGER, sdk_version INTEGER, app_version INTEGER, price_micros BIGINT, price_currency TEXT, UNIQUE (token) ON CONFLICT REPLACE);")
        db.execSQL("CREATE TABLE IF NOT EXISTS iam_cache_store(cache_key TEXT PRIMARY KEY,cache_value TEXT,expires_at BIGINT);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only a version 1 file lacks reward_type; existing rows get 0 for it.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE iam_product_v2 ADD COLUMN reward_type INTEGER DEFAULT 0")
        }
        if (oldVersion <= 3) {
            // This table is created with price_micros and price_currency already present, which is
            // why the price step below skips versions 1 to 3.
            db.execSQL("CREATE TABLE iam_transaction(transaction_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT, product_id TEXT, token TEXT, is_recurring INTEGER, type INTEGER, quantity INTEGER, state INTEGER, transaction_time BIGINT, last_modification_time BIGINT, recurring_item_id INTEGER, is_upsync_pending INTEGER, sdk_version INTEGER, app_version INTEGER, price_micros BIGINT, price_currency TEXT, UNIQUE (token) ON CONFLICT REPLACE);")
        }
        // For version 4 or earlier this creates the product table with IF NOT EXISTS, so an
        // existing table is left as it is.
        if (oldVersion <= 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS iam_product_v2(product_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id VARCHAR, title TEXT NULL, description TEXT NULL, image_key TEXT NULL, image_url TEXT NULL, image_drawable INTEGER, quantity INTEGER, extra_quantity INTEGER, formatted_price VARCHAR NULL, price BIGINT, currency INTEGER, is_one_time_product INTEGER, product_type INTEGER, reward_type INTEGER, product_status INTEGER, sorting_order DOUBLE, last_modification_time BIGINT, minimum_sdk_version INTEGER,is_validated INTEGER, UNIQUE (product_id) ON CONFLICT REPLACE);")
        }
        if (oldVersion <= 5) {
            // IF NOT EXISTS keeps this step harmless if the table is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS iam_cache_store(cache_key TEXT PRIMARY KEY,cache_value TEXT,expires_at BIGINT);")
        }
        // Migration for price columns in Transaction table
        if (oldVersion in 4..6) {
            // Starts at 4 because files at 3 or below got these columns from the step above, and
            // adding a column twice fails. For example, upgrading from 2 creates the transaction
            // table, creates the cache table and skips this step.
            db.execSQL("ALTER TABLE iam_transaction ADD COLUMN price_micros BIGINT")
            db.execSQL("ALTER TABLE iam_transaction ADD COLUMN price_currency TEXT")
        }
    }

    companion object {
        const val DATABASE_NAME = "iam_sdkdb"
        private var mInstance: IAMSDKDatabase? = null
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the old number, so a new step
         * belongs there as well as in onCreate.
         */
        private const val DB_VERSION = 7

        /**
         * The first check skips the lock once the helper exists. The second check inside the lock
         * means that when threads race, only one of them builds the helper.
         */
        val instance: IAMSDKDatabase
            get() {
                if (mInstance != null) {
                    return mInstance as IAMSDKDatabase
                }
                synchronized(this@Companion) {
                    if (mInstance == null) {
                        val applicationContext = ContextInitializer.getAppContext()
                        mInstance = IAMSDKDatabase(applicationContext)
                    }
                    return mInstance as IAMSDKDatabase
                }
            }
    }
}
