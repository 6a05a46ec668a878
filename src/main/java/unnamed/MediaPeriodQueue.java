package unnamed;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Singly linked queue of holders starting at head, with size counting them. loadingPeriod is the
 * last kept holder and readingPeriod points into the queue. Each structural change ends in
 * notifyQueueUpdate.
 */
public final class MediaPeriodQueue {
    public final Clock clock;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public MediaPeriodHolder head;
    public int size;
    public MediaPeriodHolder loadingPeriod;
    public MediaPeriodHolder readingPeriod;
    public Object oldFrontPeriodUid;
    public long oldFrontPeriodPositionUs;
    public final Period period;
    public final Handler2 handler;
    public final AnalyticsCollector analyticsCollector;
    public long nextPeriodId;
    public final Window2 window;
    public ArrayList pendingPeriods;

    public MediaPeriodQueue(Clock clock, Handler2 handler, AnalyticsCollector analyticsCollector, InfoListener infoListener) {
        this.clock = clock;
        this.handler = handler;
        this.analyticsCollector = analyticsCollector;
        this.period = new Period();
        this.window = new Window2();
        this.pendingPeriods = new ArrayList();
    }

    /**
     * Resolves the given period and position of the given {@code timeline} to a
     * {@link MediaPeriodId}, for an ad group at that position or for content.
     *
     * @param timeline The timeline containing the period.
     * @param periodUid The uid of the period.
     * @param periodPositionUs The position in the period in microseconds.
     * @param windowSequenceNumber The window sequence number for the new id.
     * @param window A scratch {@link Window2}.
     * @param period A scratch {@link Period}.
     * @return The resolved {@link MediaPeriodId}.
     */
    public static MediaPeriodId resolvePeriodInfo(Timeline timeline, Object periodUid, long periodPositionUs, long windowSequenceNumber, Window2 window, Period period) {
        // window and period are scratch objects and are overwritten here.
        timeline.getPeriodByUid(periodUid, period);
        timeline.getWindow(period.windowIndex, window);
        int indexOfPeriod = timeline.getIndexOfPeriod(periodUid);
        int adGroupCount = AdState.NONE.adGroupCount;
        if (adGroupCount != 0) {
            if (adGroupCount == 1) {
                period.removeAdGroup(0);
            }
            period.clearAdGroup(0);
        }
        // Refilled from the timeline after the ad-group calls above, so the lookups below read the
        // timeline's period.
        timeline.getPeriodByUid(periodUid, period);
        int adGroupIndexForPositionUs = period.getAdGroupIndexForPositionUs(periodPositionUs);
        // Index -1 means the position is in no ad group, so a content id results whose next ad
        // group is the first one after the position. Otherwise the result is an ad id in that
        // group.
        return adGroupIndexForPositionUs == -1 ? new MediaPeriodId(periodUid, windowSequenceNumber, period.getAdGroupIndexAfterPositionUs(periodPositionUs)) : new MediaPeriodId(periodUid, adGroupIndexForPositionUs, period.getAdCountInAdGroup(adGroupIndexForPositionUs), windowSequenceNumber, -1);
    }

    /**
     * Removes the head period from the queue and returns the new head, or {@code null} if the
     * queue is empty.
     */
    public final MediaPeriodHolder advanceQueue() {
        MediaPeriodHolder mediaPeriodHolder = this.head;
        if (mediaPeriodHolder == null) {
            return null;
        }
        // The reading pointer moves off the head before the head is released, so it never points
        // at a released holder.
        if (mediaPeriodHolder == this.readingPeriod) {
            this.readingPeriod = mediaPeriodHolder.next;
        }
        mediaPeriodHolder.release();
        int remaining = this.size - 1;
        this.size = remaining;
        // When the last holder leaves, its uid and window sequence number are kept, and a later
        // seek into the same window reuses that number.
        if (remaining == 0) {
            this.loadingPeriod = null;
            MediaPeriodHolder oldHead = this.head;
            this.oldFrontPeriodUid = oldHead.uid;
            this.oldFrontPeriodPositionUs = oldHead.info.config.windowSequenceNumber;
        }
        this.head = this.head.next;
        notifyQueueUpdate();
        return this.head;
    }

