/*
 * Runnable that acts on one shared ConnectionHandshake according to kind: kind 0 reports a connect
 * timeout to the channel's listener, and any other kind writes "0" to the channel and then
 * finishes the handshake.
 */
package unnamed;

public final class ConnectionTimeoutTask implements Runnable {
   public final int kind;
   public final ConnectionHandshake handshake;

   public ConnectionTimeoutTask(ConnectionHandshake handshake, int kind) {
      this.kind = kind;
      this.handshake = handshake;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      ConnectionHandshake handshake = this.handshake;
      switch (kind) {
         case 0: {
            DifficultyItemViews out = handshake.reporter;
            // The timeout fires only while the handshake has neither connected nor closed, so a
            // run after either outcome does nothing.
            if (!handshake.connected && !handshake.closed) {
               if (out.isEnabled()) {
                  out.log(null, "timed out on connect");
               }

               ((TimeoutListener) handshake.channel.listener).onTimeout();
            }
            return;
         }
         default: {
            ConnectionChannel channel = handshake.channel;
            // A null channel skips both the write and finish().
            if (channel != null) {
               channel.write("0");
               handshake.finish();
            }
            return;
         }
      }
   }
}
