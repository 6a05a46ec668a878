/*
 * Lists the reasons a data refresh happens, and each constant states whether the store view must
 * reload.
 */
package com.selrivio.inappmarket.data.entity

enum class DataRefreshType {
    WALLET_SYNC {
        override fun reloadStoreView(): Boolean = true
    },
    TRANSACTION_SYNC {
        override fun reloadStoreView(): Boolean = true
    },
    CONSUME_GEMS {
        override fun reloadStoreView(): Boolean = false
    },
    APP_MIGRATION {
        override fun reloadStoreView(): Boolean = false
    },
    BILLING_PURCHASE_UPDATE {
        override fun reloadStoreView(): Boolean = false
    },
    POST_PRODUCT_PURCHASE {
        override fun reloadStoreView(): Boolean = false
    },
    PRODUCT_SYNC {
        override fun reloadStoreView(): Boolean = false
    };

    /**
     * Because this is abstract, every new constant must give its own answer. Only WALLET_SYNC and
     * TRANSACTION_SYNC answer true.
     */
    abstract fun reloadStoreView(): Boolean
}
