package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * What a vendor's camera class offers before any camera is configured: whether it can be used
 * here, its icon for the model list, whether it is online, whether it has video, and the
 * callbacks it reports its account state to.
 */
public interface CameraVendorPlugin {
    // A camera without a vendor account (the local and NVR sources) keeps these defaults: not
    // linkable, no icon, not signed in, no cloud video, no account callbacks.
    default boolean isSupported() {
        return false;
    }

    default Drawable getIcon(Context context) {
        return null;
    }

    default boolean isOnline() {
        return false;
    }

    default boolean hasVideo() {
        return false;
    }

    default void setCallbacks(boolean enabled, Supplier2 supplier, Converter converter) {
    }
}
