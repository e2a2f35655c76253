/*
 * Update function for a ZoomValue: an existing value gets its active zoom ratio replaced by alpha,
 * and null becomes a new value.
 */
package unnamed;

import java.util.function.UnaryOperator;

public final class AlphaApplier implements UnaryOperator {

    public final float alpha;

    public AlphaApplier(final float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final Object apply(Object value) {
        final ZoomValue zoomValue = (ZoomValue) value;
        float alpha = this.alpha;
        // With no prior value, the new one uses 0 and three ratios of 1.0f, with alpha in the last
        // position.
        return zoomValue != null
                ? ZoomValue.withActiveZoomRatio(zoomValue, alpha)
                : new ZoomValue(0, 1.0f, 1.0f, 1.0f, alpha);
    }
}
