/*
 * Sets a zoom value's active ratio from the target, or from the input when the target's ratio is
 * exactly 1.0.
 */
package unnamed;

import java.util.function.UnaryOperator;

public final class ScaleOperator implements UnaryOperator {
    public final ZoomValue target;

    public ScaleOperator(ZoomValue zoomValue) {
        this.target = zoomValue;
    }

    @Override
    public final Object apply(Object obj) {
        ZoomValue zoomState = (ZoomValue) obj;
        float f = this.target.activeIntrinsicZoomRatio;
        // Example: target ratio 2.0 gives 2.0; target 1.0 with input 3.0 gives 3.0.
        return ZoomValue.withActiveZoomRatio(this.target, f == 1.0f ? zoomState.activeIntrinsicZoomRatio : f);
    }
}
