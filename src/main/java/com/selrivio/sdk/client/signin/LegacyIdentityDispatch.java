package com.selrivio.sdk.client.signin;

import unnamed.Action;
import unnamed.FieldTransform;

/**
 * [Action] that runs one of two deferred sign-in completions, chosen by [kind]:
 * [LegacyIdentityCore.clearPromptWaiter] or the [FieldTransform] error delivery.
 *
 * @param kind discriminator selecting which completion runs.
 * @param first the first operand.
 * @param second the second operand.
 */
public final class LegacyIdentityDispatch implements Action {

    // region Properties
    public final int kind;

    public final Object first;

    public final Object second;
    // endregion

    // region Constructors

    /**
     * Creates the adapter binding a completion discriminator to its operands.
     *
     * @param kind discriminator — `0` = [LegacyIdentityCore.clearPromptWaiter], any other value =
     *             error delivery to the [FieldTransform].
     * @param first the first operand: the [LegacyIdentityCore] for `0`, else the [FieldTransform].
     * @param second the second operand: the matching [LegacyIdentityCore.PromptWaiter] for `0`,
     *               else the [Throwable] to deliver.
     */
    public LegacyIdentityDispatch(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    // endregion

    // region Methods
    @Override
    public final Object invoke() {
        // Only kind 0 selects clearPromptWaiter; every other value, including negatives, falls to
        // error delivery. The casts assume the operand types documented on the constructor, and a
        // mismatch throws ClassCastException here rather than at construction.
        switch (kind) {
            case 0:
                return LegacyIdentityCore.clearPromptWaiter(
                    (LegacyIdentityCore) first, (LegacyIdentityCore.PromptWaiter) second);
            default:
                return RealLegacyIdentityPorts$io$1.deliverError(
                    (FieldTransform) first, (Throwable) second);
        }
    }
    // endregion
}
