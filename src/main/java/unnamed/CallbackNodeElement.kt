/*
 * Node element that carries a callback: creating a node or updating an existing one stores it on a
 * CallbackNode, and equality compares callbacks by reference.
 */
package unnamed

private class CallbackNodeElement(
    val callback: (Any?) -> Unit,
) : NodeType() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbackNodeElement) return false
        return callback === other.callback
    }

    override fun createNode(): Node =
        CallbackNode().also { it.callback = callback }

    override fun updateNode(node: Node) {
        (node as CallbackNode).callback = callback
    }

    override fun hashCode(): Int = callback.hashCode()
}