    public final void clearQueue() {
        // An empty queue releases nothing and posts no update.
        if (this.size == 0) {
            return;
        }
        MediaPeriodHolder mediaPeriodHolder = this.head;
        TextFieldInvalidator.checkNotNull(mediaPeriodHolder);
        // The front is saved before any release, for the same reuse as in advanceQueue.
        this.oldFrontPeriodUid = mediaPeriodHolder.uid;
        this.oldFrontPeriodPositionUs = mediaPeriodHolder.info.config.windowSequenceNumber;
        // next is read after release(), so release must keep the link intact.
        while (mediaPeriodHolder != null) {
            mediaPeriodHolder.release();
            mediaPeriodHolder = mediaPeriodHolder.next;
        }
        this.head = null;
        this.loadingPeriod = null;
        this.readingPeriod = null;
        this.size = 0;
        notifyQueueUpdate();
    }

    /**
     * Returns the {@link MediaPeriodInfo} for the media period following {@code mediaPeriodHolder}'s
     * media period.
     *
     * @param timeline The current {@link Timeline}.
     * @param mediaPeriodHolder The media period holder.
     * @param rendererPositionUs The current renderer position in microseconds.
     * @return The following media period's {@link MediaPeriodInfo}, or {@code null} if it cannot be
     *     resolved.
     */
    public final MediaPeriodInfo getFollowingPeriodInfo(Timeline timeline, MediaPeriodHolder mediaPeriodHolder, long rendererPositionUs) {
        MediaPeriodInfo info = mediaPeriodHolder.info;
        // Example: offset 1_000_000 + buffered 5_000_000 - renderer 4_000_000 = 2_000_000 us
        // ahead. It is used only through Math.max(0, ...).
        long bufferedDurationUs = (mediaPeriodHolder.rendererPositionOffsetUs + info.bufferedUs) - rendererPositionUs;
        // This branch moves on to the next period index. The other branch stays in the same period
        // and picks the next ad or content.
        if (info.live) {
            MediaPeriodInfo currentInfo = mediaPeriodHolder.info;
            MediaPeriodId mediaPeriodId = currentInfo.config;
            long contentPositionUs = currentInfo.positionB;
            int indexOfPeriod = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
            Period period = this.period;
            Window2 window = this.window;
            long startPositionUs = 0L;
            int nextPeriodIndex = timeline.getNextWindowIndex(indexOfPeriod, period, window, this.repeatMode, this.shuffleModeEnabled);
            // Returns -1 when nothing follows under the current repeat and shuffle modes, so there
            // is no following info.
            if (nextPeriodIndex == -1) {
                return null;
            }
            int nextWindowIndex = timeline.getPeriod(nextPeriodIndex, period, true).windowIndex;
            Object nextPeriodUid = period.uid;
            nextPeriodUid.getClass();
            long windowSequenceNumber = mediaPeriodId.windowSequenceNumber;
            long periodPositionUs;
            if (timeline.getWindowAt(nextWindowIndex, window, 0L).firstPeriodIndex == nextPeriodIndex) {
                // The next period starts a new window: resolve its default position.
                Pair<Object, Long> periodPosition = timeline.getPeriodPosition(window, period, nextWindowIndex, -9223372036854775807L, Math.max(0L, bufferedDurationUs));
                if (periodPosition == null) {
                    return null;
                }
                nextPeriodUid = periodPosition.first;
                periodPositionUs = ((Long) periodPosition.second).longValue();
                MediaPeriodHolder nextHolder = mediaPeriodHolder.next;
                // A holder already queued for the uid gives its number first, then a pending
                // holder, and only then a fresh value from nextPeriodId. One window keeps one
                // number this way.
                if (nextHolder != null && nextHolder.uid.equals(nextPeriodUid)) {
                    windowSequenceNumber = nextHolder.info.config.windowSequenceNumber;
                } else {
                    windowSequenceNumber = getCachedPeriodStartUs(nextPeriodUid);
                    if (windowSequenceNumber == -1L) {
                        windowSequenceNumber = this.nextPeriodId;
                        this.nextPeriodId = 1L + windowSequenceNumber;
                    }
                }
                // The sentinel start marks a new window and is checked below.
                startPositionUs = -9223372036854775807L;
            } else {
                // A following period inside the same window starts at 0.
                periodPositionUs = 0L;
            }
            MediaPeriodId nextMediaPeriodId = resolvePeriodInfo(timeline, nextPeriodUid, periodPositionUs, windowSequenceNumber, window, period);
            if (startPositionUs != -9223372036854775807L && contentPositionUs != -9223372036854775807L) {
                timeline.getPeriodByUid(mediaPeriodId.periodUid, period).getClass();
                if (AdState.NONE.adGroupCount > 0) {
                    period.clearAdGroup(0);
                }
            }
            return resolveMediaPeriodInfo(timeline, nextMediaPeriodId, startPositionUs, periodPositionUs);
        }
        Object periodUid = info.config.periodUid;
        int nextAdGroupIndex = info.config.nextAdGroupIndex;
        timeline.getPeriodByUid(periodUid, this.period);
        if (!info.config.isAd()) {
            if (nextAdGroupIndex != -1) {
                this.period.removeAdGroup(nextAdGroupIndex);
            }
            int adCountInAdGroup = this.period.getAdCountInAdGroup(nextAdGroupIndex);
            this.period.clearAdGroup(nextAdGroupIndex);
            if (adCountInAdGroup != AdState.NONE.getAdGroup(nextAdGroupIndex).count) {
                return getPeriodInfoForAd(timeline, periodUid, info.config.nextAdGroupIndex, adCountInAdGroup, info.bufferedUs, info.config.windowSequenceNumber);
            }
            timeline.getPeriodByUid(periodUid, this.period);
            this.period.markAdGroupPlayed(nextAdGroupIndex);
            AdState.NONE.getAdGroup(nextAdGroupIndex).getClass();
            return getPeriodInfoForContent(timeline, periodUid, 0L, info.bufferedUs, info.config.windowSequenceNumber);
        }
        int adGroupIndex = info.config.adGroupIndex;
        int adCount = AdState.NONE.getAdGroup(adGroupIndex).count;
        // A group count of -1 means the following ad cannot be resolved yet.
        if (adCount == -1) {
            return null;
        }
        int adIndexInAdGroup = info.config.adIndexInAdGroup;
        int nextAdIndexToPlay = AdState.NONE.getAdGroup(adGroupIndex).getNextAdIndexToPlay(adIndexInAdGroup);
        // Ads remain in the group, so the next ad plays and the content position positionB carries
        // over.
        if (nextAdIndexToPlay < adCount) {
            return getPeriodInfoForAd(timeline, info.config.periodUid, adGroupIndex, nextAdIndexToPlay, info.positionB, info.config.windowSequenceNumber);
        }
        long contentPositionUs = info.positionB;
        // For a sentinel content position, the window's default position is used, projected ahead
        // by the buffered duration.
        if (contentPositionUs == -9223372036854775807L) {
            int windowIndex = this.period.windowIndex;
            Pair<Object, Long> periodPosition = timeline.getPeriodPosition(this.window, this.period, windowIndex, -9223372036854775807L, Math.max(0L, bufferedDurationUs));
            if (periodPosition == null) {
                return null;
            }
            contentPositionUs = ((Long) periodPosition.second).longValue();
        }
        timeline.getPeriodByUid(periodUid, this.period);
        this.period.markAdGroupPlayed(adGroupIndex);
        AdState adState = AdState.NONE;
        adState.getAdGroup(adGroupIndex).getClass();
        // The content position is clamped at 0.
        return getPeriodInfoForContent(timeline, info.config.periodUid, Math.max(0L, contentPositionUs), info.positionB, info.config.windowSequenceNumber);
    }

