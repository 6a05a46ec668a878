package com.selrivio.inappmarket.data.entity

import java.util.HashMap

/**
 * This enum represents the status of a product or system component.
 *
 * It provides a method to get the unique identifier (ID) for each status.
 *
 * @property id The unique identifier of the status.
 * @property description A brief description of the status.
 */
enum class IAMProductStatus(private val id: Int, private val description: String) {

    /**
     * Represents the active status, indicating that the product or system is operational.
     */
    ACTIVE(1, "Active"),

    /**
     * Represents the inactive status, indicating that the product or system is not currently operational.
     */
    IN_ACTIVE(2, "In Active");

    /**
     * Returns the unique identifier (ID) for the status.
     *
     * @return An integer representing the status ID.
     */
    fun id(): Int {
        return id
    }

    companion object {

        /**
         * A map that relates status IDs to their corresponding [IAMProductStatus] objects.
         */
        private val statuses: MutableMap<Int, IAMProductStatus> = HashMap()

        // Initialize the map with all available statuses
        init {
            for (status in entries) {
                statuses[status.id] = status
            }
        }

        /**
         * Returns the [IAMProductStatus] object associated with the given status ID.
         *
         * @param id The ID of the status.
         * @return The corresponding [IAMProductStatus] object or `null` if no match is found.
         */
        fun valueOf(id: Int): IAMProductStatus? {
            return statuses[id]
        }
    }
}
