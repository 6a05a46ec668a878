/*
 * Singleton node type that builds DefaultNode instances, compared by identity with a fixed hash
 * code.
 */
package unnamed

object DefaultNodeType : NodeType() {

    override fun createNode(): Node = DefaultNode()

    override fun updateNode(node: Node) {
        val defaultNode = node as DefaultNode
    }

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -1929324230
}
