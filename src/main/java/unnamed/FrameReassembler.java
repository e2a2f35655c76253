/*
 * Rebuilds length-prefixed frames from 16-bit sequence-numbered packets and passes finished frames
 * to a consumer through a bounded queue. onPacket puts packets in order: the expected one is fed
 * at once, later ones wait in pending until the gap closes, and older ones are ignored. feed is a
 * two-stage parser that keeps its state across calls. It first collects a 4-byte length header in
 * header/headerFill, then fills frame/frameFill, so one frame may span many packets. Completed
 * frames are offered to queue, pollFrame takes them out with a timeout, and closed lets it return
 * null once the queue is drained.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class FrameReassembler {

    public final short shortMaxPending;
    public final short timeoutMillis;
    private final long fullTimeoutMillis;

    public final LinkedBlockingQueue queue;
    public final HashMap pending;

    public int nextSeq;

    public final byte[] header;
    public int headerFill;

    public byte[] frame;
    public int frameFill;

    public volatile boolean closed;

    /**
     * A maxPending of 0 disables buffering of out-of-order packets; capacity bounds how many
     * finished frames may wait in queue.
     */
    public FrameReassembler(int maxPending, int capacity, long timeoutMillis) {
        this.shortMaxPending = (short) maxPending;
        this.timeoutMillis = (short) timeoutMillis;
        this.fullTimeoutMillis = timeoutMillis;
        this.pending = new HashMap();
        this.header = new byte[4];
        this.queue = new LinkedBlockingQueue(capacity);
    }

    public final byte[] pollFrame(long timeoutMillis) {
        // Once closed, null is returned only after every queued frame has been taken.
        if (this.closed && this.queue.isEmpty()) {
            return null;
        }
        try {
            return (byte[]) this.queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public final void feed(int index, int count, byte[] buffer) throws InterruptedIOException {
        long timeoutMillis2 = this.fullTimeoutMillis;
        int end = count + index;
        LinkedBlockingQueue queue2 = this.queue;
        while (index < end) {
            byte[] tmp = this.frame;
            if (tmp == null) {
                // Header bytes may arrive split across calls; headerFill keeps how many have been
                // collected so far.
                int nextCount = Math.min(4 - this.headerFill, end - index);
                System.arraycopy(buffer, index, this.header, this.headerFill, nextCount);
                this.headerFill += nextCount;
                index += nextCount;
                if (this.headerFill < 4) {
                    return;
                }
                this.headerFill = 0;
                // 4-byte big-endian length of the following frame
                int bpdu = ((header[0] & 255) << 24) | ((header[1] & 255) << 16) | ((header[2] & 255) << 8) | (header[3] & 255);
                // A negative length or one above 4 MiB abandons the rest of this input; headerFill
                // is already 0, so the next feed starts a new header.
                if (bpdu < 0 || bpdu > 4194304) {
                    ErrorReporter.report("CS2 invalid data size " + bpdu);
                    return;
                }
                // A zero length yields an empty frame that is complete at once and is queued in
                // this same pass.
                tmp = this.frame = new byte[bpdu];
                this.frameFill = 0;
            }
            int nextCount2 = Math.min(tmp.length - this.frameFill, end - index);
            System.arraycopy(buffer, index, tmp, this.frameFill, nextCount2);
            this.frameFill += nextCount2;
            index += nextCount2;
            if (this.frameFill == tmp.length) {
                this.frame = null;
                try {
                    // Tries without waiting first, then waits up to the full timeout; if that also
                    // fails, the finished frame and the rest of the input are dropped.
                    if (queue2.offer(tmp) || queue2.offer(tmp, timeoutMillis2, TimeUnit.MILLISECONDS)) {
                        continue;
                    }
                } catch (InterruptedException ex) {
                    throw new InterruptedIOException("CS2 interrupted");
                }
                ErrorReporter.report(Strings.surround(timeoutMillis2, "CS2 pop buffer is full (consumer stalled for ", " msec)"));
                return;
            }
        }
    }

    public final int onPacket(int seq, int count, byte[] data) throws InterruptedIOException {
        // Casting to short orders sequence numbers with wrap-around: nextSeq 65535 and seq 0 give
        // -65535, which as a short is 1, one packet ahead.
        int delta = (short) (seq - nextSeq);
        if (delta > 0) {
            // Future packet — queue it up.
            short shortMaxPending = this.shortMaxPending;
            if (shortMaxPending != 0) {
                // Already pending at this seq? drop (dup).
                if (pending.get(seq) != null) {
                    return 0;
                }
                // Pending map full? drop.
                if (pending.size() < shortMaxPending) {
                    // Stores the payload without its 8-byte prefix, so drained entries are later
                    // fed from offset 0.
                    pending.put(seq, java.util.Arrays.copyOfRange(data, 8, count + 8));
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
        if (delta < 0) {
            return 0;
        }
        // Counts the packets delivered: this one plus each consecutive pending one drained below.
        int bpdu2 = 1;
        feed(8, count, data);
        nextSeq = (nextSeq + 1) & 65535;
        byte[] buffered = (byte[]) pending.remove(nextSeq);
        while (buffered != null) {
            feed(0, buffered.length, buffered);
            nextSeq = (nextSeq + 1) & 65535;
            buffered = (byte[]) pending.remove(nextSeq);
            bpdu2++;
        }
        return bpdu2;
    }
}
