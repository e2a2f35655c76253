/*
 * Pools Segment2 buffers in buckets chosen by thread id. A thread's id picks one of
 * HASH_BUCKET_COUNT atomic stacks. take and recycle briefly swap in the EMPTY marker to claim a
 * bucket, so a call that finds the marker allocates or discards instead of waiting. The head
 * segment's limit records the total bytes pooled in its bucket, which caps each bucket at 65536.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentPool {
    public static final int HASH_BUCKET_COUNT;
    public static final Segment2 EMPTY;
    public static final AtomicReference[] POOLS;

    public static Segment2 take() {
        long currentThreadId = Thread.currentThread().getId();
        // The bucket count is a power of two, so masking the thread id selects a bucket.
        AtomicReference reference = POOLS[(int)(currentThreadId & (long)(HASH_BUCKET_COUNT - 1))];
        Segment2 result = EMPTY;
        Segment2 first = (Segment2)reference.getAndSet(result);
        Segment2 taken;
        // EMPTY means another call holds the bucket, so a fresh segment is allocated instead of
        // waiting.
        if (first == result) {
            taken = new Segment2();
        } else if (first == null) {
            reference.set((Segment2)null);
            taken = new Segment2();
        } else {
            reference.set(first.next);
            first.next = (Segment2)null;
            // A pooled head's limit holds the running byte total, so it is cleared before the
            // segment is reused.
            first.limit = 0;
            taken = first;
        }

        return taken;
    }

    static {
        EMPTY = new Segment2(new byte[0], 0, 0, false, false);
        // The largest power of two not above 2n − 1 for n processors: 4 processors give 7, so 4
        // buckets.
        HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        int count = HASH_BUCKET_COUNT;
        AtomicReference[] references = new AtomicReference[count];
        for(int i = 0; i < count; ++i) {
            references[i] = new AtomicReference();
        }
        POOLS = references;
    }

    public static void recycle(Segment2 x) {
        x.getClass();
        // Only a segment with no neighbours can be pooled; a linked one fails the requirement.
        if (x.next == null && x.prev == null) {
            // Shared segments are never pooled.
            if (!x.shared) {
                AtomicReference reference = POOLS[(int)(Thread.currentThread().getId() & (long)(HASH_BUCKET_COUNT - 1))];

                Segment2 result = EMPTY;
                Segment2 andSet = (Segment2)reference.getAndSet(result);
                if (andSet == result) {
                    return;
                } else {
                    int byteCount = andSet != null ? andSet.limit : 0;
                    // With 65536 bytes already pooled, the bucket is restored unchanged and x is
                    // dropped.
                    if (byteCount >= 65536) {
                        reference.set(andSet);
                        return;
                    } else {
                        x.next = andSet;
                        x.pos = 0;
                        // Each segment counts as 8192 bytes, so with 8192 already pooled the new
                        // head records 16384.
                        x.limit = byteCount + 8192;
                        reference.set(x);
                    }
                }
            }
        } else {
            Preconditions.fail("Failed requirement.");
        }
    }
}
