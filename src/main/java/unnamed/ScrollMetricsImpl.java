/*
 * Answers scroll-metric queries by reading the LayoutState on every call, so the values follow its
 * latest layout result and scroll position. Content size and extent are estimated from the scroll
 * position's index and offset. The viewport extent comes from the packed viewport size along the
 * layout's orientation, and scrollTo hands the work to LayoutState.scroll.
 */
package unnamed;

public final class ScrollMetricsImpl implements ScrollMetrics {
    public final LayoutState layoutState;

    public ScrollMetricsImpl(LayoutState layoutState) {
        this.layoutState = layoutState;
    }

    /**
     * For example, a startOffset of -40 and an endPadding of 16 give 56.
     */
    @Override
    public final int getScrollRange() {
        LayoutState layoutState = this.layoutState;
        return -layoutState.getLayoutResult().startOffset + layoutState.getLayoutResult().endPadding;
    }

    /**
     * Index 3 with offset 20 gives 1520, or 1620 while the layout can still scroll forward.
     */
    @Override
    public final float getContentSize() {
        LayoutState layoutState = this.layoutState;
        int index = layoutState.scrollPosition.indexState.getIntValue();
        int offset = layoutState.scrollPosition.offsetState.getIntValue();
        if (layoutState.canScrollForward()) {
            return index * 500 + offset + 100.0F;
        }
        return index * 500 + offset;
    }

    @Override
    public final Object scrollTo(int i, Continuation2 continuation2) {
        CoroutineScope2 coroutineScope2 = LayoutState.COROUTINE_SCOPE;
        LayoutState layoutState = this.layoutState;
        layoutState.getClass();
        Object result = layoutState.scroll(ScrollPriority.Default, new CoroutineBlock(layoutState, i, null, 11), continuation2);
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result != coroutineSingletons) {
            result = unit;
        }
        if (result != coroutineSingletons) {
            return unit;
        }
        return result;
    }

    @Override
    public final IntPair getNoOffset() {
        return new IntPair(-1, -1);
    }

    /**
     * Vertical layouts report the viewport height, and all other orientations report the width.
     */
    @Override
    public final int getScrollPosition() {
        LayoutState layoutState = this.layoutState;
        // the size is packed as width in the high and height in the low 32 bits
        return (int) (layoutState.getLayoutResult().orientation == Orientation.Vertical
                ? layoutState.getLayoutResult().getViewportSize() & 0xffffffffL
                : layoutState.getLayoutResult().getViewportSize() >> 32);
    }

    @Override
    public final float getContentExtent() {
        LayoutState layoutState = this.layoutState;
        return layoutState.scrollPosition.indexState.getIntValue() * 500
                + layoutState.scrollPosition.offsetState.getIntValue();
    }
}
