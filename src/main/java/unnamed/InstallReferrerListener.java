/*
 * Callback interface notified with an int code when setup finishes, and again on disconnection.
 */
package unnamed;

public interface InstallReferrerListener {
    void onInstallReferrerServiceDisconnected();

    void onInstallReferrerSetupFinished(int i);
}
