/*
 * Two constants, ONLINE and OFFLINE, distinguishing profile variants.
 */
package com.selrivio.sdk.entity

enum class ProfileVariant {
    ONLINE,
    OFFLINE,
}
