/*
 * Wraps one of three resources behind one Closeable, chosen by the constructor and recorded in
 * kind: 0 for an array of input streams, 1 for a byte buffer, 2 for a raw inflater. close releases
 * whatever kind holds. read and position2 work only on the buffer form.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public final class ChunkedReader implements Closeable {
    public final byte kind;
    public final Object source;

    public ChunkedReader(ByteBuffer buffer) {
        kind = 1;
        // The duplicate has its own position and limit, so reads here never move the caller's
        // buffer, though both share the same bytes.
        source = buffer.duplicate();
    }

    public ChunkedReader(InputStream[] streams) {
        kind = 0;
        source = streams;
    }

    public ChunkedReader() {
        kind = 2;
        // The true argument makes the inflater expect raw deflate data with no zlib header or
        // checksum.
        Inflater inflater = new Inflater(true);
        source = inflater;
    }

    public final void close() {
        byte kind;
        Object source;

        kind = this.kind;
        source = this.source;

        switch (kind) {
            case 0: {
                // Each non-null stream is closed in order. A runtime exception stops the loop and
                // propagates, while checked failures are dropped so that the remaining streams
                // still get closed.
                InputStream[] streams = (InputStream[]) source;
                int length = streams.length;

                for (int i = 0; i < length; i++) {
                    Closeable closeable = streams[i];
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            // other failures while closing are ignored
                        }
                    }
                }

                return;
            }
            case 1: {
                return;
            }
            default: {
                Object inflater = source;
                Inflater it = (Inflater) inflater;
                // Frees the inflater's native memory; the inflater cannot be used after this.
                it.end();
                break;
            }
        }
    }

    /**
     * Only valid for the buffer-backed reader, since other kinds fail the cast. Copies as much as
     * both buffers allow: with 10 bytes left in the source and room for 4, it moves 4 bytes and
     * returns 4. It returns -1 only when the source is empty and the destination still has room,
     * and 0 when the destination is full.
     */
    public final int read(ByteBuffer buffer) {
        ByteBuffer source;

        source = (ByteBuffer) this.source;

        int availableSource;
        int availableDest;
        int read;
        byte[] tmp;

        if (source.remaining() == 0 && buffer.remaining() > 0) {
            return -1;
        } else {
            availableSource = source.remaining();
            availableDest = buffer.remaining();
            read = Math.min(availableDest, availableSource);

            tmp = new byte[read];

            source.get(tmp);
            buffer.put(tmp);

            return read;
        }
    }

    private final void reset() {
        
    }

    public final long position2() {
        return ((ByteBuffer) source).position();
    }
}
