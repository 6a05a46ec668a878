/*
 * Static helpers that look up the platform AudioManager from a Context and add or remove an
 * AudioDeviceCallback on it. To detach a callback, pass unregister the same instance that was
 * given to register.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Objects;

public abstract class AudioDeviceCallbacks {
    public static void register(Context ctx, AudioDeviceCallback cb, Handler handler) {
        // requireNonNull turns a missing audio service into an immediate NullPointerException.
        AudioManager am = Objects.requireNonNull((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE));
        am.registerAudioDeviceCallback(cb, handler);
    }

    public static void unregister(Context ctx, AudioDeviceCallback cb) {
        AudioManager am = Objects.requireNonNull((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE));
        am.unregisterAudioDeviceCallback(cb);
    }
}
