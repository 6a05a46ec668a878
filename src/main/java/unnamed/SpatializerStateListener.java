/*
 * Listens for Spatializer availability and enablement changes and, for either one, asks the owning
 * TaskSource to invalidate its selection; the spatializer and new state passed in are not read.
 */
package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
   public final TaskSource owner;

   public SpatializerStateListener(TaskSource owner) {
      super();
      this.owner = owner;
   }

   public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
      ValueOrdering ordering = TaskSource.ORDERING;
      this.owner.invalidateSelection();
   }

   public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
      ValueOrdering ordering = TaskSource.ORDERING;
      this.owner.invalidateSelection();
   }
}
