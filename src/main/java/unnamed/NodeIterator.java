/*
 * Walks the children of one NodeList by position, naming each child by its decimal index and
 * finding a child again by parsing that name back.
 */
package unnamed;

public final class NodeIterator extends AbstractIterator {
   public final NodeList items;
   public final int itemCount;
   public int index;

   public NodeIterator(NodeSource element, NodeList field) {
      super(element, null);
      this.items = field;
      this.itemCount = this.items.children.size();
      this.index = -1;
   }

   @Override
   public final int nextIndex(FieldInfo fieldInfo) {
      // index starts at -1, so the first call yields 0; once itemCount - 1 is reached, every
      // further call returns -1.
      return this.index < this.itemCount - 1 ? ++this.index : -1;
   }

   @Override
   public final String getName(FieldInfo fieldInfo, int childIndex) {
      return String.valueOf(childIndex);
   }

   @Override
   public final Node getChild(String childName) {
      int index = Integer.parseInt(childName);
      return (Node)this.items.children.get(index);
   }

   @Override
   public final Node getRoot() {
      return this.items;
   }
}
