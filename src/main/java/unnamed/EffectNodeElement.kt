/*
 * Describes an EffectNode by its mode and strength. create builds a node holding both values and
 * update copies them onto an existing node. Equality and hashing use the same two fields, with
 * mode compared by reference.
 */
package unnamed

internal class EffectNodeElement(
    private val mode : EffectMode,
    private val strength : Float
) : NodeType<EffectNode>() {
    override fun create() = EffectNode().also {
        it.mode = mode
        it.strength = strength
    }

    override fun update(node: EffectNode) {
        node.mode = mode
        node.strength = strength
    }

    override fun hashCode(): Int {
        return mode.hashCode() * 31 + strength.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EffectNodeElement) return false

        if (mode !== other.mode) return false
        if (strength != other.strength) return false

        return true
    }
}
