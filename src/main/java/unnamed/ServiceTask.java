/*
 * Runs one measurement lookup or service call on whatever thread executes it, chosen by the type
 * given at construction. Types 0 to 4 each read one value from the measurement host, store it in
 * the shared AtomicReference and then notify a thread waiting on that reference. Types 5 and above
 * read nothing directly; they prepare the host's service client and queue a RunnableTask that
 * carries the same reference together with a request and either the stored parameter bundle or
 * SGTM client options. A caller therefore needs to hold the reference's monitor and wait on it to
 * pick up a lookup result.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzls;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one measurement lookup or service call, selected by {@code type}. Lookups store their
 * value in {@code result} and notify threads waiting on it.
 */
public final class ServiceTask implements Runnable {
    public final int type;

    public final AtomicReference result;

    public final zzlj service;

    /**
     * Every branch stores the reference and insists on a non-null service, so a null service fails
     * here with NullPointerException rather than later inside run.
     */
    public ServiceTask(zzlj service, AtomicReference result, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                break;
            case 2:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                break;
            case 3:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                break;
            case 4:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                break;
            default:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                break;
        }
    }

    /**
     * Assigns all three fields without the null check of the other constructor.
     */
    public ServiceTask(zzlj service, AtomicReference result, int type, boolean skipChecks) {
        this.type = type;
        this.service = service;
        this.result = result;
    }

    private final void fetchAndNotify() {
        AtomicReference reference = this.result;
        // The monitor is held while setting, because notify needs it; without it notify would
        // throw IllegalMonitorStateException.
        synchronized (reference) {
            try {
                zzic measurement = (zzic) service.host;
                reference.set(measurement.d.K(measurement.p().G(), zzfy.e0));
            } finally {
                // In finally, so a waiting thread is woken even when the lookup throws; notify
                // wakes only one waiter.
                this.result.notify();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Types 0 to 3 follow the same pattern as fetchAndNotify, each with its own lookup
            // method and constant; the value is read for the host's current identifier.
            case 0: {
                AtomicReference reference = this.result;
                synchronized (reference) {
                    try {
                        zzic measurement = (zzic) this.service.host;
                        reference.set(measurement.d.L(measurement.p().G(), zzfy.a0));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 1: {
                AtomicReference reference = this.result;
                synchronized (reference) {
                    try {
                        zzic measurement = (zzic) this.service.host;
                        reference.set(measurement.d.H(measurement.p().G(), zzfy.b0));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 2: {
                AtomicReference reference = this.result;
                synchronized (reference) {
                    try {
                        zzic measurement = (zzic) this.service.host;
                        reference.set(measurement.d.I(measurement.p().G(), zzfy.c0));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 3: {
                AtomicReference reference = this.result;
                synchronized (reference) {
                    try {
                        zzic measurement = (zzic) this.service.host;
                        reference.set(measurement.d.J(measurement.p().G(), zzfy.d0));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 4:
                fetchAndNotify();
                return;
            // Reads the stored parameter bundle first, checks the client's state, then queues a
            // task with code 16 that fills the reference later, so no notify happens here.
            case 5: {
                zzlj lookupService = this.service;
                MeasurementContext measurementContext = ((zzic) lookupService.host).e;
                zzic.j(measurementContext);
                Bundle bundle = measurementContext.storedParameters.getBundle();
                zznl serviceClient = ((zzic) lookupService.host).n();
                AtomicReference reference = this.result;
                serviceClient.A();
                serviceClient.B();
                zzr serviceRequest = serviceClient.Q(false);
                serviceClient.O(new RunnableTask(serviceClient, reference, serviceRequest, bundle, 16, false));
                return;
            }
            // Any type above 5 requests SGTM client options and queues a task with code 17
            // carrying the reference.
            default: {
                zznl serviceClient = ((zzic) this.service.host).n();
                zzoo options = zzoo.H1(zzls.SGTM_CLIENT);
                AtomicReference reference = this.result;
                serviceClient.A();
                serviceClient.B();
                zzr serviceRequest = serviceClient.Q(false);
                serviceClient.O(new RunnableTask(serviceClient, reference, serviceRequest, options, 17, false));
                return;
            }
        }
    }
}
