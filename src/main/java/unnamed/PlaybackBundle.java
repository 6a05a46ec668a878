/*
 * Groups a media input, a playback state and a config, each set once by the constructor.
 */
package unnamed;

public final class PlaybackBundle {
    public final MediaInput source;
    public final PlaybackState state;
    public final PlaybackConfig config;

    public PlaybackBundle(MediaInput source, PlaybackState state, PlaybackConfig config) {
        this.source = source;
        this.state = state;
        this.config = config;
    }
}
