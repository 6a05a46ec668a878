/*
 * Adapts two LegacyIdentityCore static callbacks to the FieldTransform shape. Kind 0 passes a
 * String to finishAccountSwitchWipe, and any other kind passes a Throwable to onCleanAbort, each
 * together with the stored identity and callback.
 */
package unnamed;

import com.selrivio.sdk.client.signin.LegacyIdentityCore;

public final class LegacyIdentityHandler implements FieldTransform {
    public final int kind;

    public final LegacyIdentityCore identity;

    public final FieldTransform callback;

    public LegacyIdentityHandler(LegacyIdentityCore identity, FieldTransform callback, final int kind) {
        super();
        this.kind = kind;
        this.identity = identity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o) {
        // The argument type must match kind; for example, a Throwable given with kind 0 throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return LegacyIdentityCore.finishAccountSwitchWipe(identity, callback, (String) o);
            default:
                return LegacyIdentityCore.onCleanAbort(identity, callback, (Throwable) o);
        }
    }
}
