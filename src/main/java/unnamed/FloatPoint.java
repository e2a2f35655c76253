/*
 * Immutable 2D point with float coordinates. distance delegates to GeometryUtils.distanceF, and
 * equality is exact per coordinate.
 */
package unnamed;

public class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float distance(FloatPoint p1, FloatPoint p2) {
        return GeometryUtils.distanceF(p1.x, p1.y, p2.x, p2.y);
    }

    @Override
    public final boolean equals(Object o) {
        // Comparing with == makes 0.0f and -0.0f match, which is why hashCode folds both zeros to
        // the same bits.
        if (!(o instanceof FloatPoint)) {
            return false;
        }
        FloatPoint fp = (FloatPoint) o;
        return x == fp.x && y == fp.y;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * bits(x) + bits(y), using Float.floatToIntBits with -0.0f taken as 0.0f.
        int result = Float.floatToIntBits(x == 0.0f ? 0.0f : x) * 31;
        return Float.floatToIntBits(y == 0.0f ? 0.0f : y) + result;
    }

    @Override
    public final String toString() {
        return "(" + x + "," + y + ")";
    }
}