    /**
     * Returns the {@link MediaPeriodInfo} for the given id, for an ad or for content.
     */
    public final MediaPeriodInfo resolveMediaPeriodInfo(Timeline timeline, MediaPeriodId id, long defaultPositionUs, long periodPositionUs) {
        timeline.getPeriodByUid(id.periodUid, this.period);
        // For ads, defaultPositionUs becomes the content position. For content, periodPositionUs
        // is the period position and defaultPositionUs the start.
        return id.isAd() ? getPeriodInfoForAd(timeline, id.periodUid, id.adGroupIndex, id.adIndexInAdGroup, defaultPositionUs, id.windowSequenceNumber) : getPeriodInfoForContent(timeline, id.periodUid, periodPositionUs, defaultPositionUs, id.windowSequenceNumber);
    }

    /**
     * Returns a {@link MediaPeriodInfo} for an ad inside the given {@code adGroup} and with the given
     * {@code adIndexInAdGroup}.
     *
     * @param timeline The current timeline.
     * @param periodUid The unique id of the timeline period the ad is inserted into.
     * @param adGroupIndex The index of the ad group in the period the ad is inserted into.
     * @param adIndexInAdGroup The index of the ad in its ad group.
     * @param contentPositionUs The position in the containing content at which to play the ad.
     * @param windowSequenceNumber The window sequence number for the ad's period id.
     * @return A {@link MediaPeriodInfo} for the ad.
     */
    public final MediaPeriodInfo getPeriodInfoForAd(Timeline timeline, Object periodUid, int adGroupIndex, int adIndexInAdGroup, long contentPositionUs, long windowSequenceNumber) {
        MediaPeriodId mediaPeriodId = new MediaPeriodId(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);
        Period period = this.period;
        long adDurationUs = timeline.getPeriodByUid(periodUid, period).getAdDurationUs(adGroupIndex, adIndexInAdGroup);
        if (adIndexInAdGroup == period.getAdCountInAdGroup(adGroupIndex)) {
            AdState adState = AdState.NONE;
        }
        period.clearAdGroup(adGroupIndex);
        long startPositionUs = adDurationUs != -9223372036854775807L && 0L >= adDurationUs ? Math.max(0L, adDurationUs - 1L) : 0L;
        // An ad's end position is the sentinel and all its flags are false, so an ad is never
        // marked as last.
        return new MediaPeriodInfo(mediaPeriodId, startPositionUs, contentPositionUs, -9223372036854775807L, adDurationUs, false, false, false, false);
    }

