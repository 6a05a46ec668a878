/*
 * Singleton node type that produces ParamNode instances, compared by identity with a fixed hash
 * code.
 */
package unnamed

object ParamNodeType : NodeType() {

    override fun createNode(): Node = ParamNode(0, null, 15)

    override fun updateNode(node: Node) {
        val paramNode = node as ParamNode
    }

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = 1739042953
}
