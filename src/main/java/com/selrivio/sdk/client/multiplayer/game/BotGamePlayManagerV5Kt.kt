/*
 * Holds a file-private minimum delivery floor of 250 milliseconds.
 */
@file:JvmName("BotGamePlayManagerV5Kt")

package com.selrivio.sdk.client.multiplayer.game

private const val MIN_DELIVERY_FLOOR_MS = 250L
