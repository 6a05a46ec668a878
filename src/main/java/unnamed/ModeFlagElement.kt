/*
 * Builds Node2 nodes holding a mode callback and a flag, and update copies both onto the node
 * every time without comparing. equals compares flag by value and mode by identity, and hashCode
 * combines flag with mode.hashCode.
 */
package unnamed

class ModeFlagElement(
    @JvmField val mode: ModeCallback,
    @JvmField val flag: Boolean
) : NodeType<Node2>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeFlagElement) return false
        if (flag != other.flag) return false
        if (mode !== other.mode) return false
        return true
    }

    override fun create(): Node2 {
        val node = Node2()
        node.flag = flag
        node.mode = mode
        return node
    }

    override fun update(node: Node2) {
        node.flag = flag
        node.mode = mode
    }

    override fun hashCode(): Int {
        var result = flag.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }
}
