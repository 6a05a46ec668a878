/*
 * Node for a balanced tree that also stores a map entry. Each node has left, right and parent
 * links for the tree, and also next and prev links in a circular doubly linked list. The
 * one-argument constructor builds a header that links to itself, and the other constructor splices
 * each new node into that list. equals and hashCode follow the Map.Entry contract.
 */
package unnamed;

import java.util.Map;

public final class AvlNode implements Map.Entry {
	public final boolean allowNullValue;

    public AvlNode left;
	public AvlNode right;
    public AvlNode parent;

    public AvlNode next;
    public AvlNode prev;

    public final Object key;
    public Object value;

    /**
     * Height of the subtree rooted here; a new node starts at 1.
     */
    public int height;

    public AvlNode(boolean allowNullValue) {
		this.allowNullValue = allowNullValue;
		key = null;
		// A lone header points to itself, so the list is never null-terminated and an empty ring
		// is just the header.
		prev = next = this;
	}

	public AvlNode(boolean allowNullValue, AvlNode parent, Object key, AvlNode next, AvlNode prev) {
		this.allowNullValue = allowNullValue;
		this.parent = parent;
		this.key = key;
		height = 1;
		this.next = next;
		this.prev = prev;
		// Splices this node between prev and next; both neighbours must already be in the ring.
		next.prev = this;
		prev.next = this;
	}

    @Override
	public final boolean equals(Object o) {
		if (o instanceof Map.Entry) {
			final Map.Entry e = (Map.Entry) o;
			if (key == null ? e.getKey() == null : key.equals(e.getKey())) {
				return (value == null ? e.getValue() == null : value.equals(e.getValue()));
			}
		}
		return false;
	}

    @Override
	public final Object getKey() {
		return key;
	}

    @Override
	public final Object getValue() {
		return value;
	}
	
    @Override
    public final int hashCode() {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public final Object setValue(Object value) {
        if (value == null && !allowNullValue) {
            // Refuses null when nulls are not allowed: reports the failure, returns null and
            // leaves the stored value unchanged.
            NullChecks.fail("value == null");
            return null;
        }
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
