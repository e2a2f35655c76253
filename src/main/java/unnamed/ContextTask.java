package unnamed;

import android.content.Context;

/**
 * A task on a context, by kind. 6: the scanner added cameras to the database without saving them
 * (addCamera(settings, false)); this saves the whole camera list once.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                CameraConfigStore.saveAllCameras(context, true);
                break;
            default:
                break;
        }
    }
}
