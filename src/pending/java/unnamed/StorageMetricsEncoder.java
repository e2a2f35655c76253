/*
 * Stateless singleton that encodes a MetricsRecord by writing its storageMetrics value under a
 * field spec named storageMetrics with tag 1.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class StorageMetricsEncoder implements FieldEncoder {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final FieldSpec STORAGE_METRICS;

    static {
        FieldTag tag = new FieldTag(1);
        HashMap properties = new HashMap<>();
        properties.put(FieldTagKey.class, tag);
        // The property map is copied and then wrapped read-only, so it cannot be changed through
        // the spec.
        STORAGE_METRICS = new FieldSpec("storageMetrics", Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // value must be a MetricsRecord and context a ValueWriter; anything else throws
        // ClassCastException.
        MetricsRecord record = (MetricsRecord) value;
        ((ValueWriter) context).writeObject(STORAGE_METRICS, record.storageMetrics);
    }
}
