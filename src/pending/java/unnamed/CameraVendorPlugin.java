package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * What a vendor's camera class offers before any camera is configured: whether it can be used
 * here, its icon for the model list, whether it is online, whether it has video, and the
 * callbacks it reports its account state to.
 */
public interface CameraVendorPlugin {
    boolean isSupported();

    Drawable getIcon(Context context);

    boolean isOnline();

    boolean hasVideo();

    void setCallbacks(boolean enabled, Supplier2 supplier, Converter converter);
}
