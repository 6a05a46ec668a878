package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.utils.SDKTabletUtils;
import com.selrivio.sdk.view.SelriVioReactionView;
import com.selrivio.sdk.view.SelriVioReactionView$showEmoji$1$1;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.inmobi.media.B0;
import com.inmobi.media.Ci;
import com.ironsource.Ae;
import com.ironsource.Te;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * One Runnable class whose tag picks an unrelated action. The payload must have the type that the
 * tag's case casts to, or run throws ClassCastException. Tags 0 to 28 have their own cases, and
 * any other tag treats the payload as a PopupMonitor.
 */
public final class PanelSlideRunnable implements Runnable {
    public final Object payload;
    public final int tag;

    public PanelSlideRunnable(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int tag = this.tag;
        Object payload = this.payload;
        switch (tag) {
            case 0:
                ((DeferredTask) payload).execute();
                return;
            case 1:
                // Opening resets the backoff so later retries start from its initial state.
                HealthCheckStream healthCheckStream = (HealthCheckStream) ((AiState) payload).stream;
                String simpleName = healthCheckStream.getClass().getSimpleName();
                Logger.log(1, simpleName, "(%x) Stream is open", new Object[]{System.identityHashCode(healthCheckStream)});
                healthCheckStream.state = StreamState.Open;
                healthCheckStream.backoff.reset();
                // The 10000 ms timeout is scheduled only when none is pending, so a repeated open
                // does not stack a second timer.
                if (healthCheckStream.timeoutFuture == null) {
                    healthCheckStream.timeoutFuture = healthCheckStream.scheduler.schedule(TimerId.HEALTH_CHECK_TIMEOUT, 10000L, new StreamTimeoutTask(healthCheckStream, 1));
                }
                return;
            case 2:
                ActivityCompat.a((Activity) payload);
                return;
            case 3:
                ((AdmobConsentManager) payload).initAfterDelay();
                return;
            case 4:
                Ae.f((Te) payload);
                return;
            case 5:
                Ae.h((com.ironsource.re) payload);
                return;
            case 6:
                Ae.i((IronSourceError) payload);
                return;
            case 7:
                SelriVioReactionView$showEmoji$1$1.a((SelriVioReactionView) payload);
                return;
            case 8:
                // Layout runs before the semantics check so the check sees current bounds.
                SemanticsHolder semanticsHolder = (SemanticsHolder) payload;
                Trace.beginSection("measureAndLayout");
                try {
                    semanticsHolder.view.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("checkForSemanticsChanges");
                try {
                    semanticsHolder.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                // The pending flag is cleared only after both steps return. If either throws, it
                // stays true.
                semanticsHolder.semanticsCheckPending = false;
                return;
            case 9:
                ContentCaptureChecker contentCaptureChecker = (ContentCaptureChecker) payload;
                // When no check is needed, the whole pass is skipped, including layout.
                if (contentCaptureChecker.needsCheck()) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        contentCaptureChecker.view.measureAndLayout(true);
                        PackedIntSet seenSet = contentCaptureChecker.seen;
                        // Each metadata long holds one byte per slot for 8 slots. A byte below 128
                        // marks an occupied slot.
                        long[] metadata = seenSet.metadata;
                        int lastIndex = metadata.length - 2;
                        // Walks the occupied slots of the packed set and reports ids that are gone.
                        if (lastIndex >= 0) {
                            int groupIndex = 0;
                            while (true) {
                                long group = metadata[groupIndex];
                                // A group is skipped when every byte has its high bit set and its
                                // low bit clear. None of its bytes can then be below 128, so no
                                // slot is occupied.
                                if ((((~group) << 7) & group & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // There are 8 slots per group except the last group, which
                                    // scans 7. For example, with 3 metadata longs lastIndex is 1,
                                    // so group 0 scans 8 slots and group 1 scans 7.
                                    int slotCount = 8 - ((~(groupIndex - lastIndex)) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        if ((255 & group) < 128) {
                                            // The element of a slot is at groupIndex * 8 + slot.
                                            int element = seenSet.elements[(groupIndex << 3) + slot];
                                            if (!contentCaptureChecker.currentSet().contains(element)) {
                                                contentCaptureChecker.pending.add(new ContentCaptureEvent(element, contentCaptureChecker.sessionId, ContentCaptureEventType.VIEW_DISAPPEAR, null));
                                                contentCaptureChecker.events.trySend(EmptySignal.INSTANCE);
                                            }
                                        }
                                        group >>= 8;
                                    }
                                    // Only the last group scans fewer than 8 slots, so this ends
                                    // the walk there.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (groupIndex == lastIndex) {
                                    break;
                                } else {
                                    groupIndex++;
                                }
                            }
                        }
                        // Appear events go out after all disappear events are queued.
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            contentCaptureChecker.sendAppearEvents(contentCaptureChecker.view.getSemanticsOwner().a(), contentCaptureChecker.session);
                        } finally {
                            Trace.endSection();
                        }
                        // Stale ids are removed and pending events cleared before dirty is reset.
                        // If anything throws, dirty stays true.
                        contentCaptureChecker.removeStale(contentCaptureChecker.currentSet());
                        contentCaptureChecker.clearPending();
                        contentCaptureChecker.dirty = false;
                    } finally {
                        Trace.endSection();
                    }
                }
                return;
            case 10:
                ActionMode actionMode = ((ActionModeOwner) payload).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                    return;
                }
                return;
            case 11:
                // Frame callback for the animator. Both clocks are uptimeMillis, read back to
                // back.
                FrameCallbackAnimator animator = (FrameCallbackAnimator) ((FrameCallbackAnimator) payload).holder.instance;
                long frameTime = SystemClock.uptimeMillis();
                ArrayList callbacks = animator.callbacks;
                long currentTime = SystemClock.uptimeMillis();
                // Entries may be null where a finished motion was removed mid-frame. They are
                // skipped here and compacted after the loop.
                for (int index = 0; index < callbacks.size(); index++) {
                    SpringMotion motion = (SpringMotion) callbacks.get(index);
                    if (motion != null) {
                        TimestampMap animations = animator.animations;
                        Long startTime = (Long) animations.get(motion);
                        // A motion with a start time still in the future waits. Once that time has
                        // passed, the entry is dropped and the motion steps from this frame on.
                        if (startTime == null || startTime.longValue() < currentTime) {
                            if (startTime != null) {
                                animations.remove(motion);
                            }
                            long lastFrameTime = motion.lastFrameTime;
                            // The first frame only records the time and reports the current value,
                            // because there is no previous frame to measure from.
                            if (lastFrameTime == 0) {
                                motion.lastFrameTime = frameTime;
                                motion.notifyUpdate(motion.value);
                            } else {
                                motion.lastFrameTime = frameTime;
                                float frameScale = FrameCallbackAnimator.getInstance().frameScale;
                                // Elapsed time is divided by the duration scale. For example, 16
                                // ms at scale 0.5 gives 32 ms. A scale of 0 gives
                                // Integer.MAX_VALUE ms, so the motion settles in one step.
                                long deltaTime = frameScale == 0.0f ? 2147483647L : (long) ((frameTime - lastFrameTime) / frameScale);
                                boolean jumpToTarget = motion.jumpToTarget;
                                boolean finished = true;
                                float pendingTarget = motion.pendingTarget;
                                if (jumpToTarget) {
                                    if (pendingTarget != Float.MAX_VALUE) {
                                        motion.model.target = pendingTarget;
                                        motion.pendingTarget = Float.MAX_VALUE;
                                    }
                                    motion.value = (float) motion.model.target;
                                    motion.velocity = 0.0f;
                                    motion.jumpToTarget = false;
                                } else {
                                    // A target change mid-frame splits the step: half the time
                                    // toward the old target, then the new target, then the other
                                    // half.
                                    if (pendingTarget != Float.MAX_VALUE) {
                                        SpringModel springModel = motion.model;
                                        float startValue = motion.value;
                                        float startVelocity = motion.velocity;
                                        // Integer halving drops an odd millisecond, so a delta of
                                        // 17 steps 8 + 8.
                                        long halfDelta = deltaTime / 2;
                                        MotionState step = springModel.step(startValue, startVelocity, halfDelta);
                                        motion.model.target = motion.pendingTarget;
                                        motion.pendingTarget = Float.MAX_VALUE;
                                        MotionState step2 = motion.model.step(step.value, step.velocity, halfDelta);
                                        float stepValue = step2.value;
                                        motion.value = stepValue;
                                        motion.velocity = step2.velocity;
                                    } else {
                                        MotionState step3 = motion.model.step(motion.value, motion.velocity, deltaTime);
                                        motion.value = step3.value;
                                        motion.velocity = step3.velocity;
                                    }
                                    // The value is clamped to the finite float range.
                                    motion.value = Math.max(motion.value, -3.4028235E38f);
                                    motion.value = Math.min(motion.value, Float.MAX_VALUE);
                                    float velocity = motion.velocity;
                                    SpringModel springModel2 = motion.model;
                                    // A motion finishes only when both speed and distance to
                                    // target are under their thresholds. It then snaps exactly to
                                    // the target with zero velocity.
                                    if (!(Math.abs(velocity) < springModel2.velocityThreshold) || !(Math.abs(motion.value - (float) springModel2.target) < springModel2.displacementThreshold)) {
                                        finished = false;
                                    } else {
                                        motion.value = (float) motion.model.target;
                                        motion.velocity = 0.0f;
                                    }
                                }
                                motion.value = Math.min(motion.value, Float.MAX_VALUE);
                                motion.value = Math.max(motion.value, -3.4028235E38f);
                                motion.notifyUpdate(motion.value);
                                if (finished) {
                                    ArrayList listeners = motion.callbacks;
                                    // A finished motion is unscheduled and its start time is
                                    // forgotten.
                                    motion.scheduled = false;
                                    FrameCallbackAnimator instance = FrameCallbackAnimator.getInstance();
                                    instance.animations.remove(motion);
                                    ArrayList active = instance.callbacks;
                                    int indexOf = active.indexOf(motion);
                                    if (indexOf >= 0) {
                                        // The slot is set to null rather than removed, so indices
                                        // stay valid during the outer loop.
                                        active.set(indexOf, null);
                                        instance.needsCleanup = true;
                                    }
                                    motion.lastFrameTime = 0L;
                                    // A non-null listener here reports an error and returns from
                                    // run. That skips cleanup and the next frame post.
                                    for (int listenerIndex = 0; listenerIndex < listeners.size(); listenerIndex++) {
                                        if (listeners.get(listenerIndex) == null) {
                                        } else {
                                            Exceptions.reportUnexpected();
                                            return;
                                        }
                                    }
                                    for (int removeIndex = listeners.size() - 1; removeIndex >= 0; removeIndex--) {
                                        if (listeners.get(removeIndex) == null) {
                                            listeners.remove(removeIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs backward so removals do not shift indices that are still to be
                // visited.
                if (animator.needsCleanup) {
                    for (int cleanupIndex = callbacks.size() - 1; cleanupIndex >= 0; cleanupIndex--) {
                        if (callbacks.get(cleanupIndex) == null) {
                            callbacks.remove(cleanupIndex);
                        }
                    }
                    // The duration-scale listener API exists only from API 33. It is unregistered
                    // once nothing is animating.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ListenerHolder scaleListenerHolder = animator.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) scaleListenerHolder.listener);
                        scaleListenerHolder.listener = null;
                    }
                    animator.needsCleanup = false;
                }
                // The next frame is requested only while motions remain. With an empty list the
                // loop stops.
                if (callbacks.size() > 0) {
                    ChoreographerHolder choreographerHolder = animator.choreographerHolder;
                    PanelSlideRunnable frameRunnable = animator.frameRunnable;
                    ((Choreographer) choreographerHolder.choreographer).postFrameCallback(new FrameCallbackTask(0, frameRunnable));
                    return;
                }
                return;
            case 12:
                AppLovinFullscreenActivity.d((AppLovinFullscreenActivity) payload);
                return;
            case 13:
                AppLovinNativeAdImpl.e((AppLovinNativeAdImpl) payload);
                return;
            case 14:
                // This case always throws, on whatever thread runs it. Out-of-memory stays an
                // OutOfMemoryError with the original as its cause, and anything else is wrapped in
                // a RuntimeException.
                Throwable error = (Throwable) payload;
                if (error instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (26.3.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(error);
                    throw outOfMemoryError;
                }
                throw new RuntimeException("Internal error in Cloud Firestore (26.3.0).", error);
            case 15:
                ScheduledTaskHolder scheduledTaskHolder = (ScheduledTaskHolder) payload;
                ((TaskBuffer) scheduledTaskHolder.owner).flush();
                if (((ScheduledFuture) scheduledTaskHolder.future) != null) {
                    scheduledTaskHolder.cancelFuture();
                    ((Runnable) scheduledTaskHolder.task).run();
                    return;
                }
                return;
            case 16:
                CountingLatch countingLatch = (CountingLatch) payload;
                // Ticks after close are ignored. Reaching exactly zero releases once.
                synchronized (countingLatch.lock) {
                    if (!countingLatch.closed) {
                        long remainingCount = countingLatch.count - 1;
                        countingLatch.count = remainingCount;
                        if (remainingCount <= 0) {
                            // Going below zero records an IllegalStateException instead of
                            // releasing again. Re-entering the same lock is allowed.
                            if (remainingCount < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (countingLatch.lock) {
                                    countingLatch.error = illegalStateException;
                                }
                                return;
                            } else {
                                countingLatch.release();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
            case 17:
                B0.a((B0) payload);
                return;
            case 18:
                DnsBackoffScheduler dnsBackoffScheduler = (DnsBackoffScheduler) payload;
                SocketHolder socketHolder = dnsBackoffScheduler.scheduledFuture;
                if (socketHolder != null) {
                    TaskState taskState = (TaskState) socketHolder.state;
                    // The future is cancelled only if it is neither done nor already cancelled.
                    // The ticker is cleared in every case.
                    if (!taskState.isDone && !taskState.isCancelled) {
                        socketHolder.cancel();
                    }
                }
                dnsBackoffScheduler.ticker = null;
                return;
            case 19:
                GameOverBinding gameOverBinding = (GameOverBinding) payload;
                int stateFlags = BaseGamePlayActivity.stateFlags;
                ((ImageView) gameOverBinding.icon).setVisibility(0);
                ImageView icon = (ImageView) gameOverBinding.icon;
                // The icon is made visible, then grows from zero to full size on both axes over
                // 200 ms.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0.0f, 1.0f);
                animatorSet.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", 0.0f, 1.0f), scaleY);
                animatorSet.setDuration(200L);
                animatorSet.start();
                return;
            case 20:
                ((CarouselLayoutManager) payload).o0();
                return;
            case 21:
                Ci.a((Ci) payload);
                return;
            case 22:
                ((Toggleable) payload).setEnabled(true);
                return;
            case 23:
                PendingRunnable pendingRunnable = (PendingRunnable) payload;
                Runnable runnable = pendingRunnable.task;
                if (runnable != null) {
                    runnable.run();
                    // The task is cleared after it runs, so a second run is a no-op. If it throws,
                    // the task stays set.
                    pendingRunnable.task = null;
                    return;
                }
                return;
            case 24:
                ClosableResource.close((ClosableResource) payload);
                return;
            case 25:
                CountdownTask countdownTask = (CountdownTask) payload;
                // Unsynchronized countdown. The callback runs once, at exactly zero, and a
                // negative count is reported with its value.
                int remainingAfter = countdownTask.remaining - 1;
                countdownTask.remaining = remainingAfter;
                if (remainingAfter <= 0) {
                    if (remainingAfter < 0) {
                        ErrorReporter.report(String.valueOf(remainingAfter));
                        return;
                    } else {
                        countdownTask.callback.run();
                        return;
                    }
                }
                return;
            case 26:
                DashboardActivity dashboardActivity = (DashboardActivity) payload;
                boolean isShowing = DashboardActivity.isShowing;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if (Build.VERSION.SDK_INT >= 30) {
                    Display display = dashboardActivity.getDisplay();
                    if (display != null) {
                        display.getRealMetrics(displayMetrics);
                    }
                } else {
                    dashboardActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                // On API 30+ with no display, the metrics stay zero, so the width is 0 and the
                // inset is 0.
                int widthPixels = displayMetrics.widthPixels;
                // Half the width beyond the maximum content width, so the content is centered. For
                // example, 1080 px wide with an 800 px maximum gives an inset of 140. A maximum at
                // or above the width gives 0.
                int sideInset = (int) ((widthPixels - Math.min(widthPixels, dashboardActivity.getResources().getDimensionPixelSize(R.dimen.dashboard_max_content_width))) / 2.0f);
                int dimensionPixelSize = dashboardActivity.getResources().getDimensionPixelSize(R.dimen.padding_24);
                DashboardBinding dashboardBinding = dashboardActivity.binding;
                if (dashboardBinding != null) {
                    int panelPadding = sideInset + dimensionPixelSize;
                    DashboardActivity.applyPadding(dashboardBinding.topPanel, panelPadding, panelPadding);
                    DashboardBinding dashboardBinding2 = dashboardActivity.binding;
                    if (dashboardBinding2 != null) {
                        DashboardActivity.applyPadding(dashboardBinding2.bottomPanel, panelPadding, panelPadding);
                        int sidePadding = sideInset + dashboardActivity.getResources().getDimensionPixelSize(R.dimen.padding_8);
                        DashboardBinding dashboardBinding3 = dashboardActivity.binding;
                        if (dashboardBinding3 != null) {
                            DashboardActivity.applyPadding(dashboardBinding3.sidePanel, sidePadding, 0);
                            DashboardBinding dashboardBinding4 = dashboardActivity.binding;
                            if (dashboardBinding4 != null) {
                                DashboardActivity.applyPadding(dashboardBinding4.leftPanel, 0, sidePadding);
                                DashboardBinding dashboardBinding5 = dashboardActivity.binding;
                                if (dashboardBinding5 != null) {
                                    DashboardActivity.applyPadding(dashboardBinding5.rightPanel, 0, sidePadding);
                                    Number popupMaxWidthPx = SDKTabletUtils.INSTANCE.popupMaxWidthPx(dashboardActivity.getResources());
                                    // With no popup maximum, only padding changes and the panel
                                    // widths are left as they are.
                                    if (popupMaxWidthPx != null) {
                                        int intValue = popupMaxWidthPx.intValue();
                                        DashboardBinding dashboardBinding6 = dashboardActivity.binding;
                                        if (dashboardBinding6 == null) {
                                            NullChecks.throwUninitialized("binding");
                                            throw null;
                                        }
                                        ConstraintLayout topPanel = dashboardBinding6.topPanel;
                                        ViewGroup.LayoutParams layoutParams = topPanel.getLayoutParams();
                                        layoutParams.width = intValue;
                                        topPanel.setLayoutParams(layoutParams);
                                        DashboardBinding dashboardBinding7 = dashboardActivity.binding;
                                        if (dashboardBinding7 == null) {
                                            NullChecks.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View bottomPanel = dashboardBinding7.bottomPanel;
                                        ViewGroup.LayoutParams layoutParams2 = bottomPanel.getLayoutParams();
                                        layoutParams2.width = intValue;
                                        bottomPanel.setLayoutParams(layoutParams2);
                                        return;
                                    }
                                    return;
                                }
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            }
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                NullChecks.throwUninitialized("binding");
                throw null;
            case 27:
                EventSender eventSender = (EventSender) payload;
                eventSender.send(eventSender.now(), 1028, new ServiceDispatcher(7));
                eventSender.sink.flush();
                return;
            case 28:
                TimedCounter timedCounter = (TimedCounter) payload;
                // 300000 ms is five minutes. Reaching it requests a flush and restarts the count.
                if (timedCounter.elapsedMillis >= 300000) {
                    ((FlushState) timedCounter.clock.target).pendingFlush = true;
                    timedCounter.elapsedMillis = 0L;
                    return;
                }
                return;
            default:
                PopupMonitor popupMonitor = (PopupMonitor) payload;
                // update gets the new state before showing is overwritten, so it can still compare
                // with the previous value.
                boolean isPopupShowing = popupMonitor.popupView.isPopupShowing();
                popupMonitor.update(isPopupShowing);
                popupMonitor.showing = isPopupShowing;
                return;
        }
    }

    /**
     * The activity argument is not used. This always builds tag 19.
     */
    public PanelSlideRunnable(GameOverBinding gameOverBinding, BaseGamePlayActivity baseGamePlayActivity) {
        this(gameOverBinding, 19);
    }
}
