/*
 * A node that registers itself with its coordinator's registry on attach and unregisters on
 * detach; coordinator must be non-null by then.
 */
package unnamed;

public final class ModifierNodeHolder extends Node implements JsonSerializerMarker {
   public NodeRegistration coordinator;

   @Override
   public final void onAttach() {
      this.coordinator.registry.register(this);
   }

   @Override
   public final void onDetach() {
      this.coordinator.registry.unregister(this);
   }
}
