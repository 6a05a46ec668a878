package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes taps on the sheet content without doing anything
internal object JoinRoomIgnoreEventHandler {
    /**
     * Registering an empty tap handler keeps the tap from reaching the dismiss handler behind it.
     */
    suspend fun PointerInputScope.handle() {
        detectTapGestures(onTap = { })
    }
}
