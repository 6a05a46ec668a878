/*
 * Builds Node4 nodes around a provider function and, on update, replaces the node's provider.
 * Equality compares the provider by identity, and the hash comes from provider.hashCode.
 */
package unnamed

internal class ProvidedValueElement(
    @JvmField val provider: ZeroArgFunction
) : NodeType<Node4>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvidedValueElement) return false
        if (provider !== other.provider) return false
        return true
    }

    override fun create(): Node4 {
        return Node4(provider)
    }

    override fun update(node: Node4) {
        node.provider = provider
    }

    override fun hashCode(): Int {
        return provider.hashCode()
    }
}
