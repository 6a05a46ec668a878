/*
 * Works out an image view's target size in pixels from its layout params, measured size and
 * padding. When these give no usable value yet, it waits for the next pre-draw pass. resolveSize
 * tries computeSize first and otherwise suspends on a cancellable continuation that a pre-draw
 * listener feeds.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class ViewSizeResolver implements SizeSource {

    public final View view;

    public ViewSizeResolver(ImageView imageView) {
        this.view = imageView;
    }
    /**
     * WRAP_CONTENT (-2) gives an undefined dimension. Otherwise the layout value minus padding is
     * used, falling back to the measured size minus padding when that is not positive. For
     * example, layout 200 with padding 16 gives 184, and MATCH_PARENT (-1) with a measured 300 and
     * padding 20 gives 280. If both steps give zero or less, the result is null.
     */
    public static SizeDimension resolveDimension(int layoutDim, int imageViewDim, int paddingDim) {
        int i = layoutDim - paddingDim;
        if (!(layoutDim == -2)) {
            if (i <= 0) {
                i = imageViewDim - paddingDim;
                if (i <= 0) {
                    return null;
                }
            }
            return new PixelDimension(i);
        }
        return UndefinedDimension.INSTANCE;
    }

    public ResolvedSize computeSize() {
        View view = this.view;
        int i = -1;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as -1, so the measured width decides.
        int i2 = layoutParams != null ? layoutParams.width : -1;
        int width = view.getWidth();
        int paddingRight = view.getPaddingRight() + view.getPaddingLeft();
        SizeDimension heightDimension = null;
        SizeDimension resolveDimension = resolveDimension(i2, width, paddingRight);
        // Height is resolved only after width succeeds; if either dimension is null, the whole
        // size is null.
        if (resolveDimension != null) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            if (layoutParams2 != null) {
                i = layoutParams2.height;
            }
            int height = view.getHeight();
            int paddingBottom = view.getPaddingBottom();
            heightDimension = resolveDimension(i, height, view.getPaddingTop() + paddingBottom);
            if (heightDimension != null) {
                return new ResolvedSize(resolveDimension, heightDimension);
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ViewSizeResolver) && Equality.areEqual(this.view, ((ViewSizeResolver) obj).view));
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is the constant 1231, so the hash depends only on the view,
        // matching equals.
        return Boolean.hashCode(true) + (this.view.hashCode() * 31);
    }

    @Override
    public Object resolveSize(ContinuationFrame frame) {
        ResolvedSize computeSize = computeSize();
        if (computeSize != null) {
            return computeSize;
        }
        CancellableWaiter continuation = new CancellableWaiter(1, ContinuationUtils.intercepted(frame));
        continuation.initCancellability();
        final View view = this.view;
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        PreDrawSizeListener listener = new PreDrawSizeListener(this, viewTreeObserver, continuation);
        viewTreeObserver.addOnPreDrawListener(listener);
        // Registers a cancellation handler that holds this resolver, the observer and the
        // listener.
        continuation.invokeOnCancellation(new TernaryFunction(this, viewTreeObserver, listener, 3));
        return continuation.getResult();
    }
}
