/*
 * Implements ScaleSpec with a fixed scale, so both animator factories skip any animation and
 * return a result carrying kotlin Unit, after only a null check on the target.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import java.util.List;

/**
 * Minimum and maximum are both 1, so scaling never changes.
 */
public final class ConstantScaleSpec implements ScaleSpec {
    /**
     * One-element list holding the key for the sensor's active array size.
     */
    public static final List ACTIVE_ARRAY_KEYS = ProtocolHelpers.singletonListOf
            (CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

    @Override
    public final float getMinScale() {
        return 1.0F;
    }

    @Override
    public final float getMaxScale() {
        return 1.0F;
    }

    @Override
    public final AnimationResult createAnimator(AnimatorTarget target) {
        // Throws NullPointerException when the target is null, and otherwise leaves the target
        // untouched.
        target.getClass();
        return WrapGuardHandler.just(kotlin.Unit.INSTANCE);
    }

    @Override
    public final AnimationResult createAnimatorTo(float scale, AnimatorTarget target) {
        target.getClass();
        return WrapGuardHandler.just(kotlin.Unit.INSTANCE);
    }
}
