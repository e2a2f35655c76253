/*
 * Random ints from ThreadLocalRandom: min inclusive, max exclusive, and min >= max throws
 * IllegalArgumentException.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomIntSource extends RandomBitSource {
    @Override
    public final int randomInRange(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
