/*
 * Keeps a view's display matrix within scale and translation bounds. applyMatrix copies a
 * candidate matrix into displayMatrix, clamps it against contentRect through clampMatrix,
 * optionally invalidates the view, and copies the result back to the caller. panBy builds that
 * candidate by translating the current matrix. tempMatrix and matrixValues are shared scratch
 * buffers, so these calls must not overlap.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public final class ImageMatrixState {

    public final Matrix displayMatrix = new Matrix();
    public final RectF contentRect = new RectF();
    public float overscrollX = 0f;
    public float overscrollY = 0f;

    public float minScale = 1f;
    public float maxScale = Float.MAX_VALUE;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float translateX = 0f;
    public float maxOffsetX = 0f;
    public float maxOffsetY = 0f;
    public final Matrix tempMatrix = new Matrix();
    public final float[] matrixValues = new float[9];

    public final void panBy(float[] dxdy, View view) {
        Matrix matrix;
        matrix = tempMatrix;
        matrix.reset();
        matrix.set(displayMatrix);
        // Shifts by the distance from the content's top-left corner to the given point; for
        // example, left 10 and dxdy[0] 30 move the matrix 20 to the left.
        matrix.postTranslate(-(dxdy[0] - contentRect.left), -(dxdy[1] - contentRect.top));
        applyMatrix(matrix, view, true);
    }

    public final boolean isAtLeftEdge(float viewWidth) {
        return contentRect.left >= -1f;
    }

    public final boolean isAtRightEdge(float viewWidth) {
        // The width is cut to two decimals before the 1 px tolerance is applied, so a width of
        // 1080.456 gives a threshold of 1079.45.
        return contentRect.right >= (int) (viewWidth * 100f) / 100f - 1f;
    }

    public final void clampMatrix(Matrix matrix, RectF rect) {
        float[] v = matrixValues;
        matrix.getValues(v);

        float tx = v[Matrix.MTRANS_X];
        float sx = v[Matrix.MSCALE_X];
        float ty = v[Matrix.MTRANS_Y];
        float sy = v[Matrix.MSCALE_Y];

        // --- Scale clamping ---
        scaleX = Math.min(Math.max(minScale, sx), maxScale);
        // scaleY ignores minScale and maxScale and only has a floor of 1.
        scaleY = Math.min(Math.max(1f, sy), Float.MAX_VALUE);

        float w = rect.width();
        float h = rect.height();

        // --- Translation clamping ---
        float minTx = (-w * (scaleX - 1f)) - maxOffsetX;
        // With scaleX 2, width 100 and maxOffsetX 0, tx is held to [-100, 0]. When scaleX is below
        // 1 the lower bound exceeds the upper one, and maxTx wins.
        float maxTx = maxOffsetX;
        translateX = Math.min(Math.max(tx, minTx), maxTx);

        float minTy = (-h * (scaleY - 1f)) - maxOffsetY;
        float maxTy = maxOffsetY;
        float clippedY = Math.max(Math.min(ty, maxTy), minTy);

        // Apply clamped translation
        v[Matrix.MTRANS_X] = translateX;
        v[Matrix.MSCALE_X] = scaleX;
        v[Matrix.MTRANS_Y] = clippedY;
        v[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(v);
    }

    public final void applyMatrix(Matrix displayMatrixNew, View view, boolean overrideOrientationStuff) {
        Matrix matrix = displayMatrix;
        matrix.set(displayMatrixNew);

        clampMatrix(matrix, contentRect);

        if (overrideOrientationStuff) {
            view.invalidate();
        }

        // Writes the clamped matrix back, so the caller's object matches displayMatrix.
        displayMatrixNew.set(matrix);
    }
}
