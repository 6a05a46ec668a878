/*
 * A Runnable carrying one of two deferred jobs, picked by mode, which the constructor sets: mode 0
 * hands a start id, exception and byte array to a request's ResponseCallback, and mode 1 finishes
 * a measurement service start. The fields are shared by both modes and hold different types in
 * each, so run casts them according to mode.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zznp;
import com.google.android.gms.measurement.internal.zznt;

import java.util.Map;

public final class DeferredServiceTask implements Runnable
{
    /**
     * run treats 0 as the callback job and any other value as the service job.
     */
    public final int mode;
    public final Object owner;
    public final int startId;
    public final Object extra;
    /**
     * Declared as Cloneable so it can hold either an Intent or a byte array, both of which
     * implement Cloneable.
     */
    public final Cloneable payload;

    public DeferredServiceTask(zznt zznt1, int i, zzgu zzgu1, Intent intent)
    {
        mode = 1;
        owner = zznt1;
        startId = i;
        extra = zzgu1;
        payload = intent;
    }

    public DeferredServiceTask(RequestHandle request, int i, Exception exception, byte abyte0[], Map map)
    {
        mode = 0;
        owner = request;
        startId = i;
        extra = exception;
        payload = abyte0;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        Cloneable payload = this.payload;
        Object obj3 = extra;
        int k = startId;
        Object obj2 = owner;
        switch(mode)
        {
        default:
            zznt zznt1 = (zznt)obj2;
            zzgu zzgu1 = (zzgu)obj3;
            Intent intent = (Intent)payload;
            Service service = zznt1.a;
            zznp zznp1 = (zznp)service;
            // Only when zza accepts this start id does the task log completion and pass the intent
            // to c; otherwise it does nothing.
            if(zznp1.zza(k))
            {
                zzgu1.o.b(k, "Local AppMeasurementService processed last upload request. StartId");
                zzgu log = zzic.q(service, null, null, null).f;
                zzic.l(log);
                log.o.a("Completed wakeful intent.");
                zznp1.c(intent);
            }
            return;

        case 0: // '\0'
            RequestHandle request = (RequestHandle)obj2;
            Exception exception = (Exception)obj3;
            byte abyte0[] = (byte[])payload;
            ((ResponseCallback)request.callback).onResponse(k, exception, abyte0);
            return;
        }
    }
}
