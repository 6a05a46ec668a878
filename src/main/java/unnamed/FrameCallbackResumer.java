package unnamed;

import android.view.Choreographer;

/**
 * A {@link Choreographer.FrameCallback} that resumes a continuation with the result of the frame
 * function for the frame time, or with the failure it threw.
 */
public final class FrameCallbackResumer implements Choreographer.FrameCallback {
    public final ResumableContinuation continuation;
    public final FieldTransform onFrame;

    public FrameCallbackResumer(ResumableContinuation continuation, UiFrameClock clock, FieldTransform onFrame) {
        this.continuation = continuation;
        this.onFrame = onFrame;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        FieldTransform onFrame = this.onFrame;
        Object result;
        // Any Throwable from the frame function is wrapped instead of escaping doFrame, so the
        // continuation is resumed on every frame callback.
        try {
            result = onFrame.invoke(frameTimeNanos);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        continuation.resumeWith(result);
    }
}
