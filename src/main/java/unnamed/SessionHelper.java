package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.HashMap;

/**
 * The region a cloud login form's picker chose (LoginClickListener, OverlayState.getRegion), kept
 * per vendor for the vendor's client. Callers reached it as SessionStore.SESSIONS and
 * SessionHelper.applySession: one class.
 */
public final class SessionHelper {
    /** Vendor name -> the region chosen at its last login. */
    public static final HashMap SESSIONS = new HashMap();

    public static void applySession(Context context, CameraSettings settings, String region) {
        synchronized (SESSIONS) {
            SESSIONS.put(settings.manufacturer, region);
        }
    }
}
