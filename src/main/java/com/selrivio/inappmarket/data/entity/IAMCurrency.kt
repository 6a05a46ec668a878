package com.selrivio.inappmarket.data.entity

import java.util.HashMap

/**
 * This enum defines various currencies used within the application or system.
 *
 * It includes methods to get a description, an ID, and a sorting order for each currency.
 *
 * @property id The unique identifier for the currency.
 * @property description A brief description of the currency.
 */
enum class IAMCurrency(private val id: Int, private val description: String) {

    /**
     * Represents an unknown currency.
     */
    UNKNOWN(-1, "Unknown") {
        // Most currencies sort by their id, so UNKNOWN (-1) comes first and GEMS (4) comes last
        // among them.
        override fun sortingOrder(): Int {
            return id()
        }
    },

    /**
     * Represents the rewards currency.
     */
    REWARDS(1, "Rewards") {
        override fun sortingOrder(): Int {
            return id()
        }
    },

    /**
     * Represents the watch ad currency.
     */
    WATCH_AD(2, "Watch_Ad") {
        override fun sortingOrder(): Int {
            return id()
        }
    },

    /**
     * Represents the real money currency.
     */
    REAL_MONEY(3, "Real_Money") {
        override fun sortingOrder(): Int {
            return id()
        }
    },

    /**
     * Represents the gems currency.
     */
    GEMS(4, "Gems") {
        override fun sortingOrder(): Int {
            return id()
        }
    },

    /**
     * Represents free coins
     */
    FREE(5, "Free") {
        // FREE has id 5 but sorts at 1, the same as REWARDS. Items in those two currencies
        // therefore tie when ordered.
        override fun sortingOrder(): Int {
            return 1
        }
    };

    /**
     * Returns the description of the currency.
     *
     * @return A string describing the currency.
     */
    fun description(): String {
        return description
    }

    /**
     * Returns the ID of the currency.
     *
     * @return An integer representing the currency ID.
     */
    fun id(): Int {
        return id
    }

    /**
     * Abstract method that returns the sorting order for the currency.
     *
     * @return An integer representing the sorting order of the currency.
     */
    abstract fun sortingOrder(): Int

    companion object {

        /**
         * A map that stores the relationship between currency IDs and [IAMCurrency] objects.
         */
        private val types: MutableMap<Int, IAMCurrency> = HashMap()

        // Initialize the map with all available currencies
        init {
            for (type in entries) {
                types[type.id] = type
            }
        }

        /**
         * Returns the [IAMCurrency] object associated with the given currency ID.
         *
         * @param id The ID of the currency.
         * @return The corresponding [IAMCurrency] object, or `null` if no match is found.
         */
        fun valueOf(id: Int): IAMCurrency? {
            return types[id]
        }
    }
}