    /**
     * Returns a {@link MediaPeriodInfo} for the content at {@code periodPositionUs}.
     *
     * @param timeline The current timeline.
     * @param periodUid The unique id of the timeline period the new period will belong to.
     * @param periodPositionUs The position in the period in microseconds.
     * @param startPositionUs The requested content position of the new info.
     * @param windowSequenceNumber The window sequence number for the new period id.
     * @return A {@link MediaPeriodInfo} for the specified content.
     */
    public final MediaPeriodInfo getPeriodInfoForContent(Timeline timeline, Object periodUid, long periodPositionUs, long startPositionUs, long windowSequenceNumber) {
        Period period = this.period;
        timeline.getPeriodByUid(periodUid, period);
        // With no ad group after the position (-1), the content runs to the period end and counts
        // as the last media period.
        int adGroupIndexAfterPositionUs = period.getAdGroupIndexAfterPositionUs(periodPositionUs);
        if (adGroupIndexAfterPositionUs != -1) {
            period.removeAdGroup(adGroupIndexAfterPositionUs);
        }
        boolean isLastMediaPeriod = false;
        if (adGroupIndexAfterPositionUs == -1) {
            if (AdState.NONE.adGroupCount > 0) {
                period.clearAdGroup(0);
            }
        } else {
            period.clearAdGroup(adGroupIndexAfterPositionUs);
        }
        MediaPeriodId mediaPeriodId = new MediaPeriodId(periodUid, windowSequenceNumber, adGroupIndexAfterPositionUs);
        if (!mediaPeriodId.isAd() && adGroupIndexAfterPositionUs == -1) {
            isLastMediaPeriod = true;
        }
        // Both helpers reuse this.period and this.window as scratch, so later period reads see
        // their refill.
        boolean isLastInTimelineWindow = isLastInTimelineWindow(timeline, mediaPeriodId);
        boolean isLastPeriodInWindow = isLastPeriodInWindow(timeline, mediaPeriodId, isLastMediaPeriod);
        if (adGroupIndexAfterPositionUs != -1) {
            period.clearAdGroup(adGroupIndexAfterPositionUs);
        }
        long endPositionUs;
        if (adGroupIndexAfterPositionUs != -1) {
            period.markAdGroupPlayed(adGroupIndexAfterPositionUs);
            endPositionUs = 0L;
        } else {
            endPositionUs = -9223372036854775807L;
        }
        long durationUs;
        // A sentinel or Long.MIN_VALUE end falls back to the period's own duration.
        if (endPositionUs != -9223372036854775807L && endPositionUs != Long.MIN_VALUE) {
            durationUs = endPositionUs;
        } else {
            durationUs = period.durationUs;
        }
        // The position is kept just inside a known duration. Example: duration 10_000_000 with
        // requested 12_000_000 gives 9_999_999. A sentinel duration leaves it unchanged.
        long positionUs = durationUs != -9223372036854775807L && periodPositionUs >= durationUs ? Math.max(0L, durationUs - 1L) : periodPositionUs;
        return new MediaPeriodInfo(mediaPeriodId, positionUs, startPositionUs, endPositionUs, durationUs, false, isLastMediaPeriod, isLastInTimelineWindow, isLastPeriodInWindow);
    }

