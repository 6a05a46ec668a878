/*
 * Per-frame callback that turns a frame time, passed as a Long, into a new AnimationFrameScope,
 * advances it with AnimationFrames.step using the definition, status, delay and iterations
 * callback fixed at construction, then publishes the scope through the shared ValueRef. The
 * ValueRef's value is the only state a call changes.
 */
package unnamed;

public final class AnimatedFloatAction implements UnaryFunction {
    public final UnaryFunction $iterationsAction$inlined;
    public final VectorValue $last$inlined;
    public final AnimationDefinition $current;
    public final AnimationStatus $repeatCount$inlined;
    public final float $repeatDelayMillis;
    public final ValueRef $startTimeNanos$delegate;
    public final Object $initialValue;

    public AnimatedFloatAction(ValueRef valueRef, Object initialValue, AnimationDefinition animationDefinition, VectorValue vectorValue, AnimationStatus animationStatus, float f, UnaryFunction iterationsAction) {
        this.$startTimeNanos$delegate = valueRef;
        this.$initialValue = initialValue;
        this.$current = animationDefinition;
        this.$last$inlined = vectorValue;
        this.$repeatCount$inlined = animationStatus;
        this.$repeatDelayMillis = f;
        this.$iterationsAction$inlined = iterationsAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // The unboxing cast throws ClassCastException for a non-Long argument and
        // NullPointerException for null.
        long longValue = (Long) obj;
        AnimationDefinition animationDefinition = this.$current;
        TypeConverter typeConverter = animationDefinition.getTypeConverter();
        Object targetValue = animationDefinition.getTargetValue();
        AnimationStatus animationStatus = this.$repeatCount$inlined;
        // The cancel action is bound to the same AnimationStatus that step receives below.
        CancelAction cancelAction = new CancelAction(animationStatus, 1);
        Object initialValue = this.$initialValue;
        VectorValue vectorValue = this.$last$inlined;
        // The same frame time fills both long slots of the scope.
        AnimationFrameScope frameScope = new AnimationFrameScope(initialValue, typeConverter, vectorValue, longValue, targetValue, longValue, cancelAction);
        AnimationFrames.step(frameScope, longValue, this.$repeatDelayMillis, animationDefinition, animationStatus, this.$iterationsAction$inlined);
        // The scope is published only after step has run on it.
        this.$startTimeNanos$delegate.value = frameScope;
        return UnitResult.INSTANCE;
    }
}
