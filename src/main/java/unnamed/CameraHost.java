package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.AppSettings;

/**
 * Holds an owner for a callback; kind says which. 0: DrawerActivity's stream profile row
 * (onStreamProfileSelected), 1: a Reolink stream session whose battery state the client updates
 * (target), 2: the WyzeCamera that built a Wyze TUTK connection (target, set by CameraSessionTask kind 13),
 * 3: the QR scanner activity of the frame analyzer (target).
 */
public final class CameraHost {
    public final Object target;
    public final byte kind;

    public CameraHost(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 0: stores the stream profile picked in the drawer (0 left, 1 center, 2 right button).
     */
    public void onStreamProfileSelected(int profile) {
        Context context = (Context) target;
        AppSettings settings = AppSettings.getInstance(context);
        settings.sourceType = profile;
        AppHelpers.saveSettings(context, settings);
    }
}
