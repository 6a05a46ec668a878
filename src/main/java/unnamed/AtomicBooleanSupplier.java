package unnamed;

import com.selrivio.sdk.client.signin.LegacyIdentityCore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Evaluates one of two {@link LegacyIdentityCore} checks on a shared {@link AtomicBoolean},
 * chosen by {@code kind}.
 */
public final class AtomicBooleanSupplier implements NullaryFunction0 {

    public final AtomicBoolean source;

    public final int kind;

    public AtomicBooleanSupplier(AtomicBoolean source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kind 0 checks guest cancellation; every other kind checks auto-guest cancellation.
        switch (kind) {
            case 0:
                return LegacyIdentityCore.isGuestCancelled(source);
            default:
                return LegacyIdentityCore.isAutoGuestCancelled(source);
        }
    }

}
