/*
 * Builds Node3 nodes that hold an ItemAnimator and swaps in a new animator when the element
 * changes. Equality and hashing depend only on the animator, with equals comparing it by identity.
 */
package unnamed

internal class DisplayingDisappearingItemsElement(
    @JvmField val animator: ItemAnimator
) : NodeType<Node3>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayingDisappearingItemsElement) return false
        return animator === other.animator
    }

    override fun create(): Node3 {
        val node = Node3()
        node.animator = animator
        return node
    }

    override fun update(node: Node3) {
        // The swap happens only when the animator differs and the node's root is attached, so a
        // detached node keeps its old one. The old animator is released and its owner cleared
        // before the new one is stored.
        if (!Std.areEqual(node.animator, animator) && node.rootNode.attached) {
            val previous = node.animator
            previous.release()
            previous.owner = null
            node.animator = animator
        }
    }

    override fun hashCode(): Int = animator.hashCode()

    override fun toString(): String = "DisplayingDisappearingItemsElement(animator=$animator)"
}
