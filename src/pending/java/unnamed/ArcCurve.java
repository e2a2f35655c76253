/*
 * Models a curved segment defined by a centre and two end points, and derives a piecewise slope
 * from the angle between the two radius directions. threshold and getLimit bound a ramp that
 * slopeAt follows: zero up to threshold, rising linearly to slope at the limit, then flat. The
 * static buildArcPath works only on packed float pairs and returns four points as eight floats.
 */
package unnamed;

public final class ArcCurve {
    public final long center;
    public final long startPoint;
    public final long endPoint;
    public final long startRadius;
    public final long endRadius;
    public long offset;
    public final float peakValue;
    public final float slope;
    public final float threshold;

    public ArcCurve(long startPoint, long center, long endPoint, ArcParams params) {
        this.startPoint = startPoint;
        this.center = center;
        this.endPoint = endPoint;
        this.startRadius = Observables.getDirection(Observables.minus(startPoint, center));
        this.endRadius = Observables.getDirection(Observables.minus(endPoint, center));
        this.peakValue = params != null ? params.peakValue : 0.0f;
        this.slope = params != null ? params.slope : 0.0f;
        // If the directions are unit length, this is the cosine of the angle between the radii.
        // For example, perpendicular radii give ratio 0 and sine 1, and with peakValue 2 the
        // threshold is 2.
        float ratio = Observables.dotProduct(this.startRadius, this.endRadius);
        float sine = (float) Math.sqrt(1.0f - ratio * ratio);
        // Near-parallel or opposite radii (sine at most 0.001) give threshold 0. If ratio exceeds
        // 1 in magnitude, the square root is NaN, the comparison is false and threshold is again
        // 0. Null params also yield 0 because peakValue is 0.
        this.threshold = sine > 0.001 ? (ratio + 1.0f) * this.peakValue / sine : 0.0f;
        // offset is the only mutable field and starts as the packed pair (0, 0).
        this.offset = FloatPair.packFloats(0.0f, 0.0f);
    }

    /**
     * Example: threshold 2 and slope 0.5 give limit 3, so f = 2.5 returns 0.5 × 0.5 / 1 = 0.25, f
     * = 4 returns 0.5 and f = 1 returns 0. With slope 0 the limit equals the threshold, so the
     * ramp branch and its division are never reached.
     */
    public final float slopeAt(float f) {
        if (f > getLimit()) {
            return this.slope;
        }
        float threshold = this.threshold;
        if (f > threshold) {
            return (f - threshold) * this.slope / (getLimit() - threshold);
        }
        return 0.0f;
    }

    public final float getLimit() {
        return (1.0f + this.slope) * this.threshold;
    }

    public static Point2 buildArcPath(float scale, float fraction, long p0, long p1, long p2, long p3, long p4, float pivotScale) {
        // The start point lies on the ray from p0 toward p1, pushed out by scale × (fraction + 1).
        long direction = Observables.getDirection(Observables.minus(p1, p0));
        long scaled = Observables.times(direction, scale);
        long extended = Observables.times(scaled, fraction + 1.0f);
        long start = Observables.plus(p0, extended);
        long sum = Observables.plus(p2, p3);
        long middle = Observables.div(sum, 2.0f);
        // Interpolates from p2 toward the midpoint of p2 and p3: fraction 0 keeps p2, and fraction
        // 1 gives the midpoint.
        long blended = FloatPair.packFloats(FloatUtils.lerp(Observables.getX(p2), Observables.getX(middle), fraction), FloatUtils.lerp(Observables.getY(p2), Observables.getY(middle), fraction));
        long pivotDirection = FloatUtils.direction(Observables.getX(blended) - Observables.getX(p4), Observables.getY(blended) - Observables.getY(p4));
        long pivotOffset = Observables.times(pivotDirection, pivotScale);
        long end = Observables.plus(p4, pivotOffset);
        long delta = Observables.minus(end, p4);
        long normal = FloatPair.packFloats(-Observables.getY(delta), Observables.getX(delta));
        // Rotating delta a quarter turn twice gives (-dx, -dy), so reversed is the negated delta.
        // The solved point therefore satisfies (point - end) · delta = 0, which places it on the
        // line through end perpendicular to end - p4.
        long reversed = FloatPair.packFloats(-Observables.getY(normal), Observables.getX(normal));
        float denominator = Observables.dotProduct(direction, reversed);
        // Intersection of the line through p1 along the direction with the line through the end point
        FloatPair intersection;
        // The intersection is skipped when the lines are near parallel, or when numerator /
        // denominator would exceed about 10,000 in magnitude; in both cases p2 is kept.
        if (!(Math.abs(denominator) < 0.0001f)) {
            float numerator = Observables.dotProduct(Observables.minus(end, p1), reversed);
            if (!(Math.abs(denominator) < Math.abs(numerator) * 0.0001f)) {
                long point = Observables.plus(p1, Observables.times(direction, numerator / denominator));
                intersection = new FloatPair(point);
            } else {
                intersection = null;
            }
        } else {
            intersection = null;
        }
        if (intersection != null) {
            p2 = intersection.bits;
        }
        // The control point is (start + 2·p2) / 3, one third of the way from p2 back toward start.
        // With start (0,0) and p2 (3,3) it is (2,2).
        long control = Observables.div(Observables.plus(start, Observables.times(p2, 2.0f)), 3.0f);
        // Points are returned in the order start, control, p2 (possibly replaced by the
        // intersection), end.
        float[] points = {Observables.getX(start), Observables.getY(start), Observables.getX(control), Observables.getY(control), Observables.getX(p2), Observables.getY(p2), Observables.getX(end), Observables.getY(end)};
        return new Point2(points);
    }
}
