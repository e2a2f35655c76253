/*
 * Holds an unmodifiable map of values read from an Android MediaFormat, with equality and hashing
 * by map contents; EMPTY wraps an empty map. fromMediaFormat reads only those requested keys that
 * the format contains and stores each one according to its reported value type. It returns the
 * filled SourceData wrapper rather than a snapshot.
 */
package unnamed;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MediaFormatSnapshot {
    public static final MediaFormatSnapshot EMPTY;
    public final Map values;

    static {
        HashMap sourceData = new HashMap();
        EMPTY = new MediaFormatSnapshot(sourceData);
    }

    public MediaFormatSnapshot(HashMap sourceData) {
        // unmodifiableMap wraps the given map without copying it, so later changes the caller
        // makes to that map show through.
        this.values = Collections.unmodifiableMap(sourceData);
    }

    public static SourceData fromMediaFormat(MediaFormat mediaFormat, Set set) {
        SourceData sourceData = new SourceData((byte) 7);
        // The wrapper's delegate is cast to HashMap, and entries are written straight into it.
        HashMap sourceData2 = (HashMap) sourceData.delegate;
        Iterator it = set.iterator();
        while (true) {
            // buffer is reset on each pass, so a key whose byte buffer is null is stored with a
            // null value instead of the previous key's copy.
            ByteBuffer buffer = null;
            if (it.hasNext()) {
                String str2 = (String) it.next();
                if (mediaFormat.containsKey(str2)) {
                    // Codes 1 to 5 are MediaFormat's integer, long, float, string and byte-buffer
                    // types. Keys of any other type, such as the null type, are left out.
                    int valueTypeForKey = mediaFormat.getValueTypeForKey(str2);
                    if (valueTypeForKey == 1) {
                        sourceData2.put(str2, Integer.valueOf(mediaFormat.getInteger(str2)));
                    } else if (valueTypeForKey == 2) {
                        sourceData2.put(str2, Long.valueOf(mediaFormat.getLong(str2)));
                    } else if (valueTypeForKey == 3) {
                        sourceData2.put(str2, Float.valueOf(mediaFormat.getFloat(str2)));
                    } else if (valueTypeForKey == 4) {
                        sourceData2.put(str2, mediaFormat.getString(str2));
                    } else if (valueTypeForKey == 5) {
                        ByteBuffer byteBuffer = mediaFormat.getByteBuffer(str2);
                        if (byteBuffer != null) {
                            // Copies the remaining bytes into a new heap buffer. duplicate leaves
                            // the format's own buffer position untouched, and flip makes the copy
                            // readable from 0. For example, with 10 bytes remaining, put leaves
                            // the position at 10 and flip sets position 0 and limit 10.
                            ByteBuffer allocate = ByteBuffer.allocate(byteBuffer.remaining());
                            allocate.put(byteBuffer.duplicate());
                            ((Buffer) allocate).flip();
                            buffer = allocate;
                        }
                        sourceData2.put(str2, buffer);
                    }
                }
            } else {
                return sourceData;
            }
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaFormatSnapshot)) {
            return false;
        }
        return this.values.equals(((MediaFormatSnapshot) obj).values);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.values.hashCode();
    }
}
