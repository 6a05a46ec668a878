/*
 * Cleans up and checks typed shared-room codes. isComplete decides whether submitCode() proceeds.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

/** Rules for a typed room code: shared rooms have 8-digit codes. */
object RoomCodeInput {
    const val LENGTH = 8

    /** Keeps the digits of [raw], at most [LENGTH] of them. */
    fun sanitize(raw: String): String = raw.filter { it.isDigit() }.take(LENGTH)

    /**
     * True only for exactly eight digits, so "1234567" fails.
     */
    fun isComplete(code: String): Boolean = code.length == LENGTH && code.all { it.isDigit() }
}
