/*
 * Node contract for a red-black style tree ordered by a caller-supplied Comparator, where insert
 * and remove return the resulting node and visit walks nodes with a TransitionState.
 */
package unnamed;

import java.util.Comparator;

public interface TreeNode {

    int size();

    boolean isEmpty();

    TreeNode getLeft();

    TreeNode getRight();

    Object getKey();

    Object getValue();

    boolean isRed();

    TreeNode getMin();

    TreeNode getMax();

    TreeNode insert(Object key, Object value, Comparator comparator);

    TreeNode remove(Object key, Comparator comparator);

    TreeNode create(int color, TreeNodeRef key, TreeNodeRef value);

    void visit(TransitionState function);

}