    /**
     * Returns the given {@link MediaPeriodInfo} updated for the given timeline.
     *
     * @param timeline The new timeline.
     * @param info The {@link MediaPeriodInfo} to update.
     * @return The updated {@link MediaPeriodInfo}.
     */
    public final MediaPeriodInfo getUpdatedPeriodInfo(Timeline timeline, MediaPeriodInfo info) {
        MediaPeriodId mediaPeriodId = info.config;
        int nextAdGroupIndex = mediaPeriodId.nextAdGroupIndex;
        // Content with no next ad group is the last media period.
        boolean isLastMediaPeriod = !mediaPeriodId.isAd() && nextAdGroupIndex == -1;
        int adGroupIndex = mediaPeriodId.adGroupIndex;
        boolean isLastInTimelineWindow = isLastInTimelineWindow(timeline, mediaPeriodId);
        boolean isLastPeriodInWindow = isLastPeriodInWindow(timeline, mediaPeriodId, isLastMediaPeriod);
        Object periodUid = mediaPeriodId.periodUid;
        Period period = this.period;
        timeline.getPeriodByUid(periodUid, period);
        long endPositionUs;
        if (!mediaPeriodId.isAd() && nextAdGroupIndex != -1) {
            period.markAdGroupPlayed(nextAdGroupIndex);
            endPositionUs = 0L;
        } else {
            endPositionUs = -9223372036854775807L;
        }
        // An ad takes the ad's duration, content before an ad group takes the end position, and
        // anything else takes the period duration.
        long durationUs = mediaPeriodId.isAd() ? period.getAdDurationUs(adGroupIndex, mediaPeriodId.adIndexInAdGroup) : endPositionUs != -9223372036854775807L && endPositionUs != Long.MIN_VALUE ? endPositionUs : period.durationUs;
        if (mediaPeriodId.isAd()) {
            period.clearAdGroup(adGroupIndex);
        } else if (nextAdGroupIndex != -1) {
            period.clearAdGroup(nextAdGroupIndex);
        }
        // The old positions are kept, and only end, duration and flags are recomputed.
        return new MediaPeriodInfo(mediaPeriodId, info.positionA, info.positionB, endPositionUs, durationUs, false, isLastMediaPeriod, isLastInTimelineWindow, isLastPeriodInWindow);
    }

