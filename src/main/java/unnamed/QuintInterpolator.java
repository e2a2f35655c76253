/*
 * Maps animation progress through a fifth-power curve, choosing ease-in or ease-out from the byte
 * given at construction.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuintInterpolator implements Interpolator
{
    public final byte easeIn;

    public QuintInterpolator(final byte easeIn) {
        this.easeIn = easeIn;
    }

    // mode 0 eases in, any other mode eases out
    @Override
    public final float getInterpolation(final float x) {
        switch (this.easeIn) {
            default: {
                // Ease-out mirrors the curve: x = 0.5 gives 1 + (-0.5)^5 = 0.96875, while ease-in
                // gives 0.5^5 = 0.03125.
                final float shifted = x - 1.0f;
                return 1.0f + shifted * shifted * shifted * shifted * shifted;
            }
            case 0: {
                return x * x * x * x * x;
            }
        }
    }
}
