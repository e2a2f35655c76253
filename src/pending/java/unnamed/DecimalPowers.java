/*
 * Builds BigInteger powers of ten. A fixed table covers exponents below 16, and a TreeMap keyed by
 * exponent, filled by fillPowers, supplies larger ones by multiplying cached pieces. multiplyHigh
 * gives the high 64 bits of an unsigned 64×64-bit product.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Map;
import java.util.TreeMap;

public abstract class DecimalPowers {
    public static final BigInteger FIVE = BigInteger.valueOf(5);
    public static final BigInteger TEN_POW_16 = BigInteger.valueOf(10000000000000000L);
    public static final BigInteger FIVE_POW_16 = BigInteger.valueOf(152587890625L);
    public static final BigInteger[] TEN_POWERS = new BigInteger[]{BigInteger.ONE, BigInteger.TEN, BigInteger.valueOf(100), BigInteger.valueOf(1000), BigInteger.valueOf(10000), BigInteger.valueOf(100000), BigInteger.valueOf(1000000), BigInteger.valueOf(10000000), BigInteger.valueOf(100000000), BigInteger.valueOf(1000000000), BigInteger.valueOf(10000000000L), BigInteger.valueOf(100000000000L), BigInteger.valueOf(1000000000000L), BigInteger.valueOf(10000000000000L), BigInteger.valueOf(100000000000000L), BigInteger.valueOf(1000000000000000L)};

    public static BigInteger powerOfTen(TreeMap<Integer, BigInteger> treeMap, int exp) {
        BigInteger[] powers = TEN_POWERS;
        // Exponents 0 to 15 come straight from the table.
        if (exp < powers.length) {
            return powers[exp];
        }
        if (treeMap != null) {
            // Takes the largest cached exponent not above exp and multiplies it by ten to the
            // remaining power, recursing. The map must hold a key at or below exp.
            Map.Entry<Integer, BigInteger> floorEntry = treeMap.floorEntry(exp);
            Integer key = floorEntry.getKey();
            if (key.intValue() == exp) {
                return floorEntry.getValue();
            }
            return AppHelpers3.multiplyBig(floorEntry.getValue(), powerOfTen(treeMap, exp - key.intValue()));
        }
        // With no map, 5^exp shifted left by exp bits equals 10^exp; for example, 125 << 3 = 1000.
        return FIVE.pow(exp).shiftLeft(exp);
    }

    public static BigInteger powerOfTenCached(TreeMap<Integer, BigInteger> treeMap, int exp) {
        // Rounds down to a multiple of 16, so 37 becomes 32, and the result is for that aligned
        // exponent.
        int aligned = exp & -16;
        Map.Entry<Integer, BigInteger> floorEntry = treeMap.floorEntry(Integer.valueOf(aligned));
        int intValue = floorEntry.getKey().intValue();
        BigInteger bigInteger = floorEntry.getValue();
        if (intValue == aligned) {
            return bigInteger;
        }
        // The missing gap is computed once and stored, so later calls reuse it.
        int rest = aligned - intValue;
        BigInteger bigInteger2 = treeMap.get(Integer.valueOf(rest));
        if (bigInteger2 == null) {
            bigInteger2 = powerOfTenCached(treeMap, rest);
            treeMap.put(Integer.valueOf(rest), bigInteger2);
        }
        return AppHelpers3.multiplyBig(bigInteger, bigInteger2);
    }

    public static void fillPowers(TreeMap<Integer, BigInteger> treeMap, int from, int to) {
        if (to - from > 18) {
            // split point rounded to a multiple of 16 below the midpoint
            int split = to - ((to - ((from + to) >>> 1) + 15) >> 4 << 4);
            // Worked example: from 0 and to 100 give a midpoint of 50, a split of 36 and a span of
            // 64. Ranges of 18 or less are left alone.
            int span = to - split;
            if (!treeMap.containsKey(Integer.valueOf(span))) {
                fillPowers(treeMap, from, split);
                fillPowers(treeMap, split, to);
                treeMap.put(Integer.valueOf(span), powerOfTenCached(treeMap, span));
            }
        }
    }

    public static MultiplyResult multiplyHigh(long j, long j2) {
        long aLow = j & 4294967295L;
        long aHigh = j >>> 32;
        long bLow = j2 & 4294967295L;
        long bHigh = j2 >>> 32;
        long cross = bHigh * aLow;
        // Returns the high 64 bits of the unsigned 128-bit product, built from 32-bit halves. The
        // middle sum fits in 64 unsigned bits, so >>> 32 carries it correctly.
        return new MultiplyResult(aHigh * bHigh + (aHigh * bLow + (aLow * bLow >>> 32) + (4294967295L & cross) >>> 32) + (cross >>> 32));
    }
}
