/*
 * Sets the given spatialization behavior mode on an AudioAttributes builder, unchanged.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {
    public static void setSpatialization(AudioAttributes.Builder builder, int mode) {
        builder.setSpatializationBehavior(mode);
    }
}
