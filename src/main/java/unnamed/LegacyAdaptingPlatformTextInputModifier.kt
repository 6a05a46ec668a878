/*
 * Describes a text-input node with three values and builds a LegacyAdaptingNode from them. On
 * update, an attached node is moved from its old adapter to the new one before its state and
 * manager are swapped.
 */
package unnamed

/**
 * Element that creates and updates a [LegacyAdaptingNode] for a text field.
 */
internal class LegacyAdaptingPlatformTextInputModifier(
    val serviceAdapter: KingRuleFlag,
    val legacyTextFieldState: TextFieldState,
    val textFieldSelectionManager: TextFieldManager
) : NodeType() {
    /**
     * The adapter is compared with equals, but the state and manager by identity. Two elements
     * therefore match only when they share the very same state and manager objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacyAdaptingPlatformTextInputModifier) return false

        if (serviceAdapter != other.serviceAdapter) return false
        if (legacyTextFieldState !== other.legacyTextFieldState) return false
        if (textFieldSelectionManager !== other.textFieldSelectionManager) return false

        return true
    }

    /**
     * Combines the three hashes with the multiplier 31, so elements that are equal under equals
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = serviceAdapter.hashCode()
        result = 31 * result + legacyTextFieldState.hashCode()
        result = 31 * result + textFieldSelectionManager.hashCode()
        return result
    }

    override fun create(): Node =
        LegacyAdaptingNode(
            serviceAdapter,
            legacyTextFieldState,
            textFieldSelectionManager
        )

    override fun update(node: Node) {
        (node as LegacyAdaptingNode).apply {
            // Only an attached node is registered with an adapter. The old adapter is therefore
            // disposed and the node removed from it before the reference is replaced.
            if (attached) {
                adapter.dispose()
                adapter.remove(this)
            }

            adapter = this@LegacyAdaptingPlatformTextInputModifier.serviceAdapter

            if (attached) {
                // The new adapter is expected to hold no node yet. If it does, an error is
                // reported and the node is still assigned to it.
                if (adapter.node != null) {
                    DebugLog.reportError("Expected textInputModifierNode to be null")
                }
                adapter.node = this
            }

            // State and manager are replaced whether or not the node is attached.
            state = this@LegacyAdaptingPlatformTextInputModifier.legacyTextFieldState
            manager = this@LegacyAdaptingPlatformTextInputModifier.textFieldSelectionManager
        }
    }

    override fun toString(): String {
        return "LegacyAdaptingPlatformTextInputModifier(" +
            "serviceAdapter=$serviceAdapter, " +
            "legacyTextFieldState=$legacyTextFieldState, " +
            "textFieldSelectionManager=$textFieldSelectionManager" +
            ")"
    }
}
