/*
 * NodeFactory whose create wraps the next factory's node in a CountingDelegate, or returns an
 * EmptyNode when no next factory is set.
 */
package unnamed;

public final class ChainedNodeFactory extends NodeFactory {
    public final ChainFactory factory;
    public final NodeFactory next;

    public ChainedNodeFactory(ChainFactory chainFactory, NodeFactory nodeFactory) {
        this.factory = chainFactory;
        this.next = nodeFactory;
    }

    @Override // unnamed.NodeFactory
    public final Node create(ExecutionContext2 context, Options options) {
        Node node;
        NodeFactory next2 = this.next;
        // Without a next factory, context and options are not used at all.
        if (next2 != null) {
            Node node2 = next2.create(context, options);
            node = new CountingDelegate(this, node2);
        } else {
            node = new EmptyNode(this);
        }
        return node;
    }
}
