/*
 * Encodes StorageMetricsData by writing its metrics under one field descriptor named
 * "storageMetrics". The static initializer builds that descriptor once, keyed to the
 * StorageMetrics class, and every encode call reuses it through the shared INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements ObjectEncoder {

    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final FieldDescriptor storageMetricsDescriptor;

    static {
        HashMap objectConfigurations = MoveLists.mapOf(StorageMetrics.class, new EncoderFactory(1));
        FieldDescriptor descriptor = new FieldDescriptor("storageMetrics", MoveLists.immutable(objectConfigurations));
        storageMetricsDescriptor = descriptor;
    }

    @Override
    public final void encode(Object obj, Object output) throws IOException {
        // Passing anything other than StorageMetricsData and an ObjectEncoderContext throws
        // ClassCastException.
        StorageMetricsData data = (StorageMetricsData) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) output;
        context.add(storageMetricsDescriptor, data.metrics);
    }
}
