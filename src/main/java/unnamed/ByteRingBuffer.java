/*
 * Circular byte store tracking three positions in one array: bytes from head to tail are available
 * to read, bytes from mark up to head are still kept, and new bytes go at tail. freeSpace is
 * measured from tail up to mark, and grow doubles the array while keeping everything from mark
 * through tail in order. findPattern scans the available bytes for an H.264 start code, starting
 * pending bytes past head, and shares pending with H264Parser.findStartCode.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ByteRingBuffer {
    public byte[] buffer;
    public volatile int head = 0;
    public volatile int tail = 0;
    public volatile int mark = 0;
    public volatile int limit = 0;
    public volatile boolean closed = false;
    public boolean active = true;
    public final PipedStream flushTask = new PipedStream(this, (byte) 1);
    public boolean paused = false;
    public final ByteQueue waitTask = new ByteQueue(this, (byte) 0);
    public boolean eof = false;
    public final AtomicInteger pending = new AtomicInteger(3);

    public ByteRingBuffer() {
        // The array starts at 1 MiB (2^20 bytes) and changes size only through grow.
        this.buffer = new byte[1048576];
        this.closed = false;
        this.active = true;
    }

    public final int available() {
        int head = this.head;
        int tail = this.tail;
        // When tail has wrapped below head, the count spans the array end. With length 8, head 6
        // and tail 2 it is 8 - 4 = 4 bytes (6, 7, 0, 1); head equal to tail gives 0.
        return head <= tail ? tail - head : this.buffer.length - (head - tail);
    }

    public final int freeSpace() {
        int tail = this.tail;
        int mark = this.mark;
        // One slot is left out of the result, so tail cannot advance onto mark and make a full
        // buffer look like tail == mark. With length 8: tail 2 and mark 5 give 2 free; tail 5 and
        // mark 2 give 7 - 3 = 4.
        if (tail < mark) {
            return (mark - tail) - 1;
        }
        return (this.buffer.length - 1) - (tail - mark);
    }

    public final void grow() {
        byte[] grown = new byte[this.buffer.length << 1];
        int mark = this.mark;
        int head = this.head;
        int length = mark <= head ? head - mark : this.buffer.length - (mark - head);
        int availableBytes = available();
        int copyStart = this.mark;
        int copyEnd = this.tail;
        // Copying starts at mark rather than head, so kept bytes survive and every position shifts
        // down by mark. Example with length 8, mark 6, head 7 and tail 2: 4 bytes are copied, then
        // mark 0, head 1, tail 1 + 3 = 4.
        if (copyStart <= copyEnd) {
            int copyLength = copyEnd - copyStart;
            System.arraycopy(this.buffer, copyStart, grown, 0, copyLength);
        } else {
            int length2 = this.buffer.length - copyStart;
            System.arraycopy(this.buffer, copyStart, grown, 0, length2);
            System.arraycopy(this.buffer, 0, grown, length2, this.tail);
        }
        this.buffer = grown;
        this.mark = 0;
        this.head = length;
        this.tail = length + availableBytes;
    }

    public final int findPattern() {
        int index;
        int start;
        int head = this.head;
        int tail = this.tail;
        byte[] buffer = this.buffer;
        if (head <= tail) {
            index = H264Parser.findStartCode(buffer, this.head + this.pending.get(), (this.tail - this.head) - this.pending.get(), this.pending);
            if (index < 0) {
                return -1;
            }
            start = this.head;
        } else {
            index = H264Parser.findStartCode(buffer, this.head + this.pending.get(), (this.buffer.length - this.head) - this.pending.get(), this.pending);
            if (index < 0) {
                // Pattern not found before the end of the array; continue from the wrapped start
                int wrappedIndex = H264Parser.findStartCode(this.buffer, 0, this.tail, this.pending);
                if (wrappedIndex >= 0) {
                    // Adds the bytes from head to the array end, so the result is still counted
                    // from head.
                    return (this.buffer.length - this.head) + wrappedIndex;
                }
                return -1;
            }
            start = this.head;
        }
        // Subtracting head turns the array index into an offset from head.
        return index - start;
    }
}
