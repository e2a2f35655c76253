/*
 * Animatable float property for one fixed slot of a ColorTarget's values array. getValue returns 0
 * while the array is null. setValue does nothing when the array is null or the value is unchanged.
 * Otherwise it stores the value and, when a callback is attached, pushes a derived size to the
 * callback's MaterialButton before invalidating the drawable.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class ButtonScaleProperty extends Observables {
    public final int index;

    public ButtonScaleProperty(int index) {
        this.index = index;
    }

    @Override
    public final void setValue(Object object, float value) {
        ColorTarget rippleDrawable = (ColorTarget) object;
        if (rippleDrawable.values == null) {
            return;
        }

        // Exact float comparison: any change, however small, goes through the whole update and
        // invalidation path.
        if (rippleDrawable.values[this.index] != value) {
            float[] values = rippleDrawable.values;
            int n = this.index;
            values[n] = value;
            ForwardingCallback callback = rippleDrawable.callback;
            if (callback != null) {
                float radius = rippleDrawable.getRadius();
                MaterialButton button = (MaterialButton) callback.target;
                // The button value is 11% of the radius, truncated; for example, a radius of 100
                // gives 11 and a radius of 9 gives 0. The button is refreshed and invalidated only
                // when that integer actually changes.
                radius *= 0.11f;
                int radiusInt = (int) radius;
                int k1 = button.k1;
                if (k1 != radiusInt) {
                    button.k1 = radiusInt;
                    button.x();
                    button.invalidate();
                }
            }
            rippleDrawable.invalidateSelf();
        }
    }

    @Override
    public final float getValue(Object object) {
        float[] values = ((ColorTarget) object).values;
        if (values != null) {
            return values[this.index];
        }
        return 0.0f;
    }
}
