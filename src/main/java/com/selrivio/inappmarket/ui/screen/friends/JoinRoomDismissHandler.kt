package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import unnamed.c07
import unnamed.vf5
import unnamed.yz4

internal class JoinRoomDismissHandler(
    private val onDismiss: () -> Unit
) : PointerInputEventHandler {
    /**
     * Runs onDismiss on each tap detected by c07.d for as long as the pointer input is active.
     */
    override suspend fun vf5.invoke() {
        c07.d(this) { _: yz4 -> onDismiss() }
    }
}
