/*
 * Compose modifier element whose NodeType gets target on create and again on update. Equality and
 * hashing use only target, so elements with equal targets count as unchanged.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import kotlin.jvm.internal.DefaultConstructorMarker

internal class TargetNodeElement(val target: ElementTarget, marker: DefaultConstructorMarker?) :
    ModifierNodeElement<NodeType>() {

    override fun equals(other: Any?): Boolean {
        val element = other as? TargetNodeElement ?: return false
        return target == element.target
    }

    override fun create(): NodeType {
        val node = NodeType()
        node.target = target
        return node
    }

    override fun update(node: NodeType) {
        node.target = target
    }

    override fun hashCode(): Int = target.hashCode()
}
