/*
 * Decides whether a size fits a target aspect ratio, allowing for sides padded up to multiples of
 * 16. A null ratio fails and an exact ratio match passes. Any other size below the minimum area
 * fails. The rest are checked with isRatioWithinTolerance, which scales one side by the ratio and
 * needs the result to fall strictly within 16 of a 16-aligned side.
 */
package unnamed;

import android.util.Rational;
import android.util.Size;

public abstract class AspectRatioUtils {
    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_3_4 = new Rational(3, 4);
    public static final Rational RATIO_16_9 = new Rational(16, 9);
    public static final Rational RATIO_9_16 = new Rational(9, 16);

    public static boolean isSizeValidForRatio(Rational rational, Size size) {
        Size minSize = SizeUtils.MIN_SIZE;
        if (rational == null) {
            return false;
        }
        Rational actualRatio = new Rational(size.getWidth(), size.getHeight());
        if (rational.equals(actualRatio)) {
            return true;
        }
        if (size.getWidth() * size.getHeight() < SizeUtils.getArea(minSize)) {
            return false;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        Rational invertedRatio = new Rational(rational.getDenominator(), rational.getNumerator());
        // When only one side is 16-aligned, the other side is scaled by the ratio to predict the
        // aligned side. When neither side is aligned, the size fails.
        if (width % 16 != 0) {
            if (height % 16 == 0) {
                return isRatioWithinTolerance(width, height, invertedRatio);
            }
            return false;
        }
        if (height % 16 != 0) {
            return isRatioWithinTolerance(height, width, rational);
        }
        // With both sides aligned, each side minus 16 is tried as the unpadded one. For 16:9 and
        // 1920x1088, 1072*16/9 ≈ 1905.8 lies within (1904, 1936), so the size passes.
        if (!isRatioWithinTolerance(Math.max(0, height - 16), width, rational)
                && !isRatioWithinTolerance(Math.max(0, width - 16), height, invertedRatio)) {
            return false;
        }
        return true;
    }

    /**
     * alignedDimension must be a multiple of 16, or checkArgument fails. The lower bound of the
     * open interval is floored at 0.
     */
    public static boolean isRatioWithinTolerance(int dimension, int alignedDimension, Rational rational) {

        Checks.checkArgument(alignedDimension % 16 == 0);
        double numerator = (double) (rational.getNumerator() * dimension) / rational.getDenominator();
        return numerator > ((double) Math.max(0, alignedDimension - 16))
                && numerator < ((double) (alignedDimension + 16));
    }
}
