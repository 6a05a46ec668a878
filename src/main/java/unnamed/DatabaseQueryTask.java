/*
 * Runs one query against the measurement database held in the services object reached through the
 * service's a field. Mode 0 or 1 calls queryEntries, and mode 2 or any other value calls
 * queryConditionalEntries. Every branch calls V on the services object and passes the database to
 * zzpg.T before querying with the package name, tag and key.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzjd;
import com.google.android.gms.measurement.internal.zzpg;

import java.util.concurrent.Callable;

public final class DatabaseQueryTask implements Callable {
    public final String packageName;
    public final String tag;
    public final String key;

    public final zzjd service;

    /**
     * Selects the query: 0 and 1 give queryEntries, while 2 and anything else give
     * queryConditionalEntries.
     */
    public final int mode;

    public DatabaseQueryTask(zzjd serviceIn, String packageNameIn, String tagIn, String keyIn, int modeIn) {
        super();
        this.mode = modeIn;
        this.packageName = packageNameIn;
        this.tag = tagIn;
        this.key = keyIn;
        this.service = serviceIn;
    }

    @Override
    public final Object call() {
        int localMode = this.mode;
        // The branches repeat the same lookup steps and differ only in which query method they
        // call.
        switch (localMode) {
            default:
                zzjd service = this.service;
                zzpg services = service.a;
                services.V();
                MeasurementDatabase database = services.c;
                zzpg.T(database);
                return database.queryConditionalEntries(this.packageName, this.tag, this.key);
            case 0:
                service = this.service;
                services = service.a;
                services.V();
                database = services.c;
                zzpg.T(database);
                return database.queryEntries(this.packageName, this.tag, this.key);
            case 1:
                service = this.service;
                services = service.a;
                services.V();
                database = services.c;
                zzpg.T(database);
                return database.queryEntries(this.packageName, this.tag, this.key);
            case 2:
                service = this.service;
                services = service.a;
                services.V();
                database = services.c;
                zzpg.T(database);
                return database.queryConditionalEntries(this.packageName, this.tag, this.key);
        }
    }
}
