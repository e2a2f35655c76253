/*
 * Writes keyed objects and primitive values. Each method returns a ValueWriter so writes can be
 * chained, and any of them may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeObject(FieldKey key, Object obj) throws IOException;
    ValueWriter writeBoolean(FieldKey key, boolean z) throws IOException;
    ValueWriter writeInt(FieldKey key, int i) throws IOException;
    ValueWriter writeDouble(FieldKey key, double d) throws IOException;
    ValueWriter writeLong(FieldKey key, long j) throws IOException;
}
