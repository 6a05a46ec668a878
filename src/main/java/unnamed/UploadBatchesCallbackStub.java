/*
 * Callback stub built with an interface descriptor string. Its zze hook runs the stored upload
 * task on the calling thread, and the owner argument is not kept.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzcu;

public final class UploadBatchesCallbackStub extends zzcu {
    public final UploadBatchesTask callback;

    public UploadBatchesCallbackStub(ServiceOwner serviceOwner, UploadBatchesTask task) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.callback = task;
    }

    @Override // com.google.android.gms.internal.measurement.zzcu
    public final void zze() {
        this.callback.run();
    }
}
