/*
 * Static wrappers around newer Android platform APIs for back-gesture callbacks, boring-text
 * layout, editor bounds info and typed intent extras.
 */
package unnamed;

import android.content.Intent;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatHelper {

    public static void registerBackCallback(OnBackInvokedDispatcher d, OnBackInvokedCallback c) {
        // Priority 0 is the platform's default priority.
        d.registerOnBackInvokedCallback(0, c);
    }

    public static BoringLayout.Metrics measureBoring(
            CharSequence boringLayoutText,
            TextPaint textPaint,
            TextDirectionHeuristic textDirection) {
        // Uses the overload that turns on fallback line spacing and allocates fresh metrics; it
        // returns null when the text cannot be laid out as a single boring line.
        return BoringLayout.isBoring(boringLayoutText, textPaint, textDirection, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence boringLayoutText, TextPaint textPaint, int boringWidth, Layout.Alignment hintAlign, BoringLayout.Metrics boring, boolean spacePadding, TextUtils.TruncateAt effectiveEllipsize, int boringSize) {
        // Fixes the line-spacing multiplier at 1.0, the extra spacing at 0 and fallback line
        // spacing on.
        return new BoringLayout(boringLayoutText, textPaint, boringWidth, hintAlign, 1.0f, 0.0f, boring, spacePadding, effectiveEllipsize, boringSize, true);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback asBackCallback(Object o) {
        return (OnBackInvokedCallback) o;
    }

    public static Object getTelemetryControlInfo(Intent intent) {
        // Reads the parcelable under that key with the class-typed lookup, which returns null when
        // the extra is absent.
        return intent.getParcelableExtra("lpTelemetryControlInfo", com.inmobi.media.lb.class);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher d, BackCallbackAdapter c) {
        // Priority 1,000,000 is the platform's overlay priority, so this callback is invoked
        // before callbacks registered at priority 0.
        d.registerOnBackInvokedCallback(1_000_000, c);
    }
}