    /**
     * Returns whether the period identified by the given id is the last period of a non-dynamic
     * window with no following period.
     *
     * @param timeline The current {@link Timeline}.
     * @param mediaPeriodId The {@link MediaPeriodId} of the period.
     * @param isLastMediaPeriod Whether the period is the last media period.
     * @return Whether the period is the last in the timeline window.
     */
    public final boolean isLastPeriodInWindow(Timeline timeline, MediaPeriodId mediaPeriodId, boolean isLastMediaPeriod) {
        // Overwrites this.period and this.window.
        int indexOfPeriod = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        return !timeline.getWindowAt(timeline.getPeriod(indexOfPeriod, this.period, false).windowIndex, this.window, 0L).isDynamic && timeline.getNextWindowIndex(indexOfPeriod, this.period, this.window, this.repeatMode, this.shuffleModeEnabled) == -1 && isLastMediaPeriod;
    }

    public final boolean isLastInTimelineWindow(Timeline timeline, MediaPeriodId mediaPeriodId) {
        // True only for content with no pending ad group whose period is the window's
        // lastPeriodIndex.
        boolean isLastMediaPeriod = !mediaPeriodId.isAd() && mediaPeriodId.nextAdGroupIndex == -1;
        Object periodUid = mediaPeriodId.periodUid;
        if (isLastMediaPeriod) {
            int windowIndex = timeline.getPeriodByUid(periodUid, this.period).windowIndex;
            int indexOfPeriod = timeline.getIndexOfPeriod(periodUid);
            if (timeline.getWindowAt(windowIndex, this.window, 0L).lastPeriodIndex == indexOfPeriod) {
                return true;
            }
        }
        return false;
    }

    public final void notifyQueueUpdate() {
        // The id snapshot from head to tail is built now and delivered later on the handler,
        // together with the reading id or null.
        ImmutableListBuilder builder = ImmutableListFactory.builder();
        for (MediaPeriodHolder mediaPeriodHolder = this.head; mediaPeriodHolder != null; mediaPeriodHolder = mediaPeriodHolder.next) {
            builder.add(mediaPeriodHolder.info.config);
        }
        MediaPeriodHolder reading = this.readingPeriod;
        this.handler.post(new TaskDispatchRunnable(this, builder, reading == null ? null : reading.info.config, 25));
    }

    /**
     * Removes all periods after the given period holder. Note that the holder itself is kept.
     *
     * @param mediaPeriodHolder The holder of the last period allowed in the queue.
     * @return Whether the reading period has been removed.
     */
    public final boolean removeAfter(MediaPeriodHolder mediaPeriodHolder) {
        TextFieldInvalidator.checkNotNull(mediaPeriodHolder);
        // If the holder is already the loading period, nothing is removed and no update is posted.
        if (mediaPeriodHolder == this.loadingPeriod) {
            return false;
        }
        this.loadingPeriod = mediaPeriodHolder;
        boolean readingPeriodRemoved = false;
        while (true) {
            mediaPeriodHolder = mediaPeriodHolder.next;
            if (mediaPeriodHolder == null) {
                break;
            }
            // If the reading period is dropped, it falls back to head; callers learn this from the
            // return value.
            if (mediaPeriodHolder == this.readingPeriod) {
                this.readingPeriod = this.head;
                readingPeriodRemoved = true;
            }
            mediaPeriodHolder.release();
            this.size--;
        }
        MediaPeriodHolder lastHolder = this.loadingPeriod;
        lastHolder.getClass();
        // The link is cut only after every later holder is released and counted.
        if (lastHolder.next != null) {
            lastHolder.releaseAfter();
            lastHolder.next = null;
            lastHolder.resetNext();
        }
        notifyQueueUpdate();
        return readingPeriodRemoved;
    }

