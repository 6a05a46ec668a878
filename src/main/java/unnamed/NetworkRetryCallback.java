/*
 * Reacts to a network state change for AdmobConsentManager. It clears the armed flag so a later
 * failure can arm again, and marks the network as regained before retryIfPending runs.
 */
package unnamed;

import com.selrivio.inappmarket.ui.network.NetworkManager;

/** The network is back: the armed retry is spent and the pending gather runs again. */
public final class NetworkRetryCallback implements NetworkManager.NetworkStateCallback {
    public final AdmobConsentManager manager;

    public NetworkRetryCallback(AdmobConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        manager.networkRetryArmed = false;
        manager.networkRegainedPending = true;
        manager.retryIfPending();
    }
}
