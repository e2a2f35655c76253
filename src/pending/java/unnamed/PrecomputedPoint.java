/*
 * Fills the parent's three 10-long arrays from a PointSource. feAdd and feSub combine the second
 * and first arrays of point.first into sum and difference, and feMul combines point.second with
 * CurveConstants.T_SCALE into product. The third array of point.first is copied into precomp,
 * which copyValues passes to feMul along with the input.
 */
package unnamed;

public final class PrecomputedPoint extends LongArrayTriple {

    public final long[] precomp;

    /**
     * Creates and populates a precomputed point.
     *
     * @param point The point to copy values from.
     */
    public PrecomputedPoint(PointSource point) {
        this(point, new long[10], new long[10], new long[10]);
    }

    private PrecomputedPoint(PointSource point, long[] sum, long[] difference, long[] product) {
        super(sum, difference, product);

        precomp = new long[10];

        ValueTriple p = ((ValueTriple) point.first);

        CameraUtil.feAdd(sum, (long[]) p.second, (long[]) p.first);
        CameraUtil.feSub(difference, (long[]) p.second, (long[]) p.first);

        System.arraycopy((long[]) p.third, 0, precomp, 0, 10);

        CameraUtil.feMul(product, (long[]) point.second, CurveConstants.T_SCALE);
    }

    @Override
    public final void copyValues(long[] output, long[] input) {
        CameraUtil.feMul(output, input, precomp);
    }
}
