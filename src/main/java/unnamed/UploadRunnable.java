/*
 * Runs one of two follow-ups chosen by kind. A nonzero kind passes the zzr and zzaf objects to k0
 * on service handle e and then calls N. It logs a discard message when that handle is null, and
 * logs batchStatus.f under the rowId label with the exception when the call throws
 * RemoteException. Kind 0 logs that the job service processed its last upload request and hands
 * the JobParameters on.
 */
package unnamed;

import android.app.job.JobParameters;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zznp;
import com.google.android.gms.measurement.internal.zznt;
import com.google.android.gms.measurement.internal.zzr;

public final class UploadRunnable implements Runnable {

    public final int kind;

    public final Object owner;
    public final Object helper;
    public final Parcelable parcel;

    public UploadRunnable(Object owner, Object helper, Parcelable parcelable, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.helper = helper;
        this.parcel = parcelable;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {

            final zznl service = (zznl) this.owner;
            final zzr appMetadata = (zzr) this.helper;
            final zzaf batchStatus = (zzaf) this.parcel;
            zzic measurement = (zzic) service.b;

            zzgb uploadService = service.e;
            // Without the handle the status cannot be sent, so the data is discarded and N is not
            // called.
            if (uploadService == null) {
                zzgu logger = measurement.f;
                zzic.l(logger);
                logger.g.a("[sgtm] Discarding data. Failed to update batch upload status.");
                return;
            }

            try {
                uploadService.k0(appMetadata, batchStatus);
                // N runs only after k0 returns without RemoteException.
                service.N();
            } catch (RemoteException e) {
                zzgu logger = measurement.f;
                zzic.l(logger);
                logger.g.c(batchStatus.f, e, "[sgtm] Failed to update batch upload status, rowId, exception");
            }
            return;
        }

        final zznt jobHelper = (zznt) this.owner;
        zzgu logger = (zzgu) this.helper;
        JobParameters jobParameters = (JobParameters) this.parcel;
        logger.o.a("AppMeasurementJobService processed last upload request.");
        ((zznp) jobHelper.a).a(jobParameters);
    }
}
