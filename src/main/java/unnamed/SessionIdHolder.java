/*
 * Wraps an Android media-metrics LogSessionId. NONE holds the platform constant
 * LOG_SESSION_ID_NONE.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public final class SessionIdHolder {
   public static final SessionIdHolder NONE;
   public final LogSessionId sessionId;

   static {
      NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
   }

   public SessionIdHolder(LogSessionId sessionId) {
      this.sessionId = sessionId;
   }
}
