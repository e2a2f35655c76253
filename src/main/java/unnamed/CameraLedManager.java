package unnamed;

import android.content.Context;

/**
 * The audio panel's device-audio helper (AudioPanel.audioAccess), made per tile by ImageLayout
 * from the panel's context. Nothing in the code calls into it yet.
 */
public final class CameraLedManager {
    public final Context context;

    public CameraLedManager(Context context) {
        this.context = context;
    }
}
