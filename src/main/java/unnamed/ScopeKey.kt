/*
 * Node element identified by its source, compared by identity, and its key, compared with equals.
 * The handler is left out, so a changed handler reuses the node and updateNode copies the new one
 * in.
 */
package unnamed

internal class ScopeKey(val source: ScopeSource, val handler: BiInvokable, val key: Any) : NodeElement() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Requires the exact class, so a subclass instance never equals a ScopeKey.
        return other != null && ScopeKey::class.java == other::class.java && source === (other as ScopeKey).source && key == other.key
    }

    override fun createNode(): ElementNode {
        val node = SourceHandlerNode()
        node.source = source
        node.handler = handler
        return node
    }

    override fun updateNode(node: ElementNode) {
        val handlerNode = node as SourceHandlerNode
        handlerNode.source = source
        handlerNode.handler = handler
    }

    override fun hashCode(): Int {
        return key.hashCode() + HashCodes.combine(source.hashCode() * 31, 31, false)
    }
}
