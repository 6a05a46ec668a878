/*
 * Enumerates transaction states with stable ids, with a lookup from id back to state.
 */
package com.selrivio.inappmarket.data.entity

/**
 * State of a stored transaction. Only ACKNOWLEDGED and ACKNOWLEDGE_IN_PROCESS rows count towards
 * the balance and owned products; a money purchase that is not paid stays PENDING.
 */
enum class IAMTransactionState(private val id: Int) {
    UNSPECIFIED_STATE(0),
    PENDING(1),
    PURCHASED(2),
    ACKNOWLEDGE_IN_PROCESS(3),
    ACKNOWLEDGED(4),
    CANCELLED(5);

    fun id(): Int = id

    /** True for the states whose transaction is in force. */
    fun isActive(): Boolean = this == ACKNOWLEDGED || this == ACKNOWLEDGE_IN_PROCESS

    companion object {
        private val states: MutableMap<Int, IAMTransactionState> = HashMap()

        init {
            for (state in entries) {
                states[state.id] = state
            }
        }

        /**
         * Returns null for an id outside 0..5; IAMTransaction.transactionState() turns that null
         * into UNSPECIFIED_STATE.
         */
        fun valueOf(id: Int): IAMTransactionState? = states[id]
    }
}
