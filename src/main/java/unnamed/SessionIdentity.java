/*
 * Identifies a media metrics session by a tag and a te5 handle that wraps an Android LogSessionId,
 * plus a lock object made per instance. The static block builds an instance at class load, using
 * the no-argument form when nj7.a is below 31 and te5.b with an empty tag otherwise. equals
 * compares handles by reference and locks with Objects.equals, and since every constructor creates
 * a fresh lock, two distinct instances are never equal.
 */
package unnamed;

import android.media.metrics.LogSessionId;

import java.util.Objects;

public final class SessionIdentity {
    public final String tag;
    public final te5 handle;
    public final Object lock;

    static {
        if (nj7.a < 31) {
            new SessionIdentity();
        } else {
            new SessionIdentity(te5.b, "");
        }
    }

    public SessionIdentity(LogSessionId sessionId, String str) {
        this(new te5(sessionId), str);
    }

    public SessionIdentity() {
        // Leaves handle null and checks through ci2.y the same nj7.a below 31 condition the static
        // block uses to choose this form.
        ci2.y(nj7.a < 31);
        this.tag = "";
        this.handle = null;
        this.lock = new Object();
    }

    public SessionIdentity(te5 handle, String tag) {
        this.handle = handle;
        this.tag = tag;
        this.lock = new Object();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionIdentity sessionId)) {
            return false;
        }
        return Objects.equals(this.tag, sessionId.tag)
                && this.handle == sessionId.handle
                && Objects.equals(this.lock, sessionId.lock);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.tag, this.handle, this.lock);
    }
}
