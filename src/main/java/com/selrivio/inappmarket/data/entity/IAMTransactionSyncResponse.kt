package com.selrivio.inappmarket.data.entity

/**
 * Read transactionList only when isSuccess is true.
 */
data class IAMTransactionSyncResponse(
    val isSuccess: Boolean,
    val errorMessage: String,
    val transactionList: List<IAMTransaction>
)
