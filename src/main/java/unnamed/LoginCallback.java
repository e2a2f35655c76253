package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Success side of the camera logins. Kinds 0 (Tuya login) and 1
 * (cloud login) are the success callbacks CameraLoginDialogs passes: the login is over, so its
 * in-progress flag is cleared and the dialog's callback runs. Kind 2 is LoginNestActivity's
 * pending callback: it gets the Google authorization code, which is kept in the camera's
 * backupUrl until NestSessions.fetchAccessToken exchanges it, closes the sign-in dialog and runs
 * the completion.
 */
public final class LoginCallback implements Supplier2, Converter {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final AlertDialog dialog;
    public final Runnable onComplete;

    public LoginCallback(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.dialog = null;
        this.onComplete = null;
    }

    public LoginCallback(CameraSettings settings, Context context, AlertDialog dialog, Runnable onComplete, byte kind) {
        this.kind = kind;
        this.first = settings;
        this.second = context;
        this.dialog = dialog;
        this.onComplete = onComplete;
    }

    @Override
    public Object invoke() {
        ((CameraLoginDialogs) this.first).loginInProgress = false;
        ((Runnable) this.second).run();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object convert(Object code) {
        ((CameraSettings) this.first).backupUrl = (String) code;
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.onComplete != null) {
            this.onComplete.run();
        }
        return kotlin.Unit.INSTANCE;
    }
}
