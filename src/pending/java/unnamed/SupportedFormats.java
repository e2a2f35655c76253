/*
 * Holds a set of integer codes chosen once, when the class loads, by SDK level: a short set below
 * API 32 and a larger set from API 32 up.
 */
package unnamed;

import android.os.Build;

public abstract class SupportedFormats {
    public static final ImmutableSet3 SUPPORTED_CODES;

    static {
        // SDK_INT is read only once, in this static initializer, so the set never changes while
        // the process runs.
        if (Build.VERSION.SDK_INT < 32) {
            SUPPORTED_CODES = ImmutableSet3.construct(4, 12, 252, 6396, 4);
        } else {
            SUPPORTED_CODES = ImmutableSet3.of(12, 252, 6396, 4, 3145980, 82172, new Integer[]{737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676, 3152124, 88316, 81980, 205215996, 3890172});
        }
    }
}
