package com.selrivio.inappmarket.data.entity

/**
 * Sends the transactions made on this device and asks for the ones changed on the server since
 * [lastModificationTime].
 */
data class IAMTransactionSyncRequest(
    val userId: String,
    val transactionList: List<IAMTransaction>,
    val lastModificationTime: Long,
    val sdkVersion: Int
)
