/*
 * Finds the smallest horizontal distance from an x position to any point of one color.
 */
package unnamed;

import java.util.ArrayList;

public final class ClosestDistanceFinder implements DistanceSource {
    public LineChartView source;
    public ArrayList entries;

    public static float findMinDistance(ArrayList points, float xPosition, int colorFilter) {
        // Stays Float.MAX_VALUE when the list is empty or no point has that color. With matching
        // points at x 2 and 7 and xPosition 5, the result is 2.
        float minDistance = Float.MAX_VALUE;

        for (int index = 0; index < points.size(); ++index) {
            DistancePoint dist = (DistancePoint) points.get(index);
            if (dist.color == colorFilter) {
                float toCompare = Math.abs(dist.x - xPosition);
                if (toCompare < minDistance) {
                    minDistance = toCompare;
                }
            }
        }

        return minDistance;
    }
}
