package unnamed;

/** Clock which proxies to an active clock when one is set, and otherwise to its standalone clock. */
public final class SwitchableMediaClock implements PlaybackClock {

  public final StandaloneClock standaloneClock;
  public final MediaEventListener eventListener;
  public ClockHolder clockHolder;
  public PlaybackClock activeClock;
  public boolean rendererEnabled;
  /**
   * Starts true. When it is false, activeClock must be non-null, because the position and
   * readiness reads dereference it.
   */
  public boolean usingStandalone;

  /**
   * Creates a new clock proxy which initially uses its standalone clock.
   *
   * @param eventListener The listener kept by this clock.
   * @param clockSource The clock source used for the standalone clock.
   */
  public SwitchableMediaClock(MediaEventListener eventListener, ClockSource clockSource) {
    this.eventListener = eventListener;
    standaloneClock = new StandaloneClock(clockSource);
    usingStandalone = true;
  }

  @Override
  public void setPlaybackParameters(PlaybackSettings playbackParameters) {
    if (activeClock != null) {
      activeClock.setPlaybackParameters(playbackParameters);
      // The standalone clock takes the parameters the active clock actually adopted, so both stay
      // in agreement.
      playbackParameters = activeClock.getPlaybackParameters();
    }
    standaloneClock.setPlaybackParameters(playbackParameters);
  }

  @Override
  public PlaybackSettings getPlaybackParameters() {
    // The choice here depends on whether activeClock is set, not on usingStandalone.
    return activeClock != null ? activeClock.getPlaybackParameters() : standaloneClock.playbackParameters;
  }

  @Override
  public long getPositionUs() {
    return usingStandalone ? standaloneClock.getPositionUs() : activeClock.getPositionUs();
  }

  @Override
  public boolean isReady() {
    // Always false while the standalone clock is in use.
    return !usingStandalone && activeClock.isReady();
  }
}
