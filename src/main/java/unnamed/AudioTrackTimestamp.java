/*
 * Groups an AudioTrack with one AudioTimestamp allocated in the constructor for reuse, plus
 * mutable position and timing fields that start at zero or false.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Holds an AudioTrack together with an AudioTimestamp and related state.
 */
public final class AudioTrackTimestamp {
    public final AudioTrack track;
    public final AudioTimestamp timestamp;

    public long lastFramePosition;
    public long baseNanoTime;
    public long lastNanoTime;
    public boolean hasTimestamp;
    public long frameOffset;

    public AudioTrackTimestamp(AudioTrack track) {
        this.track = track;
        timestamp= new AudioTimestamp();
    }
}
