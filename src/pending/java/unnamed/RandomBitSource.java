package unnamed;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random source backed by the current thread's {@link ThreadLocalRandom}.
 */
public abstract class RandomBitSource extends RandomBase {

    public RandomBitSource() {
        super(0);
    }

    @Override
    public final int nextBits(final int bits) {
        // Keeps the top `bits` bits; the mask is zero when bits is 0.
        return getRandom().nextInt() >>> 32 - bits & -bits >> 31;
    }

    @Override
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    public Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Objects.requireNonNull(random);
        return random;
    }
}
