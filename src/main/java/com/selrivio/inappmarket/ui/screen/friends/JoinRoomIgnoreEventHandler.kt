package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import unnamed.c07
import unnamed.vf5
import unnamed.yz4

// Consumes taps on the sheet content without doing anything
internal object JoinRoomIgnoreEventHandler : PointerInputEventHandler {
    /**
     * Registering an empty tap handler keeps the tap from reaching the dismiss handler behind it.
     */
    override suspend fun vf5.invoke() {
        c07.d(this) { _: yz4 -> }
    }
}
