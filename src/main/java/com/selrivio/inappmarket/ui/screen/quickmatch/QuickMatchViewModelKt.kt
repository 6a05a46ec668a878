/*
 * Declares one file-private timeout constant of 10_000 ms, ten seconds.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

private const val BOT_CALL_TIMEOUT_MS = 10_000L
