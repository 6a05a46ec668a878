/*
 * Callback pair for scroll limits and scroll progress.
 */
package unnamed;

public interface ScrollListener {
    void onScrollLimit(int startX, int startY, int dx, boolean hasMore);

    void onScrollProgress(int currentScroll, int maxScroll, int deltaY, int deltaX);
}
