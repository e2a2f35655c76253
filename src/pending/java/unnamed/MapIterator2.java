/*
 * Holds cursor state for walking a BundleMap's slots. nextIndex is the next slot, lastIndex is the
 * slot last returned or -1, and expectedModCount detects outside modification. readShort reuses
 * the same fields over a ByteBuffer: lastIndex is the base position and expectedModCount the
 * limit. The no-argument constructor also creates CameraNetworkUtils.lastInstance on first use.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class MapIterator2 {
    public Object map;
    public int nextIndex;
    public int lastIndex;
    public int expectedModCount;

    public MapIterator2() {
        if (CameraNetworkUtils.lastInstance == null) {
            CameraNetworkUtils.lastInstance = new CameraNetworkUtils((byte) 20);
        }
    }

    public final int readShort(int offset) {
        // Offsets at or past the limit give 0 instead of reading. For example, with base 4 and
        // limit 6, offset 2 reads the short at position 6, while offset 6 gives 0.
        if (offset < this.expectedModCount) {
            return ((ByteBuffer) this.map).getShort(this.lastIndex + offset);
        }
        return 0;
    }

    public final void checkForComodification() {
        if (((BundleMap) this.map).modCount == this.expectedModCount) {
            return;
        }
        Preconditions.throwConcurrentModification();
    }

    // skips removed slots
    public final void advanceToNextValid() {
        while (true) {
            int i = this.nextIndex;
            BundleMap bundleMap = (BundleMap) this.map;
            // Skips slots whose presence value is negative and stops on the first slot that is not
            // negative, or at length.
            if (i >= bundleMap.length || bundleMap.presence[i] >= 0) {
                return;
            }
            i++;
            this.nextIndex = i;
        }
    }

    public final boolean hasNext() {
        return this.nextIndex < ((BundleMap) this.map).length;
    }

    public final void remove() {
        BundleMap bundleMap = (BundleMap) this.map;
        checkForComodification();
        // A lastIndex of -1 means nothing was returned since the last removal, so a second remove
        // fails. After a removal the count is resynced, so this iterator's own removal is not seen
        // as a concurrent change.
        if (this.lastIndex != -1) {
            bundleMap.checkMutable();
            bundleMap.removeEntryAt(this.lastIndex);
            this.lastIndex = -1;
            this.expectedModCount = bundleMap.modCount;
            return;
        }
        Preconditions.fail("Call next() before removing element from the iterator.");
    }

    /**
     * This constructor skips the lazy CameraNetworkUtils setup.
     */
    public MapIterator2(int i) {
    }
}
