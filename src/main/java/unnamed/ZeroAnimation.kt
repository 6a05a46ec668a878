/*
 * Holds a float that animateToZero drives toward zero one frame at a time, calling rd after each
 * frame. Its finally block resets the start time, last value and running flag, even on
 * cancellation.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.absoluteValue

/**
 * Holds a value that [animateToZero] brings down to zero frame by frame.
 */
public class ZeroAnimation(pointerState: PointerState) {
    public var currentValue: Float = 0f
    public var lastValue: ValueHolder = zeroValue

    public var startTime: Long = Long.MIN_VALUE

    public val mutex = pointerState.resolve(TypeConverters.floatType)

    public var isAnimating = false

    public suspend fun animateToZero(fn: DispatchLambda3, rd: ErrorContext2) {
        // A call made while another is running reports an error but still goes ahead.
        if (isAnimating) {
            DebugLog.reportError("animateToZero called while previous animation is running")
        }

        // Without a motion scale in the context, the scale defaults to 1.
        val durationScale = coroutineContext[ScaleKeys.motionScale]?.scaleFactor() ?: 1f

        isAnimating = true

        try {
            // Frames repeat until the value is within 0.01 of zero. With a scale of 0, the loop
            // runs at most one frame.
            do {
                if (this.currentValue.absoluteValue < 0.01f) break
                FrameClocks.of(coroutineContext).awaitFrame(FrameStep(this, durationScale, fn, 2))
                rd.invoke()
            } while (durationScale != 0f)
            // A value left nonzero after the loop, such as 0.005, gets one final frame through a
            // separate task.
            if (this.currentValue.absoluteValue != 0f) {
                FrameClocks.of(coroutineContext).awaitFrame(FrameTask(24, this, fn))
                rd.invoke()
            }
        } finally {
            startTime = Long.MIN_VALUE
            lastValue = zeroValue
            isAnimating = false
        }
    }

    public companion object {
        /** Value that [lastValue] is reset to when an animation ends. */
        public val zeroValue: ValueHolder = ValueHolder(0f)
    }
}
