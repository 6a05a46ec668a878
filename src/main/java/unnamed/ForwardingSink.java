/*
 * Passes every sink call through to a wrapped sink unchanged, except startSession. That method
 * first marks the owner's clock and then wraps the session in a SessionTask that also holds this
 * sink. toString names only the delegate.
 */
package unnamed;

public final class ForwardingSink implements StreamSink {
    public final StreamSink delegate;
    public final ReplayController owner;

    /**
     * Note the parameter order: the owner comes first, the delegate second.
     */
    public ForwardingSink(ReplayController replayController, StreamSink callback) {
        this.owner = replayController;
        this.delegate = callback;
    }

    @Override
    public final void setFrameInfo(FrameInfo frameInfo) {
        this.delegate.setFrameInfo(frameInfo);
    }

    @Override
    public final void setStreamType(int type) {
        this.delegate.setStreamType(type);
    }

    @Override
    public final void setFormat(StreamFormat format) {
        this.delegate.setFormat(format);
    }

    @Override
    public final void setMetadata(StreamMetadata metadata) {
        this.delegate.setMetadata(metadata);
    }

    @Override
    public final void setBufferSize(int size) {
        this.delegate.setBufferSize(size);
    }

    @Override
    public final void setMaxRetries(int count) {
        this.delegate.setMaxRetries(count);
    }

    @Override
    public final void flush() {
        this.delegate.flush();
    }

    @Override
    public final void release() {
        this.delegate.release();
    }

    @Override
    public final void setTrack(StreamTrack track) {
        this.delegate.setTrack(track);
    }

    @Override
    public final void setCallback(StreamCallback callback) {
        this.delegate.setCallback(callback);
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    /**
     * The owner's settings clock must be an ActivityClock, or the cast throws before the delegate
     * sees the session. The delegate then receives a SessionTask built from this sink and the
     * original session, not the session itself.
     */
    @Override
    public final void startSession(StreamSession session) {
        ((ActivityClock) this.owner.settings.clock).mark();
        System.currentTimeMillis();
        this.delegate.startSession(new SessionTask(27, this, session));
    }

    @Override
    public final void setListener(SinkListener listener) {
        this.delegate.setListener(listener);
    }

    @Override
    public final String toString() {
        // The description lists only the delegate, so two wrappers around the same sink print
        // alike.
        DescriptionBuilder helper = Describers.of(this);
        helper.add(this.delegate, "delegate");
        return helper.toString();
    }
}
