package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Login listener of the camera settings' live view dialog (CameraSettingsFragment2
 * .createLiveViewDialog):
 * when the camera refuses the login or asks for a verification code, the matching login dialog
 * opens over the live view, and onLogin runs once the user has signed in. The login dialog is kept
 * in loginDialog[0] so the live view's dismiss listener can close it; one is shown at a time.
 */
public final class LiveViewAuthListener implements AuthenticationListener {
    public final AlertDialog liveViewDialog;
    public final Context context;
    public final Dialog[] loginDialog;
    public final CameraLoginDialogs loginDialogs;
    public final CameraEntry camera;
    public final Runnable onLogin;

    public LiveViewAuthListener(AlertDialog liveViewDialog, Context context, Dialog[] loginDialog,
                                CameraLoginDialogs loginDialogs, CameraEntry camera, Runnable onLogin) {
        this.liveViewDialog = liveViewDialog;
        this.context = context;
        this.loginDialog = loginDialog;
        this.loginDialogs = loginDialogs;
        this.camera = camera;
        this.onLogin = onLogin;
    }

    @Override
    public final void onUnauthorized() {
        if (canAsk()) {
            loginDialog[0] = loginDialogs.showLoginDialog((FragmentActivity) context, camera.cameraSettings, onLogin);
        }
    }

    @Override
    public final void onVerificationRequired() {
        if (canAsk()) {
            loginDialog[0] = loginDialogs.showTwoFactorDialog((FragmentActivity) context, camera.cameraSettings, onLogin);
        }
    }

    private boolean canAsk() {
        Dialog shown = loginDialog[0];
        return context instanceof FragmentActivity && liveViewDialog.isShowing() && (shown == null || !shown.isShowing());
    }
}
