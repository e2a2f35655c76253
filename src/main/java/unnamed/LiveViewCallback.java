package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.selsavo.ui.widget.ImageLayout;

/**
 * Runs when the user has signed in from the camera settings' live view dialog
 * (LiveViewAuthListener): the camera's new login is saved and, while the live view is still open,
 * the camera connects again in its tile with it. runnableOnDismiss is the caller's dismiss action,
 * kept with the dialog's other parts.
 */
public final class LiveViewCallback implements Runnable {
    public final AlertDialog dialog;
    public final CameraEntry camera;
    public final Context context;
    public final int cameraId;
    public final Runnable runnableOnDismiss;
    public final ImageLayout imageLayout;

    public LiveViewCallback(AlertDialog dialog, CameraEntry camera, Context context, int cameraId,
                            Runnable runnableOnDismiss, ImageLayout imageLayout) {
        this.dialog = dialog;
        this.camera = camera;
        this.context = context;
        this.cameraId = cameraId;
        this.runnableOnDismiss = runnableOnDismiss;
        this.imageLayout = imageLayout;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        CameraConfigStore.saveCameraSettings(editor, cameraId, camera.cameraSettings);
        editor.apply();
        if (dialog.isShowing()) {
            camera.stop();
            camera.initialize(context);
            camera.bindLayout(imageLayout);
            camera.start();
        }
    }
}
