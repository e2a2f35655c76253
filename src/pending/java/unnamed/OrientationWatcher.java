/*
 * Turns device orientation in degrees into a rotation value 0..3 for a RotationManager and
 * notifies its providers on each change. The first reading uses 90-degree bands. Later readings
 * use narrower bands with 10-degree gaps in which the previous rotation is kept, so small
 * movements near a boundary do not flip the rotation back and forth.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationWatcher extends OrientationEventListener {
    public final RotationManager manager;

    public OrientationWatcher(RotationManager rotationManager, Context context) {
        super(context);
        this.manager = rotationManager;
    }

    @Override
    public final void onOrientationChanged(int i) {
        int rotation = 0;
        // An angle of -1 means the orientation is unknown; it is ignored.
        if (i != -1) {
            RotationManager current = this.manager;
            int previous = current.rotation;
            // First reading: 100 degrees gives 3. Angles from 315 to 359 match no band and keep
            // the initial 0.
            if (previous == -1) {
                if (i >= 0 && i < 45) {
                    rotation = 0;
                } else {
                    if (45 <= i && i < 135) {
                        rotation = 3;
                    } else if (135 <= i && i < 225) {
                        rotation = 2;
                    } else if (225 <= i && i < 315) {
                        rotation = 1;
                    }
                }
            } else if ((i >= 0 && i < 40) || (320 <= i && i < 360)) {
                rotation = 0;
            } else {
                // Narrower ranges with gaps keep the previous rotation near the boundaries
                if (50 <= i && i < 130) {
                    rotation = 3;
                } else if (140 <= i && i < 220) {
                    rotation = 2;
                } else if (230 <= i && i < 310) {
                    rotation = 1;
                } else {
                    // For example, with a previous rotation of 3, an angle of 135 falls in the gap
                    // between 130 and 140 and stays 3.
                    rotation = previous;
                }
            }
            RotationManager target = this.manager;
            if (target.rotation != rotation) {
                // Providers are notified only when the value changes, and the new value is stored
                // before they are notified.
                target.rotation = rotation;
                Iterable snapshot;
                synchronized (target.lock) {
                    // The providers are copied under the lock, so postRotation runs without the
                    // lock held.
                    snapshot = CollectionUtils.toList(target.providers.values());
                }
                for (RotationProvider provider : (Iterable<RotationProvider>) snapshot) {
                    provider.postRotation(rotation);
                }
            }
        }
    }
}
