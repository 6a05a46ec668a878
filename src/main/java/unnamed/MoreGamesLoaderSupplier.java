/*
 * An Action whose id picks a static MoreGamesLoader routine to call on the held loader, returning
 * its result: id 0 selects startSyncTask, every other id loadAfterListsArrive.
 */
package unnamed;

import com.selrivio.sdk.xsell.MoreGamesLoader;

public final class MoreGamesLoaderSupplier implements Action {
   public final int id;
   public final MoreGamesLoader loader;

   public MoreGamesLoaderSupplier(MoreGamesLoader loader, int id) {
      super();
      this.id = id;
      this.loader = loader;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return MoreGamesLoader.startSyncTask(this.loader);
         default:
            return MoreGamesLoader.loadAfterListsArrive(this.loader);
      }
   }
}
