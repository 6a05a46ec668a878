/*
 * A sentinel node that compares greater than every other node and equal only to itself. It keeps
 * itself only under the unbounded interval and otherwise restricts to the empty tree.
 */
package unnamed;

public final class MaxNode extends AbstractNode {

    @Override
    public final Node asMaxNode() {
        return this;
    }

    @Override
    public final int compareNode(Node node) {
        // Any node other than this one, including another MaxNode, compares lower.
        if (node == this) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int compareTo(Object other) {
        if ((Node) other == this) {
            return 0;
        }
        return 1;
    }

    @Override
    public final Node restrictTo(Interval interval) {
        // Any bounded interval yields EmptyTree.
        if (interval.equals(Interval.UNBOUNDED)) {
            return this;
        }
        return EmptyTree.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this;
    }

    @Override
    public final boolean containsKey(Interval interval) {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final String toString() {
        return "<Max Node>";
    }
}
