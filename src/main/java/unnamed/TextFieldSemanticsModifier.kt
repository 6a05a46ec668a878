/*
 * Carries the settings for a text field's semantics node. create builds a new node from them, and
 * update copies fresh values into an existing node. Both paths register a TextFieldNodeAction on
 * the manager as its semanticsCallback, linking the manager back to the node. hashCode and
 * toString include constant false values for readOnly and isPassword alongside the stored
 * properties.
 */
package unnamed

data class TextFieldSemanticsModifier(
    val transformedText: TransformedTextResult,
    val value: TextEditValue,
    val state: EditorState,
    val enabled: Boolean,
    val offsetMapping: OffsetTranslator,
    val manager: TextFieldManager,
    val imeOptions: KeyboardImeConfig,
    val focusRequester: FocusRequestHandle,
) : NodeType<TextFieldSemanticsNode>() {
    /**
     * Every constructor property is copied onto a new node, and the manager's callback is set with
     * code 4 on creation, while update uses code 0.
     */
    override fun create(): TextFieldSemanticsNode {
        return TextFieldSemanticsNode().also {
            it.transformedText = transformedText
            it.value = value
            it.state = state
            it.enabled = enabled
            it.offsetMapping = offsetMapping
            it.manager = manager
            it.imeOptions = imeOptions
            it.focusRequester = focusRequester
            manager.semanticsCallback = TextFieldNodeAction(it, 4)
        }
    }

    override fun update(node: TextFieldSemanticsNode) {
        // The old enabled flag, IME options and manager are captured before the fields are
        // overwritten, since the checks below compare against them.
        val oldEnabled = node.enabled
        val oldImeOptions = node.imeOptions
        val oldFeatures = node.manager

        node.transformedText = transformedText
        node.value = value
        node.state = state
        node.enabled = enabled
        node.offsetMapping = offsetMapping
        node.manager = manager
        node.imeOptions = imeOptions
        node.focusRequester = focusRequester
        // Semantics are recomputed when the enabled state or the IME options change,
        // or when the value's range is not collapsed.
        if (enabled != oldEnabled ||
            enabled != oldEnabled ||
            imeOptions != oldImeOptions ||
            !RangeChecks.isCollapsed(value.selection)
        ) {
            TextFieldInvalidator.invalidate(node)
        }
        // Identity, not equality, decides this: the callback is replaced only when a different
        // manager object arrives, so an unchanged manager keeps its earlier callback.
        if (manager !== oldFeatures) {
            manager.semanticsCallback = TextFieldNodeAction(node, 0)
        }
    }

    /**
     * Combines each property with the usual 31 multiplier and puts constant false hashes in the
     * slots toString reports as readOnly and isPassword, so those positions never vary.
     */
    override fun hashCode(): Int {
        var result = transformedText.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + offsetMapping.hashCode()
        result = 31 * result + manager.hashCode()
        result = 31 * result + imeOptions.hashCode()
        result = 31 * result + focusRequester.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoreTextFieldSemanticsModifier(" +
            "transformedText=$transformedText, " +
            "value=$value, " +
            "state=$state, " +
            "readOnly=${false}, " +
            "enabled=$enabled, " +
            "isPassword=${false}, " +
            "offsetMapping=$offsetMapping, " +
            "manager=$manager, " +
            "imeOptions=$imeOptions, " +
            "focusRequester=$focusRequester)"
    }
}
