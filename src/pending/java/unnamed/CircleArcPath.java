/*
 * Emits a two-segment peak made from the stored radius r. The side points sit at center ± r·√2/2,
 * and the apex sits at center with y = -(r·√2 − r). For example, when r is 10, the offsets are
 * about 7.07, the apex y is about -4.14, and the side y is -4.14 + 7.07 ≈ 2.93.
 */
package unnamed;

public final class CircleArcPath extends AmplifyHelper {
    public final float radius;

    public CircleArcPath(float regularRadius) {
        float radius = regularRadius - 0.001f;
        this.radius = radius;
    }

    @Override
    public final void applyScale(float length, float center, float progress, ArcPathBuilder outPath) {
        double bottomEdgeLength = Math.sqrt(2.0) * radius;
        float middleXOffset = (float) (bottomEdgeLength / 2.0);
        // With the offset equal to r/√2, this height also equals r/√2, so the side points lie r/√2
        // below the apex.
        float a = (float) Math.sqrt((Math.pow(radius, 2.0) - Math.pow(middleXOffset, 2.0)));
        float topYOffset = (float) -(bottomEdgeLength - radius);
        float topLeftX = center - middleXOffset;
        float topLeftY = topYOffset + a;
        float topMiddleX = center;
        float topMiddleY = topYOffset;
        float topRightX = center + middleXOffset;
        float topRightY = topYOffset + a;

        outPath.reset(topLeftX, topLeftY, 270.0f, 0.0f);
        outPath.lineTo(topMiddleX, topMiddleY);
        outPath.lineTo(topRightX, topRightY);
    }
}
