/*
 * Posts one bandwidth sample to the analytics collector. The event time is tied to the last period
 * in the collector's queue, or to no period when the queue is empty. The sample's elapsed time,
 * byte count and bitrate estimate are then sent as a single event.
 */
package unnamed;

public final class SendRequestTask implements Runnable {
    public final /* synthetic */ BandwidthMeterHost owner;

    public final /* synthetic */ int elapsedMs;

    public final /* synthetic */ long bytesTransferred;

    public final /* synthetic */ long bitrateEstimate;

    public SendRequestTask(BandwidthMeterHost host, int i2, long j, long j2) {
        this.owner = host;
        this.elapsedMs = i2;
        this.bytesTransferred = j;
        this.bitrateEstimate = j2;
    }

    @Override
    public final void run() {
        AnalyticsCollector collector = this.owner.collector;
        PeriodQueue queue = collector.periodQueue;
        // An empty period list gives a null window, so the event time is created without a period.
        PlaybackEventTime eventTime = collector.generateEventTime(((PeriodList) queue.periods).isEmpty()
                ? null : (WindowId) CollectionUtils.last((PeriodList) queue.periods));
        collector.sendEvent(eventTime, 1006, new BandwidthEvent(eventTime, this.elapsedMs, this.bytesTransferred, this.bitrateEstimate));
    }
}