    /**
     * Resolves the specified timeline period and position to a {@link MediaPeriodId} that should be
     * played, reusing the window sequence number of an existing media period if possible.
     *
     * @param timeline The timeline.
     * @param periodUid The {@link Period#uid} of the media period.
     * @param positionUs The playback position in microseconds.
     * @return A resolved {@link MediaPeriodId} that should be played.
     */
    public final MediaPeriodId resolveSeekPeriodInfo(Timeline timeline, Object periodUid, long positionUs) {
        long windowSequenceNumber;
        Period period = this.period;
        int windowIndex = timeline.getPeriodByUid(periodUid, period).windowIndex;
        Object oldFrontUid = this.oldFrontPeriodUid;
        int oldFrontIndex;
        // The old front's number is reused when that period is still in the timeline and in the
        // seek target's window.
        if (oldFrontUid != null && (oldFrontIndex = timeline.getIndexOfPeriod(oldFrontUid)) != -1 && timeline.getPeriod(oldFrontIndex, period, false).windowIndex == windowIndex) {
            windowSequenceNumber = this.oldFrontPeriodPositionUs;
        } else {
            MediaPeriodHolder mediaPeriodHolder = this.head;
            search:
            while (true) {
                if (mediaPeriodHolder == null) {
                    // No holder for this period: look for any holder in the same window.
                    for (MediaPeriodHolder holder = this.head; holder != null; holder = holder.next) {
                        int holderPeriodIndex = timeline.getIndexOfPeriod(holder.uid);
                        if (holderPeriodIndex != -1 && timeline.getPeriod(holderPeriodIndex, period, false).windowIndex == windowIndex) {
                            windowSequenceNumber = holder.info.config.windowSequenceNumber;
                            break search;
                        }
                    }
                    // Next comes a pending holder's number, else a fresh one. In an empty queue,
                    // the pair becomes the old front so repeated seeks into the window agree.
                    windowSequenceNumber = getCachedPeriodStartUs(periodUid);
                    if (windowSequenceNumber != -1L) {
                        break;
                    }
                    windowSequenceNumber = this.nextPeriodId;
                    this.nextPeriodId = 1L + windowSequenceNumber;
                    if (this.head == null) {
                        this.oldFrontPeriodUid = periodUid;
                        this.oldFrontPeriodPositionUs = windowSequenceNumber;
                    }
                    break;
                }
                if (mediaPeriodHolder.uid.equals(periodUid)) {
                    windowSequenceNumber = mediaPeriodHolder.info.config.windowSequenceNumber;
                    break;
                }
                mediaPeriodHolder = mediaPeriodHolder.next;
            }
        }
        timeline.getPeriodByUid(periodUid, period);
        Window2 window = this.window;
        timeline.getWindow(period.windowIndex, window);
        int periodIndex = timeline.getIndexOfPeriod(periodUid);
        Object resolvedPeriodUid = periodUid;
        boolean hasAdGroups = false;
        // Walks back no further than the window's first period. resolvedPeriodUid ends at the last
        // visited period whose ad group covers its own duration.
        while (periodIndex >= window.firstPeriodIndex) {
            timeline.getPeriod(periodIndex, period, true);
            boolean periodHasAdGroups = AdState.NONE.adGroupCount > 0;
            if (periodHasAdGroups) {
                hasAdGroups = true;
            }
            if (period.getAdGroupIndexForPositionUs(period.durationUs) != -1) {
                resolvedPeriodUid = period.uid;
                resolvedPeriodUid.getClass();
            }
            if (hasAdGroups && (!periodHasAdGroups || period.durationUs != 0)) {
                break;
            }
            periodIndex--;
        }
        return resolvePeriodInfo(timeline, resolvedPeriodUid, positionUs, windowSequenceNumber, window, period);
    }

    public final long getCachedPeriodStartUs(Object periodUid) {
        // Linear scan by uid; -1 means absent and callers then allocate from nextPeriodId.
        for (int index = 0; index < this.pendingPeriods.size(); index++) {
            MediaPeriodHolder mediaPeriodHolder = (MediaPeriodHolder) this.pendingPeriods.get(index);
            if (mediaPeriodHolder.uid.equals(periodUid)) {
                return mediaPeriodHolder.info.config.windowSequenceNumber;
            }
        }
        return -1L;
    }

