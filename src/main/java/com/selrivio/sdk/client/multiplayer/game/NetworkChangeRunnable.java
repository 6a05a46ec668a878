/*
 * Runnable that calls one of two static handlers of GamePlayManagerV5.NetworkChangeReceiver for
 * the given manager: mode 0 runs handleGoogleUnavailable, and every other mode value runs
 * pollGoogleAvailability.
 */
package com.selrivio.sdk.client.multiplayer.game;

public final class NetworkChangeRunnable implements Runnable {
    public final int mode;
    public final GamePlayManagerV5 manager;

    public NetworkChangeRunnable(GamePlayManagerV5 manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GamePlayManagerV5.NetworkChangeReceiver.handleGoogleUnavailable(manager);
                break;
            default:
                GamePlayManagerV5.NetworkChangeReceiver.pollGoogleAvailability(manager);
                break;
        }
    }
}
