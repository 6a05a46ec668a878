/*
 * The waiting screen has two statuses, waiting or connecting.
 */
package com.selrivio.inappmarket.ui.screen.createroom

enum class WaitingStatusKind { Waiting, Connecting }
