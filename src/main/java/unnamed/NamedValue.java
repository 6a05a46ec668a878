/*
 * Abstract value element whose toString returns describe(); its annotation names
 * NamedValueSerializer for serialization.
 */
package unnamed;

@SerializableWith(
   with = NamedValueSerializer.class
)
public abstract class NamedValue extends ValueElement {
   public static final NamedValueCompanion Companion = new NamedValueCompanion();

   @Override
   public String toString() {
      return this.describe();
   }

   public abstract String describe();
}
