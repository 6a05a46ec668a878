/*
 * Wraps a platform DisplayCutout. Safe insets come from PlatformApi on API 30 and above and are
 * EdgeInsets.NONE below that. Equality, hashing and toString all delegate to the wrapped cutout.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;

public final class DisplayCutoutCompat {
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    public final EdgeInsets getSafeInsets() {
        // Below API 30, NONE is returned whatever the cutout holds.
        if (Build.VERSION.SDK_INT >= 30) {
            return EdgeInsets.of(PlatformApi.cutoutInsets(this.cutout));
        }
        return EdgeInsets.NONE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal to this one.
        if (obj == null || DisplayCutoutCompat.class != obj.getClass()) {
            return false;
        }
        // A null wrapped cutout makes equals and hashCode throw NullPointerException.
        return this.cutout.equals(((DisplayCutoutCompat) obj).cutout);
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
