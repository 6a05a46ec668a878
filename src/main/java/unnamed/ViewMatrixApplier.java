/*
 * Callback that applies a float array matrix to a View.
 */
package unnamed;

import android.view.View;

public interface ViewMatrixApplier {
   void apply(View view, float[] matrix);
}
