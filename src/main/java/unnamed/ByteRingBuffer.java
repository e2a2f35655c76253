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
        // The buffer starts at 1048576 bytes and only changes size through grow().
        this.buffer = new byte[1048576];
        this.closed = false;
        this.active = true;
    }

    /**
     * Bytes from head to tail, allowing for wrap-around. With length 8, head 6 and tail 2, the
     * result is 8-(6-2)=4.
     */
    public final int available() {
        int i = this.head;
        int i2 = this.tail;
        return i <= i2 ? i2 - i : this.buffer.length - (i - i2);
    }

    /**
     * One slot is always kept free so tail never catches up with mark. With length 8, mark 0 and
     * tail 5, the result is 7-5=2.
     */
    public final int freeSpace() {
        int i = this.tail;
        int i2 = this.mark;
        if (i < i2) {
            return (i2 - i) - 1;
        }
        return (this.buffer.length - 1) - (i - i2);
    }

    public final void grow() {
        // Doubles the capacity and copies from mark to tail into the start of the new array.
        // Afterwards mark is 0, head is its distance from mark, and tail is head plus available().
        byte[] bArr = new byte[this.buffer.length << 1];
        int i = this.mark;
        int i2 = this.head;
        int length = i <= i2 ? i2 - i : this.buffer.length - (i - i2);
        int iAvailable = available();
        int i3 = this.mark;
        int i4 = this.tail;
        if (i3 <= i4) {
            int i5 = i4 - i3;
            System.arraycopy(this.buffer, i3, bArr, 0, i5);
        } else {
            int length2 = this.buffer.length - i3;
            System.arraycopy(this.buffer, i3, bArr, 0, length2);
            System.arraycopy(this.buffer, 0, bArr, length2, this.tail);
        }
        this.buffer = bArr;
        this.mark = 0;
        this.head = length;
        this.tail = length + iAvailable;
    }

    /**
     * Searches from head after skipping pending.get() bytes, initially 3. Returns the match as a
     * distance from head, or -1 if there is none.
     */
    public final int findPattern() {
        int iIndexOf;
        int start;
        int i = this.head;
        int i2 = this.tail;
        byte[] bArr = this.buffer;
        if (i <= i2) {
            iIndexOf = H264Parser.findStartCode(bArr, this.head + this.pending.get(), (this.tail - this.head) - this.pending.get(), this.pending);
            if (iIndexOf < 0) {
                return -1;
            }
            start = this.head;
        } else {
            iIndexOf = H264Parser.findStartCode(bArr, this.head + this.pending.get(), (this.buffer.length - this.head) - this.pending.get(), this.pending);
            if (iIndexOf < 0) {
                // Pattern not found before the end of the array; continue from the wrapped start
                int iIndexOf3 = H264Parser.findStartCode(this.buffer, 0, this.tail, this.pending);
                if (iIndexOf3 >= 0) {
                    // The match lies in the wrapped part, so the distance adds the bytes from head
                    // to the end of the array.
                    return (this.buffer.length - this.head) + iIndexOf3;
                }
                return -1;
            }
            start = this.head;
        }
        return iIndexOf - start;
    }
}
