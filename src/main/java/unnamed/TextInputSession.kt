package unnamed

import androidx.compose.ui.platform.AndroidComposeView

object TextInputSession {
    // Key looked up before a session is started; a non-null value keeps the session from starting.
    val defaultHandle: LocalKey = LocalKey(
        1,
        LocalDefaults.textInput
    )

    suspend fun establishTextInputSession(
        node: TextInputNode,
        block: SessionBlock
    ) {
        when {
            // sessions are only started from attached nodes.
            node.host.isAttached -> {
                val view = MathUtils.requireView(node)
                val ta = MathUtils.requireLayoutNode(node).locals
                // When the lookup finds a value, the override is reported and the block never
                // runs.
                val result = BaseSequence.lookup(ta as LocalMap, defaultHandle)
                if (result == null) {
                    startInputSession(view, block)
                } else {
                    GameOverHandler.reportOverride()
                }
            }

            // the node is not attached.
            else -> {
                Logger3.fail("establishTextInputSession called from an unattached node")
            }
        }
    }


    suspend fun startInputSession(view: AndroidComposeView, ps: BinaryFunction2) {
        // The whole session is handed to the view; this returns when that call returns.
        view.O(ps)
    }
}
