/*
 * An OutputSink whose calls are ignored: every setter, flush, play and pause does nothing, isReady
 * always reports false, and describe adds the single entry noop.
 */
package unnamed;

public class NoOpSink implements OutputSink {

    public static final NoOpSink INSTANCE = new NoOpSink();

    @Override
    public final void flush() {

    }

    @Override
    public final void setMediaFormat(FormatSpec mediaFormat) { }



    @Override
    public final void play() {

    }

    @Override
    public final void setCodecInfo(CodecInfo codecInfo) {

    }

    @Override
    public final void setAudioSessionId(int audioSessionId) { }


    @Override
    public final void setOutputListener(OutputListener listener) {

    }

    @Override
    public final void setStreamListener(StreamListener listener) {

    }

    @Override
    public final void setPlaybackParams(PlaybackSettings playbackParams) {

    }

    /**
     * Always false, so a caller waiting for this sink to become ready never sees it ready.
     */
    @Override
    public final boolean isReady() { return false; }


    @Override
    public final void setStreamType(int streamType) { }


    @Override
    public final void setVolumeLevel(int volumeLevel) { }


    @Override
    public final void pause() { }

    /**
     * Unlike the other members, setBuffer and describe are not final, so a subclass may override
     * them.
     */
    @Override
    public void setBuffer(SinkBuffer buffer) { }


    @Override
    public void describe(Description output) {
        output.entries.add("noop");
    }


}
