/*
 * Pairs an optional Size with a hasSize flag: the one-argument constructor sets the flag, while
 * EMPTY is a shared holder with no size.
 */
package unnamed;

import android.util.Size;

public final class SizeHolder {
    public static final SizeHolder EMPTY;
    public Size size;
    public boolean hasSize;

    public SizeHolder() {
    }

    public SizeHolder(Size size) {
        this.size = size;
        this.hasSize = true;
    }

    static {
        SizeHolder emptyHolder = new SizeHolder();
        emptyHolder.size = null;
        emptyHolder.hasSize = false;
        EMPTY = emptyHolder;
    }
}
