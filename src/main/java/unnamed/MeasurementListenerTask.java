/*
 * Measurement task that registers a listener proxy with the SDK's client when kind is 0 and
 * unregisters it for any other kind.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcp;
import com.google.android.gms.internal.measurement.zzez;

import java.util.Objects;

public final class MeasurementListenerTask extends MeasurementTask {
    public final int kind;
    public final EventListenerProxy listener;
    public final zzez service;

    public MeasurementListenerTask(zzez sdk, EventListenerProxy listener, int n) {
        this.kind = n;
        this.listener = listener;
        // A null SDK fails here, before it is stored or passed to the superclass constructor.
        Objects.requireNonNull(sdk);
        this.service = sdk;
        super(sdk, true);
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0: {
                // Both branches read the client from the SDK's g field only when the task
                // executes, and pass it through Preconditions.h before use.
                zzcp client = this.service.g;
                Preconditions.h(client);
                EventListenerProxy eventListener = this.listener;
                client.registerOnMeasurementEventListener(eventListener);
                return;
            }
        }
        zzcp client = this.service.g;
        Preconditions.h(client);
        EventListenerProxy eventListener = this.listener;
        client.unregisterOnMeasurementEventListener(eventListener);
    }
}
