package unnamed;

import android.view.View;

/** Handles touch input for a view. */
public interface GestureHandler {

  /** Returns {@code true} if this handler is enabled. */
  boolean isEnabled();

  /** Handles a touch on the given view and returns the result. */
  TouchResult handleTouch(View seekBar, boolean isAnimating, long currentTimeMs,
      float currentPosition, float currentScrubberPosition, boolean isScrubbing,
      PointerState currentPointer, float pixelsPerMs);
}
