/*
 * Describes a keyed node by key, path and owner. createNode builds a fresh KeyedNode with these
 * values plus fixed flags. updateNode copies the same three values onto an existing node.
 */
package unnamed

class ElementNodeType<S>(
    private val key: NodeKeyType?,
    private val path: NodePath,
    private val owner: NodeOwner
) : NodeType() {

    override fun createNode(): Node {
        val keyedNode = KeyedNode(1)
        keyedNode.key = key
        keyedNode.path = path
        keyedNode.owner = owner
        keyedNode.flags = -9223372034707292160L
        return keyedNode
    }

    override fun updateNode(node: Node) {
        val keyedNode = node as KeyedNode
        keyedNode.key = key
        keyedNode.path = path
        keyedNode.owner = owner
    }

    override fun equals(obj: Any?) = obj is ElementNodeType<*> && obj.key == key && obj.path == path

    override fun hashCode() = (31 * ((31 * owner.hashCode()) + (key?.hashCode() ?: 0))) + path.hashCode()
}
