/*
 * Supplies a Random taken from a holder field, and fails with NullPointerException if the holder
 * yields null.
 */
package unnamed;

import java.util.Random;

public final class RandomSource extends RandomBitSource {
    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder((byte) 4);

    @Override
    public final Random getRandom() {
        Object random = this.randomHolder.get();
        random.getClass();
        return (Random) random;
    }
}
