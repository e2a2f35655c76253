package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.selsavo.ui.widget.ImageLayout;

import java.util.Timer;

/**
 * Dismiss listener of the camera settings' live view dialog (CameraSettingsFragment2
 * .createLiveViewDialog): the statistics timer ends, a login dialog still open over it closes,
 * the tile stops asking for logins and the camera stops streaming into it.
 */
public final class LiveViewDismissListener implements DialogInterface.OnDismissListener {
    public final ImageLayout imageLayout;
    public final Dialog[] loginDialog;
    public final CameraEntry camera;
    public final Timer timer;

    public LiveViewDismissListener(ImageLayout imageLayout, Dialog[] loginDialog, CameraEntry camera, Timer timer) {
        this.imageLayout = imageLayout;
        this.loginDialog = loginDialog;
        this.camera = camera;
        this.timer = timer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        timer.cancel();
        Dialog login = loginDialog[0];
        if (login != null && login.isShowing()) {
            login.dismiss();
        }
        loginDialog[0] = null;
        imageLayout.setAuthenticationListener(null);
        camera.stop();
    }
}
