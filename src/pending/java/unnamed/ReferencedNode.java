/*
 * Linked-list node whose removal is governed by one packed int that counts live pointers and
 * cleaned slots. The same volatile field is updated both through an AtomicIntegerFieldUpdater and
 * through raw Unsafe access at an offset looked up when the class loads. tryRetain adds a pointer
 * unless the node is already fully released, and releasePointer drops one. markCleanup counts a
 * cleaned slot and unlinks the node once the whole value equals getCleanupThreshold().
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public abstract class ReferencedNode extends LinkedListNode implements NodeMarker {
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ReferencedNode.class, "cleanedAndPointers$volatile");
    public static final long cleanedAndPointersOffset;
    public final long nodeKey;
    private volatile int cleanedAndPointers$volatile;

    static {
        try {
            cleanedAndPointersOffset = UnsafeAccess.UNSAFE.objectFieldOffset(
                    ReferencedNode.class.getDeclaredField("cleanedAndPointers$volatile"));
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    public ReferencedNode(long nodeKey, ReferencedNode parent, int pointers) {
        super(parent);
        this.nodeKey = nodeKey;
        // Pointer count lives in the upper 16 bits, cleaned slot count in the lower bits.
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    @Override
    public final boolean isFullyReleased() {
        // Fully released means the packed value equals the threshold and the node has a next node.
        // For example, a threshold of 3 with 0 pointers and 3 cleaned slots gives 3.
        return UnsafeAccess.UNSAFE.getIntVolatile(this, cleanedAndPointersOffset) == getCleanupThreshold()
                && getNext() != null;
    }

    public final boolean releasePointer() {
        // -65536 removes one pointer from the upper half. A true result tells the caller that this
        // release left the node fully released.
        return cleanedAndPointersUpdater.addAndGet(this, -65536) == getCleanupThreshold() && getNext() != null;
    }

    public abstract int getCleanupThreshold();

    public abstract void cleanChild(int index, CoroutineContext context);

    public final void markCleanup() {
        // Take a threshold of 3 with one pointer held: three cleanups reach 65539, not 3, so the
        // node stays linked until releasePointer brings the value to 3.
        if (cleanedAndPointersUpdater.incrementAndGet(this) == getCleanupThreshold()) {
            remove();
        }
    }

    public final boolean tryRetain() {
        Unsafe unsafe;
        long offset;
        int cleanedAndPointers;
        do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = cleanedAndPointersOffset;
            cleanedAndPointers = unsafe.getIntVolatile(this, offset);
            // A fully released node refuses new pointers. Otherwise the CAS adds one pointer
            // (65536) and retries whenever another thread changed the value in between.
            if (cleanedAndPointers == getCleanupThreshold() && getNext() != null) {
                return false;
            }
        } while (!unsafe.compareAndSwapInt(this, offset, cleanedAndPointers, cleanedAndPointers + 65536));
        return true;
    }

    /**
     * Rethrows any Throwable without a checked-exception declaration, through a generic cast; no
     * RuntimeException is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
