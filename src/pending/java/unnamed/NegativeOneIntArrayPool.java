/*
 * Pool of int buffers in which every slot reads -1. create builds a 768-element array filled with
 * -1, and reset refills a returned array so that a reused one looks new.
 */
package unnamed;

import java.util.Arrays;

public final class NegativeOneIntArrayPool extends AbstractBufferPool {
    @Override // unnamed.AbstractBufferPool
    public final Object create() {
        int[] iArr = new int[768];
        for (int i = 0; i < 768; i++) {
            iArr[i] = -1;
        }
        return iArr;
    }

    @Override // unnamed.AbstractBufferPool
    public final Object reset(Object obj) {
        int[] iArr = (int[]) obj;
        // Fills up to the array's own length, so arrays of any size are fully reset.
        Arrays.fill(iArr, 0, iArr.length, -1);
        return iArr;
    }

    public NegativeOneIntArrayPool(int i) {
        super(i);
    }
}
