/*
 * Converts view-local rectangles into the coordinates of an ancestor ViewGroup. It builds one
 * matrix from each view's position, its parent's scroll and its own transform along the parent
 * chain. mapRectToAncestor reuses one Matrix and one RectF per thread, so calls after the first on
 * a thread allocate neither.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewCoordinates {
    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();

    /**
     * Recurses to the topmost ancestor below root first. Because every step is a pre-operation, a
     * point gets v's own matrix first, then v's left and top offset, then minus the parent's
     * scroll, and so on upward. Recursion also stops at a parent that is not a View.
     */
    public static void prependTransformsToRoot(ViewGroup root, View v, Matrix m) {
        ViewParent p = v.getParent();
        if (p instanceof View && p != root) {
            View vp = (View) p;
            prependTransformsToRoot(root, vp, m);
            m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        m.preTranslate(v.getLeft(), v.getTop());
        if (!v.getMatrix().isIdentity()) {
            m.preConcat(v.getMatrix());
        }
    }

    /**
     * Uses {@link Matrix} to map a rectangle from view coordinates to distant ancestor coordinates,
     * and modifies the given {@link Rect} in place using {@link Matrix#mapRect}.
     */
    public static void mapRectToAncestor(ViewGroup root, View v, Rect rInOut) {
        ThreadLocal<Matrix> transformMatrix = matrixCache;
        Matrix matrix = transformMatrix.get();
        if (matrix == null) {
            matrix = new Matrix();
            transformMatrix.set(matrix);
        } else {
            // The cached matrix still holds the previous call's transform, so it must be reset
            // before reuse.
            matrix.reset();
        }

        prependTransformsToRoot(root, v, matrix);

        ThreadLocal<RectF> f = rectCache;
        RectF working = f.get();
        if (working == null) {
            working = new RectF();
            f.set(working);
        }

        working.set(rInOut);
        matrix.mapRect(working);
        // Adds 0.5 before truncating to round each edge, so 10.4 becomes 10 and 10.6 becomes 11.
        rInOut.set(
                (int) (working.left + 0.5f),
                (int) (working.top + 0.5f),
                (int) (working.right + 0.5f),
                (int) (working.bottom + 0.5f));
    }
}
