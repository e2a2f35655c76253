/*
 * Abstract drawer that gets a matrix, a DrawStep, an int and a Canvas, and holds its own matrix
 * plus one static matrix shared by every instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class CanvasDrawer {
    public static final Matrix scratchMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, DrawStep drawStep, int i, Canvas canvas);
}
