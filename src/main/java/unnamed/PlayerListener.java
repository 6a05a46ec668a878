/*
 * Callback contract for media player events: timeline, tracks, loading, playback state and errors,
 * position jumps, metadata, cues, rendering, video size, volume, and a combined onEvents report.
 * It declares 26 abstract methods with no defaults. An implementer must therefore supply each one,
 * including both onCues overloads and both onPositionDiscontinuity overloads.
 */
package unnamed;

import androidx.media3.common.PlaybackException;

import java.util.List;

public interface PlayerListener {

    void onTimelineChanged(Timeline timeline, int reason);

    void onPlaybackParametersChanged(PlaybackParameters parameters);

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);

    void onTracksChanged(Tracks tracks);

    void onIsLoadingChanged(boolean isLoading);

    void onLoadingChanged(boolean isLoading);

    void onAvailableCommandsChanged(PlayerCommands availableCommands);

    void onPlayerError(PlaybackException error);

    void onPlaybackStateChanged(int state);

    void onIsPlayingChanged(boolean isPlaying);

    void onPositionDiscontinuity(int reason);

    void onPlayerErrorChanged(PlaybackException error);

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    void onPlaybackSuppressionReasonChanged(int reason);

    void onPlayerStateChanged(boolean playWhenReady, int state);

    void onMetadata(Metadata metadata);

    void onCues(CueGroup cueGroup);

    void onCues(List cues);

    void onRenderedFirstFrame();

    void onSurfaceSizeChanged(int width, int height);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onMediaMetadataChanged(MediaMetadata mediaMetadata);

    /**
     * Unlike the single-argument overload, this one also carries the positions before and after
     * the jump.
     */
    void onPositionDiscontinuity(PositionInfo oldPosition,
                                 PositionInfo newPosition,
                                 int reason);

    void onVideoSizeChanged(VideoSize videoSize);

    void onVolumeChanged(float volume);

    void onEvents(Player player, PlayerEvents events);
}
