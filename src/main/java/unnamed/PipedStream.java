package unnamed;

/**
 * The reading side of a ByteRingBuffer (kind 1): read takes up to length bytes from the ring's
 * head and frees them (mark follows head).
 */
public final class PipedStream {
    public final Object target;
    public final byte kind;

    public PipedStream(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public int read(byte[] out, int offset, int length) {
        ByteRingBuffer ring = (ByteRingBuffer) target;
        synchronized (ring) {
            int count = Math.min(length, ring.available());
            int head = ring.head;
            int first = Math.min(count, ring.buffer.length - head);
            System.arraycopy(ring.buffer, head, out, offset, first);
            System.arraycopy(ring.buffer, 0, out, offset + first, count - first);
            ring.head = (head + count) % ring.buffer.length;
            ring.mark = ring.head;
            return count;
        }
    }
}
