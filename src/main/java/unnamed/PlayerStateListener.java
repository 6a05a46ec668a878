/*
 * Player callbacks: implementers must supply onLoadingChanged and isReady; other methods default
 * to no-ops.
 */
package unnamed;

public interface PlayerStateListener {
    void onLoadingChanged(boolean loading);

    default void onPlayerError(PlayerError error) {}

    default void onPlayerErrorChanged(PlayerError error) {}

    boolean isReady();

    default void onMetadata(BoundsRect metadata) {}
}
