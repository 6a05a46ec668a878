/*
 * Function that, when invoked, fetches an Android ad services manager for the stored context and
 * wraps it. A managerType of 0 gives a measurement manager wrapper, 1 gives a topics manager
 * wrapper with flag 0, and any other value gives a topics wrapper with flag 1. The argument to
 * invoke is only null-checked; the manager is always obtained from the context given at
 * construction.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.TopicsManager;
import android.content.Context;

import java.util.Objects;

public final class PrivacySandboxManagerProvider extends ArityFunction implements FieldTransform {
    public final int managerType;
    public final Context appContext;

    public PrivacySandboxManagerProvider(Context context, int i) {
        super(1);
        this.managerType = i;
        this.appContext = context;
    }

    @Override
    public final Object invoke(Object context) {
        int i = this.managerType;
        Context context2 = this.appContext;
        TopicsManager topicsManager;
        switch (i) {
            case 0:
                context.getClass();
                context2.getClass();
                MeasurementManager measurementManager = MeasurementManager.get(context2);
                // If no manager is returned, this fails with a NullPointerException before the
                // wrapper is built.
                Objects.requireNonNull(measurementManager);
                return new MeasurementManagerWrapper(measurementManager);
            case 1:
                context.getClass();
                context2.getClass();
                topicsManager = TopicsManager.get(context2);
                topicsManager.getClass();
                // The second argument to the wrapper is the only difference from the default
                // branch.
                return new TopicsManagerWrapper(topicsManager, 0);
            default:
                context.getClass();
                context2.getClass();
                topicsManager = TopicsManager.get(context2);
                topicsManager.getClass();
                return new TopicsManagerWrapper(topicsManager, 1);
        }
    }
}
