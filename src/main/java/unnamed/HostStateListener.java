/*
 * Reacts to the flag turning off by telling the host's current target, fetched through its
 * provider, that it was cleared.
 */
package unnamed;

public final class HostStateListener implements FlagListener {
    public final ScreenHost host;

    public HostStateListener(ScreenHost screenHost) {
        host= screenHost;
    }

    @Override
    public final void onChanged(boolean enabled) {
        if (!enabled) {
            host.targetProvider.get().onFlagCleared();
        }
    }
}
