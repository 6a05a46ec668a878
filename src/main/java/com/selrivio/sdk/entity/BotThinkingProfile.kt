/*
 * Three constants; ordinal runs from 0 for HIGH to 2 for LOW.
 */
package com.selrivio.sdk.entity

enum class BotThinkingProfile {
    HIGH,
    MEDIUM,
    LOW
}
