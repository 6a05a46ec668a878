/*
 * Node type tied to one ProductGsonTypeAdapter. Nodes it creates or updates get that target. Two
 * types are equal only when they share the same target instance, which matches the target-based
 * hash.
 */
package unnamed

class RefNodeType(private val target: ProductGsonTypeAdapter) : NodeType() {

    override fun createNode(): Node {
        val node = RefNode()
        node.target = target
        return node
    }

    override fun updateNode(node: Node) {
        val refNode = node as RefNode
        refNode.target = target
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        val refNodeType = obj as? RefNodeType ?: return false
        return target === refNodeType.target
    }

    override fun hashCode() = target.hashCode()
}
