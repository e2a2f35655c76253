/*
 * Holds a zero default offset; its static block also references libcore's Memory class.
 */
package unnamed;

import libcore.io.Memory;

public abstract class MemoryHelper {

    public static final int defaultOffset;

    static {
        defaultOffset = 0;
        Class<?> memoryClass = Memory.class;
    }
}
