package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class PermutationSampler {

    public final int[] order;

    /**
     * inverse[j] contains the index of value j in order:
     * order[inverse[idx]] == idx and inverse[order[idx]] == idx.
     */
    public final int[] inverse;
    public final Random random;

    /**
     * Creates a PermutationSampler with a fixed permutation and random generator.
     *
     * @param order  The given permutation.
     * @param random a source of randomness.
     */
    public PermutationSampler(int[] order, Random random) {
        this.order = order;
        this.random = random;

        // Each value in order must be a valid index of an array of order.length.
        inverse = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            inverse[order[i]] = i;
        }
    }

    /**
     * Creates an empty PermutationSampler using the specified Random instance.
     *
     * @param random a source of randomness.
     */
    public PermutationSampler(Random random) {
        this(new int[0], random);
    }

    public PermutationSampler() {
        this(new Random());
    }

    /**
     * Inserts k new values into the permutation such that each of the current order.length + k locations are equally
     * likely to receive any new value. All previous non-negative values are incremented by k.
     *
     * @param k number of values to insert
     * @return a new PermutationSampler with the updated order and a child Random instance seeded with a value from this
     * Random instance.
     */
    public final PermutationSampler insertRandom(int k) {
        // generate k random insertion positions between 0 and currentSize+1
        int[] randInserts = new int[k];
        int[] perm = new int[k];
        // Inside-out shuffle: perm becomes a uniform permutation of 0..k-1, giving which new value
        // fills each insertion slot in turn.
        for (int i = 0; i < k; i++) {
            // Positions range over 0..order.length inclusive, so a value may also be appended
            // after the last old element.
            randInserts[i] = random.nextInt(order.length + 1);
            int j = random.nextInt(i + 1);
            perm[i] = perm[j];
            perm[j] = i;
        }
        // Sorted so the merge below walks positions left to right. Equal positions insert
        // consecutively before the same old element.
        Arrays.sort(randInserts);
        int[] newOrder = new int[order.length + k];
        int p = 0;
        int q = 0;
        // Example: order [0,1], k=1, insert position 1 gives [1,0,2]. Old values shift by k and
        // the new value 0 lands at index 1.
        for (int i = 0; i < order.length + k; i++) {
            if (p >= k || q != randInserts[p]) {
                // no inserts left or not at a random insert; put the next old value here
                newOrder[i] = order[q++];
                // Negative values are copied unchanged. Only non-negative ones shift, which leaves
                // 0..k-1 free for the new values.
                if (newOrder[i] >= 0) {
                    newOrder[i] += k;
                }
            } else {
                // at a random insert point; insert new value
                newOrder[i] = perm[p++];
            }
        }
        // This sampler's order is left untouched; the child Random is seeded from this one's next
        // long.
        return new PermutationSampler(newOrder, new Random(random.nextLong()));
    }

}
