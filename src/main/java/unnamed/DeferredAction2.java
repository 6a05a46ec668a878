/*
 * Applies a start/end range to the owner's animator, or queues a copy of itself on the owner's
 * pending tasks while the composition is still null.
 */
package unnamed;

public final class DeferredAction2 implements DeferredRunnable {
    public final TimelineOwner owner;
    public final int start;
    public final int end;

    public DeferredAction2(TimelineOwner owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        TimelineOwner owner = this.owner;
        LottieComposition composition = owner.composition;
        int start = this.start;
        int end = this.end;
        if (composition == null) {
            owner.pendingTasks.add(new DeferredAction2(owner, start, end));
        } else {
            // The upper bound becomes end plus 0.99, so an end of 30 gives 30.99.
            owner.animator.setRange(start, 0.99f + end);
        }
    }
}
