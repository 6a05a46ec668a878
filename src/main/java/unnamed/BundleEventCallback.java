/*
 * Callback interface that receives an event name, a key and a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleEventCallback {

    void onEvent( String eventName, String key, Bundle bundle );
}
