/*
 * Stores session data as JSON. create builds a fresh SessionData2 from the owner's next value.
 * read decodes the whole input stream as a string into SessionData2, and write encodes it back to
 * bytes on the byte queue's output stream.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SessionSerializer implements FileSerializer {
    public final ChainedSessionFactory owner;

    public SessionSerializer(ChainedSessionFactory chainedSessionFactory) {
        this.owner = chainedSessionFactory;
    }

    @Override // unnamed.FileSerializer
    public Object create() {
        return new SessionData2(this.owner.createNext(null), null, null);
    }

    @Override // unnamed.FileSerializer
    public Object read(FileInputStream fileInputStream, FileReadCoroutine fileReadCoroutine) {
        try {
            try {
                // Any failure while reading or decoding is wrapped in SessionParseException.
                return JsonSerializer.INSTANCE.decodeFromString(SessionData2.Companion.serializer(), StringUtils2.decodeToString(JsonUtils.readBytes(fileInputStream)));
            } catch (Exception e) {
                throw new SessionParseException("Cannot parse session data", e);
            }
        } catch (Throwable t) {
            // Rethrows without wrapping, so the SessionParseException or any other Throwable
            // reaches the caller unchanged.
            throw rethrow(t);
        }
    }

    @Override // unnamed.FileSerializer
    public Object write(Object data, ByteQueue byteQueue, SuspendContinuation continuation) {
        try {
            ((FileOutputStream) byteQueue.output).write(StringUtils2.encodeToByteArray(JsonSerializer.INSTANCE.encodeToString(SessionData2.Companion.serializer(), (SessionData2) data)));
            // Returns the unit result after the whole encoded array is written. The cast above
            // requires byteQueue.output to be a FileOutputStream.
            return UnitResult.INSTANCE;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
