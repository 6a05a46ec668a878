package unnamed;

/**
 * Tracks one period by its index and period id, and decides whether the period of an event
 * may take its place.
 */
public final class PeriodHolder {

  /** The period id, kept only when it is an ad. */
  public PeriodId periodId;
  public final PeriodTracker timeline;
  public final String mediaId;
  public int periodIndex;
  /** Sequence number of the period id given at creation, or -1 without one. */
  public long lastTimestamp;

  public boolean isUsed;
  public boolean canSwitch;

  public PeriodHolder(
      PeriodTracker timeline,
      String mediaId,
      int periodIndex,
      PeriodId periodId) {
    this.timeline = timeline;
    this.mediaId = mediaId;
    this.periodIndex = periodIndex;
    lastTimestamp = periodId == null ? -1 : periodId.sequenceNumber;
    if (periodId != null && periodId.isAd()) {
      this.periodId = periodId;
    }
  }

  public boolean canSwitchTo(TimelineEvent info) {
    PeriodId otherPeriodId = info.periodId;
    Timeline otherTimeline = info.timeline;
    if (otherPeriodId == null) {
      // Without a period id, only a different index allows the switch.
      return periodIndex != info.windowIndex;
    }
    // With no sequence number of its own, the holder never gives way to an event that has a period
    // id.
    if (lastTimestamp == -1) {
      return false;
    }
    // An event with a later sequence number always switches; only earlier or equal ones face the
    // checks below.
    if (otherPeriodId.sequenceNumber <= lastTimestamp) {
      PeriodId currentPeriodId = periodId;
      if (currentPeriodId == null) {
        return false;
      }
      int currentAdGroupIndex = currentPeriodId.adGroupIndex;
      int otherPeriodWindowIndex = otherTimeline.indexOfPeriod(otherPeriodId.periodUid);
      int currentPeriodWindowIndex =
          otherTimeline.indexOfPeriod(
              currentPeriodId.periodUid);
      if (otherPeriodId.sequenceNumber < currentPeriodId.sequenceNumber
          || otherPeriodWindowIndex < currentPeriodWindowIndex) {
        return false;
      }
      // At the same position, an ad must be in a later group, or in the same group at a later ad
      // index. For example, held group 1 ad 0 gives way to group 1 ad 2 but not to group 1 ad 0.
      if (otherPeriodWindowIndex <= currentPeriodWindowIndex) {
        if (otherPeriodId.isAd()) {
          int otherAdGroupIndex = otherPeriodId.adGroupIndex;
          int otherAdIndex = otherPeriodId.adIndex;
          if (otherAdGroupIndex <= currentAdGroupIndex
              && (otherAdGroupIndex != currentAdGroupIndex
              || otherAdIndex <= currentPeriodId.adIndex)) {
            return false;
          }
        } else {
          // Content whose next ad group is at or before the held ad group does not switch.
          int nextAdGroupIndex = otherPeriodId.nextAdGroupIndex;
          if (nextAdGroupIndex != -1 && nextAdGroupIndex <= currentAdGroupIndex) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Remaps periodIndex for the new timeline. Returns true only when the index resolves and any
   * held ad period still exists there.
   */
  public boolean resolveAfterTimelineChange(Timeline oldTimeline, Timeline newTimeline) {
    int newPeriodIndex = periodIndex;
    if (newPeriodIndex < oldTimeline.getWindowCount()) {
      TimelineWindow window = timeline.window;
      // Reuses the tracker's shared window and period objects, which this call overwrites.
      oldTimeline.getWindow(newPeriodIndex, window);
      // Look for the first period of the window that still exists in the new timeline.
      int resolvedIndex = -1;
      for (int j = window.firstPeriodIndex; j <= window.lastPeriodIndex; j++) {
        int newWindowIndex = newTimeline.indexOfPeriod(oldTimeline.getPeriodUid(j));
        if (newWindowIndex != -1) {
          resolvedIndex = newTimeline.getPeriod(newWindowIndex, timeline.period, false).windowIndex;
          break;
        }
      }
      newPeriodIndex = resolvedIndex;
    } else if (newPeriodIndex >= newTimeline.getWindowCount()) {
      newPeriodIndex = -1;
    }
    periodIndex = newPeriodIndex;
    if (newPeriodIndex != -1) {
      PeriodId newPeriodId = periodId;
      return newPeriodId == null || newTimeline.indexOfPeriod(newPeriodId.periodUid) != -1;
    }
    return false;
  }

}
