/*
 * Builds Node5 nodes from an anchor style and a start/end index pair. On update it copies any
 * changed values, re-resolves the anchor against the node's current layout direction, marks the
 * node changed and invalidates its measurement.
 */
package unnamed

internal class IndexedRangeElement(
    @JvmField val anchor: AnchorStyle,
    @JvmField val startIndex: Int,
    @JvmField val endIndex: Int
) : NodeType<Node5>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexedRangeElement) return false
        if (!Std.areEqual(this.anchor, other.anchor)) return false
        if (this.startIndex != other.startIndex) return false
        if (this.endIndex != other.endIndex) return false
        return true
    }

    override fun create(): Node5 {
        val node = Node5()
        node.anchor = anchor
        node.startIndex = startIndex
        node.endIndex = endIndex
        // Both cached bounds begin at -1 on a new node.
        node.cachedEnd = -1
        node.cachedStart = -1
        return node
    }

    override fun update(node: Node5) {
        // When all three inputs match, update returns early, so no re-resolution or remeasure
        // takes place.
        if (Std.areEqual(node.anchor, anchor) && node.startIndex == startIndex && node.endIndex == endIndex) return
        node.anchor = anchor
        node.startIndex = startIndex
        node.endIndex = endIndex
        // resolvedAnchor is computed here but not in create, and it needs the node's layout node
        // to read the layout direction.
        node.resolvedAnchor = StyleResolver.resolve(anchor, NodeLookup.requireLayoutNode(node).layoutDirection)
        node.changed = true
        NodeInvalidation.invalidateMeasurement(node)
    }

    /**
     * The hash mixes the same three fields that equals compares, combined with the usual
     * multiplier 31.
     */
    override fun hashCode(): Int {
        var result = anchor.hashCode()
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        return result
    }
}
