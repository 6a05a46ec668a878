package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class JoinRoomDismissHandler(
    private val onDismiss: () -> Unit
) {
    /**
     * Runs onDismiss on each tap for as long as the pointer input is active.
     */
    suspend fun PointerInputScope.handle() {
        detectTapGestures(onTap = { onDismiss() })
    }
}
