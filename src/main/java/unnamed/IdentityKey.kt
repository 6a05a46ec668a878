/*
 * Keys a node type by target identity: two keys match only for the same target instance, and nodes
 * are created or rebound to it.
 */
package unnamed

internal class IdentityKey(val target: Target<*>) : NodeType<IdentityNode>() {
    override fun createNode(): IdentityNode = IdentityNode(target)

    override fun bindNode(node: IdentityNode) {
        node.target = target
    }

    override fun hashCode(): Int {
        return target.hashCode()
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is IdentityKey && target === other.target
}
