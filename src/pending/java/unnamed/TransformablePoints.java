/*
 * Coordinate array whose points can be moved in place through a matrix. transformPoint maps the
 * x,y pair at index and index+1 through a matrix, using a scratch array supplied by the holder.
 */
package unnamed;

import android.graphics.Matrix;

public final class TransformablePoints extends Point2 {

    public TransformablePoints(float[] coords) {
        super(coords);
    }

    /**
     * Needs index+1 within coords. The holder's primary must be a float array of at least two
     * elements, which mapPoints overwrites, and its secondary must be the Matrix to map through.
     */
    public final void transformPoint(TaggedHolder2 holder, int index) {
        float[] coords = this.coords;
        float x = coords[index];
        int nextIndex = index + 1;
        float y = coords[nextIndex];
        float[] fArr = (float[]) holder.primary;
        fArr[0] = x;
        fArr[1] = y;
        ((Matrix) holder.secondary).mapPoints(fArr);
        // The mapped pair is packed into one long; the high 32 bits are written back as x and the
        // low 32 bits as y.
        long packed = FloatPair.packFloats(fArr[0], fArr[1]);
        coords[index] = Float.intBitsToFloat((int) (packed >> 32));
        coords[nextIndex] = Float.intBitsToFloat((int) (packed & 0xffffffffL));
    }
}
