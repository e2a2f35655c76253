/*
 * On API 30 or higher, registers levels 30, 31, 33 and 1000000 once at class load.
 */
package unnamed;

import android.os.Build;

public abstract class SdkLevels {
    public static final int BASE_LEVEL = 0;

    static {
        // Below API 30 nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LevelRegistry.register(Build.VERSION_CODES.R);
            LevelRegistry.register(Build.VERSION_CODES.S);
            LevelRegistry.register(Build.VERSION_CODES.TIRAMISU);
            LevelRegistry.register(1000000);
        }
    }
}
