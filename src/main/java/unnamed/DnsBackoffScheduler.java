/*
 * Schedules a DNS re-resolution task after a backoff delay and keeps at most one run pending. The
 * delay is read from a ticker that is created lazily on first use. The returned handle is stored
 * so later calls can see whether a run is still outstanding.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DnsBackoffScheduler {
    public static final Logger LOG = Logger.getLogger(DnsBackoffScheduler.class.getName());
    public final BackoffPolicy backoff;
    public SocketHolder scheduledFuture;
    public final ErrorContext syncContext;
    public Ticker ticker;
    private final TickerFactory tickerFactory;

    public DnsBackoffScheduler(TickerFactory tickerFactory, BackoffPolicy backoff, ErrorContext syncContext) {
        this.tickerFactory = tickerFactory;
        this.backoff = backoff;
        this.syncContext = syncContext;
    }

    public void scheduleResolution(ResolutionTask resolutionTask) {
        ErrorContext errorContext = this.syncContext;
        // Must be called on the sync context's thread, because these fields are read and written
        // without any lock.
        errorContext.checkThread();
        if (this.ticker == null) {
            this.ticker = this.tickerFactory.createTicker();
        }
        SocketHolder socketHolder = this.scheduledFuture;
        if (socketHolder != null) {
            ScheduledFutureState scheduledFutureState = (ScheduledFutureState) socketHolder.future;
            // A previous run that is neither done nor cancelled is still pending, so no second run
            // is scheduled.
            if (!scheduledFutureState.done && !scheduledFutureState.cancelled) {
                return;
            }
        }
        long read = this.ticker.read();
        this.scheduledFuture = errorContext.schedule(resolutionTask, read, TimeUnit.NANOSECONDS, this.backoff);
        LOG.log(Level.FINE, "Scheduling DNS resolution backoff for {0}ns", Long.valueOf(read));
    }
}
