/*
 * Implementers supply one method, toBundle, which returns an Android Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleProvider {
  Bundle toBundle();
}
