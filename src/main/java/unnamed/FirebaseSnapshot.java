/*
 * Pairs a database reference with a cached tree node so callers can walk a data tree, read values
 * and print it. child derives both halves from the same sub-path, keeping reference and cached
 * data at one location, while getValue converts the stored raw value to a requested class.
 */
package unnamed;

public final class FirebaseSnapshot {
    public final ChildNode node;
    public final DatabaseNode reference;

    public FirebaseSnapshot(DatabaseNode reference, ChildNode node) {
        this.node = node;
        this.reference = reference;
    }

    /**
     * Builds the child reference and the child cache node from the same path string, so the new
     * snapshot's two halves stay aligned.
     */
    public final FirebaseSnapshot child(String path) {
        DatabaseNode ref = this.reference.child(path);
        Path2 path2 = new Path2(path);
        TreeNode cacheNode = this.node.treeNode.getChild(path2);
        ChildNode snapshot = ChildNode.from(cacheNode);
        return new FirebaseSnapshot(ref, snapshot);
    }

    public final boolean hasChildren() {
        return !this.node.treeNode.isEmpty();
    }

    public final ChildIterator iterator() {
        java.util.Iterator iterator = this.node.iterator();
        return new ChildIterator(0, this, iterator);
    }

    public final Object getValue(Class targetType) {
        Object rawValue = this.node.treeNode.getValue();
        return ValueConverter.convert(targetType, rawValue);
    }

    @Override
    public final String toString() {
        // Output has the form DataSnapshot { key = k, value = v }, with v rendered by
        // renderValue(true).
        StringBuilder sb = new StringBuilder("DataSnapshot { key = ");
        DatabaseNode ref = this.reference;
        String key = ref.getKey();
        sb.append(key);

        sb.append(", value = ");
        TreeNode cacheNode = this.node.treeNode;
        String json = cacheNode.renderValue(true);
        sb.append(json);

        sb.append(" }");

        return sb.toString();
    }
}
