/*
 * A feature whose support is decided by featureType: types 0, 1, 4, 5 and 6 are supported, 2 and 3
 * are not, and any other type only from API level 29. The single-argument constructor makes an
 * implementation-only feature of type 3, which always reports unsupported.
 */
package unnamed;

import android.os.Build;

public class FrameworkFeature extends FeatureBase {
    public final byte featureType;

    public FrameworkFeature(String str, String str2, byte b) {
        super(str, str2);
        this.featureType = b;
    }

    public FrameworkFeature(String str) {
        super("IMPLEMENTATION_ONLY_FEATURE", str);
        this.featureType = 3;
    }

    @Override
    public final boolean isSupported() {
        switch (this.featureType) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
                return true;
            case 2:
            case 3:
                return false;
            default:
                // E.g. type 7 returns false on API level 28 and true on 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    return true;
                }
                return false;
        }
    }
}
