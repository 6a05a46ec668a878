/*
 * Node element keyed on the identity of its listener callback, which creates ListenerNodes and
 * swaps the listener into existing ones.
 */
package unnamed

internal class ListenerKey(val handler: ListenerCallback) : NodeElement() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality uses handler identity and hashCode uses handler.hashCode(), which agree because
        // identical handlers hash alike.
        return other is ListenerKey && handler === other.handler
    }

    override fun createNode(): ElementNode {
        return ListenerNode(handler)
    }

    override fun updateNode(node: ElementNode) {
        val listenerNode = node as ListenerNode
        val listener = handler
        listenerNode.listener = listener
        // An attached node gets the new listener called with its current value
        if (listenerNode.attached) {
            listener.invoke(listenerNode.lastValue)
        }
    }

    override fun hashCode(): Int {
        return handler.hashCode()
    }
}
