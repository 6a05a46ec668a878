package com.selrivio.sdk.entity

/**
 * The title/body for a smart chase-back notification.
 */
data class SmartChaseBackCopy(val title: String?, val body: String?)
