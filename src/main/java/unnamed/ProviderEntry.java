/*
 * Immutable record of a keyed provider: key and type transforms, a factory function and the scope
 * it belongs to; only key and type are exposed through KeyedTypeEntry.
 */
package unnamed;

public final class ProviderEntry implements KeyedTypeEntry {
   public final FieldTransform key;
   public final BinaryFunction2 factory;
   public final FieldTransform type;
   public final ComposeScope scope;

   public ProviderEntry(FieldTransform key, BinaryFunction2 factory, FieldTransform type, ComposeScope scope) {
      super();
      this.key = key;
      this.factory = factory;
      this.type = type;
      this.scope = scope;
   }

   @Override
   public final FieldTransform getKey() {
      return this.key;
   }

   @Override
   public final FieldTransform getType() {
      return this.type;
   }
}
