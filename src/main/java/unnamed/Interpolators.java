/*
 * Holds one shared default OvershootInterpolator instance for reuse.
 */
package unnamed;

import android.view.animation.OvershootInterpolator;

public abstract class Interpolators {
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
}
