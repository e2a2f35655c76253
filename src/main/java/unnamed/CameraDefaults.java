/*
 * Holds one shared default capture size of 640 by 480 pixels.
 */
package unnamed;

import android.util.Size;

public abstract class CameraDefaults {
    public static final Size DEFAULT_RESOLUTION = new Size(640, 480);
}
