/*
 * Holds four corner points of a region in a BitMatrix, plus the integer extent they cover. When
 * both corners of one side are missing, that side is placed on the matrix edge at the other side's
 * heights. When both sides are incomplete, a shared PreallocatedCancellation is thrown.
 */
package unnamed;

public final class BoundingBox {
    public final FloatPoint bottomLeft;
    public final FloatPoint bottomRight;
    public final int maxX;
    public final int maxY;
    public final int minX;
    public final int minY;
    public final BitMatrix bitMatrix;
    public final FloatPoint topLeft;
    public final FloatPoint topRight;

    public BoundingBox(BitMatrix bitMatrix, FloatPoint topLeft, FloatPoint bottomLeft, FloatPoint topRight, FloatPoint bottomRight) throws PreallocatedCancellation {
        boolean leftMissing = topLeft == null || bottomLeft == null;
        boolean rightMissing = topRight == null || bottomRight == null;
        // For example, with topRight (40,10), bottomRight (42,90) and no left corners, the left
        // corners become (0,10) and (0,90).
        if (leftMissing) {
            if (rightMissing) throw PreallocatedCancellation.getInstance();
            topLeft = new FloatPoint(0.0f, topRight.y);
            bottomLeft = new FloatPoint(0.0f, bottomRight.y);
        } else if (rightMissing) {
            // The right edge is the last column, width - 1; a width of 100 gives x = 99.
            topRight = new FloatPoint(bitMatrix.width - 1, topLeft.y);
            bottomRight = new FloatPoint(bitMatrix.width - 1, bottomLeft.y);
        }
        this.bitMatrix = bitMatrix;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        // Each bound takes the outer value of the two corners on that side and truncates it to
        // int; topLeft.x 3.7 and bottomLeft.x 2.2 give minX 2.
        this.minX = (int) Math.min(topLeft.x, bottomLeft.x);
        this.maxX = (int) Math.max(topRight.x, bottomRight.x);
        this.minY = (int) Math.min(topLeft.y, topRight.y);
        this.maxY = (int) Math.max(bottomLeft.y, bottomRight.y);
    }

    /**
     * The copy shares the same BitMatrix and point objects rather than duplicating them.
     */
    public BoundingBox(BoundingBox other) {
        this.bitMatrix = other.bitMatrix;
        this.topLeft = other.topLeft;
        this.bottomLeft = other.bottomLeft;
        this.topRight = other.topRight;
        this.bottomRight = other.bottomRight;
        this.minX = other.minX;
        this.maxX = other.maxX;
        this.minY = other.minY;
        this.maxY = other.maxY;
    }
}
