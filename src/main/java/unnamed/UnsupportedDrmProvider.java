/*
 * A DRM session source that supports no protected content. prepare does nothing, clear formats get
 * no session and crypto type 0, and protected formats get a session that reports
 * UnsupportedDrmException.
 */
package unnamed;

import android.os.Looper;

import androidx.media3.exoplayer.drm.DrmSession$DrmSessionException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

public final class UnsupportedDrmProvider implements DrmSessionSource {

    @Override
    public final void prepare(Looper playbackLooper, SessionIdentity sessionIdentity) {
    }


    @Override
    public final ErrorDrmSession acquireSession(
            DrmEventDispatcher eventDispatcher, TrackFormat format) {
        // Clear content, with no drmInitData, needs no session, so null is returned.
        if (format.drmInitData == null) {
            return null;
        }
        return new ErrorDrmSession(
                new DrmSession$DrmSessionException(
                        new UnsupportedDrmException(), 6001));
    }

    @Override
    public final int getCryptoType(TrackFormat format) {
        return format.drmInitData != null ? 1 : 0;
    }

}
