/*
 * Pairs a score with a solved count in one immutable value.
 */
package com.selrivio.sdk.entity

data class LegacyLifetime(val score: Int, val solved: Int)
