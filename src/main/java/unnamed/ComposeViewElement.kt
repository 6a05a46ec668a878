package unnamed

import androidx.compose.ui.platform.AndroidComposeView

public class ComposeViewElement(val view: AndroidComposeView) : NodeType() {
    override fun create(): Node = ComposeViewNode(view)

    override fun update(node: Node) {
        // The node keeps no state from this element; only its type is checked.
        node as ComposeViewNode
    }

    /**
     * Identity equality: two elements for the same view are unequal, while hashCode stays
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }
}