    /**
     * Drops queued periods that no longer follow each other in the new timeline and updates the
     * info of the last kept period.
     *
     * @param timeline The new timeline.
     * @return Whether the reading period was kept.
     */
    public final boolean updateQueuedPeriods(Timeline timeline) {
        MediaPeriodHolder mediaPeriodHolder = this.head;
        // An empty queue has nothing to drop and the reading period counts as kept.
        if (mediaPeriodHolder == null) {
            return true;
        }
        int indexOfPeriod = timeline.getIndexOfPeriod(mediaPeriodHolder.uid);
        while (true) {
            indexOfPeriod = timeline.getNextWindowIndex(indexOfPeriod, this.period, this.window, this.repeatMode, this.shuffleModeEnabled);
            MediaPeriodHolder nextHolder;
            // Advances past holders whose info.live is false. Only a live holder, or the tail, is
            // compared with the next index.
            while (true) {
                nextHolder = mediaPeriodHolder.next;
                if (nextHolder == null || mediaPeriodHolder.info.live) {
                    break;
                }
                mediaPeriodHolder = nextHolder;
            }
            // At the first mismatch, everything after the current holder is dropped, and only then
            // is its info refreshed for the new timeline.
            if (indexOfPeriod == -1 || nextHolder == null || timeline.getIndexOfPeriod(nextHolder.uid) != indexOfPeriod) {
                boolean removed = removeAfter(mediaPeriodHolder);
                mediaPeriodHolder.info = getUpdatedPeriodInfo(timeline, mediaPeriodHolder.info);
                return !removed;
            }
            mediaPeriodHolder = nextHolder;
        }
    }

    /**
     * Updates the queued periods' media period info for the current timeline.
     *
     * @param timeline The new timeline
     * @param maxRendererReadPositionUs The maximum renderer reading position including buffered
     *     duration, in microseconds.
     * @return Whether no period had to be removed and the reading period is still valid.
     */
    public final boolean updatePlayingPeriods(Timeline timeline, long loadingWindowSequenceNumber, long maxRendererReadPositionUs) {
        MediaPeriodInfo newInfo;
        MediaPeriodHolder mediaPeriodHolder = this.head;
        MediaPeriodHolder previousHolder = null;
        while (mediaPeriodHolder != null) {
            MediaPeriodInfo oldInfo = mediaPeriodHolder.info;
            // The head is updated from its own info. Each later holder must equal what follows its
            // predecessor in positionA and id, or the rest is dropped.
            if (previousHolder == null) {
                newInfo = getUpdatedPeriodInfo(timeline, oldInfo);
            } else {
                newInfo = getFollowingPeriodInfo(timeline, previousHolder, loadingWindowSequenceNumber);
                if (newInfo == null) {
                    return !removeAfter(previousHolder);
                }
                if (oldInfo.positionA != newInfo.positionA || !oldInfo.config.equals(newInfo.config)) {
                    return !removeAfter(previousHolder);
                }
            }
            long oldDurationUs = oldInfo.bufferedUs;
            long newDurationUs = newInfo.bufferedUs;
            // The old positionB is kept.
            mediaPeriodHolder.info = newInfo.withSecond(oldInfo.positionB);
            if (oldDurationUs != -9223372036854775807L && oldDurationUs != newDurationUs) {
                mediaPeriodHolder.updateDuration();
                // Example: new duration 3_000_000 with offset 1_000_000 and read position
                // 4_500_000 >= 4_000_000 means reading beyond the end. Long.MIN_VALUE always
                // counts as beyond, and a sentinel duration as unbounded.
                boolean readingBeyondEnd = mediaPeriodHolder == this.readingPeriod && !mediaPeriodHolder.info.ended && (maxRendererReadPositionUs == Long.MIN_VALUE || maxRendererReadPositionUs >= (newDurationUs == -9223372036854775807L ? Long.MAX_VALUE : newDurationUs + mediaPeriodHolder.rendererPositionOffsetUs));
                // removeAfter runs first, so the tail is dropped even when readingBeyondEnd is
                // true.
                return (removeAfter(mediaPeriodHolder) || readingBeyondEnd) ? false : true;
            }
            previousHolder = mediaPeriodHolder;
            mediaPeriodHolder = mediaPeriodHolder.next;
        }
        return true;
    }
}
