/*
 * Listener for a Session3 view: it receives the new Matrix when the transform changes, and a call
 * when the view is reset.
 */
package unnamed;

import android.graphics.Matrix;

public interface TransformListener {

    void onTransformChanged(Session3 session, Matrix transformationMetadata);

    void onViewReset(Session3 session);
}
