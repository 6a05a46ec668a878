/*
 * Enumerates the two transaction kinds, with ids 1 and 2 and a lookup back from id.
 */
package com.selrivio.inappmarket.data.entity

/**
 * A PURCHASE adds its quantity of gems (or grants the product bought), a REDEEM spends gems.
 */
enum class IAMTransactionType(private val id: Int) {
    PURCHASE(1),
    REDEEM(2);

    fun id(): Int = id

    companion object {
        private val types: MutableMap<Int, IAMTransactionType> = HashMap()

        init {
            for (type in entries) {
                types[type.id] = type
            }
        }

        /**
         * Null for any other id, including 0; IAMTransaction maps that null to PURCHASE.
         */
        fun valueOf(id: Int): IAMTransactionType? = types[id]
    }
}
