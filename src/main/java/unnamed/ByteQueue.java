package unnamed;

/**
 * The writing side of a ByteRingBuffer (kind 0): bytes written go in at the ring's tail, which grows
 * the ring when there is not room for them.
 */
public final class ByteQueue {
    public final Object target;
    public final byte kind;

    public ByteQueue(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public void write(byte[] data, int offset, int length) {
        ByteRingBuffer ring = (ByteRingBuffer) target;
        synchronized (ring) {
            while (ring.freeSpace() < length) {
                ring.grow();
            }
            int tail = ring.tail;
            int first = Math.min(length, ring.buffer.length - tail);
            System.arraycopy(data, offset, ring.buffer, tail, first);
            System.arraycopy(data, offset + first, ring.buffer, 0, length - first);
            ring.tail = (tail + length) % ring.buffer.length;
        }
    }
}
