/*
 * Runnable that dispatches on a kind code: it casts the stored target to the type for that kind
 * and calls one method on it.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {
   public final int kind;
   public final Object target;

   public DispatchRunnable3(Object object, int kind) {
      this.kind = kind;
      this.target = object;
   }

   @Override
   public final void run() {
      // Kinds 0 to 4 select a specific call; any other value, negative ones included, takes the
      // default branch.
      switch (this.kind) {
         case 0: {
            ((dramerex.vj3) this.target).d();
            break;
         }
         case 1: {
            ((com.applovin.impl.w2) this.target).notifyDataSetChanged();
            break;
         }
         case 2: {
            com.vungle.ads.internal.w2.a((com.vungle.ads.internal.w2) this.target);
            break;
         }
         case 3: {
            com.inmobi.media.xi.a((com.inmobi.media.xi) this.target);
            break;
         }
         case 4: {
            com.vungle.ads.internal.ui.z.a(true, (com.vungle.ads.internal.ui.z) this.target);
            break;
         }
         default: {
            com.ironsource.ze.d((com.ironsource.ze) this.target);
         }
      }
   }
}
