/*
 * Node type whose runSuspendingStep creates a Handler2 on first use, notifies an attached node
 * about it, and then awaits that handler.
 */
package unnamed

class SuspendableNode : NodeType<Node>() {
    var attachedNode: Node? = null
    var suspendHandler: Handler2? = null


    /**
     * Identity equality with a constant hash code stays consistent, since equal instances always
     * share a hash.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return 234
    }

    override fun createNode(): Node {
        return Node(this)
    }

    override fun copyFrom(node: Node) {
        // Nothing to update.
    }

    suspend fun runSuspendingStep() {
        // Created only on the first call and reused afterwards, so the attached node is notified
        // at most once per handler.
        val handler = suspendHandler ?: Handler2().also {
            suspendHandler = it
            val node = attachedNode
            if (node != null && node.isAttached) node.onHandlerCreated()
        }

        handler.await()
    }
}
