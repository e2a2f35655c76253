package unnamed;

import android.content.Context;

/**
 * The process-wide camera-list state that CameraConfigStore.saveAllCameras reads (get(context)).
 */
public final class AppStateRegistry {
    private static final CameraListState STATE = new CameraListState();

    private AppStateRegistry() {
    }

    public static CameraListState get(Context context) {
        return STATE;
    }
}
