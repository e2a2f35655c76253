package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.dalralix.dvr.activity.LoginGoogleDriveActivity;

public final class LoginGoogleDriveResultHandler implements ErrorListener, ActivityResultHandler {
    public final LoginGoogleDriveActivity activity;

    public LoginGoogleDriveResultHandler(LoginGoogleDriveActivity loginGoogleDriveActivity) {
        this.activity = loginGoogleDriveActivity;
    }

    @Override // unnamed.ErrorListener
    public final void onError(Exception exc) {
        int requestCode = LoginGoogleDriveActivity.requestCode;
        this.activity.finishWithResult(exc.getMessage(), false);
    }

    @Override // unnamed.ActivityResultHandler
    public final void onSuccess(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int requestCode = LoginGoogleDriveActivity.requestCode;
        Intent intent = activityResult.Y;
        int i = activityResult.X;
        LogLevel logLevel2 = LogLevel.WARN;
        LoginGoogleDriveActivity loginGoogleDriveActivity = this.activity;
        if (i != -1 && intent == null) {
            Logger2 logger2 = Logger2.INSTANCE;
            Throwable throwableNewThrowableWithMessage = ProtocolUtils.newThrowableWithMessage(logger2, "LoginGoogleDriveActivity");
            if (logger2.isLoggable(logLevel2)) {
                Logger2.INSTANCE.log(logLevel2, ProtocolUtils.concatIntPair(i, "[Google Drive] Authorization canceled (result ", ", no data)"), null, throwableNewThrowableWithMessage);
            }
            loginGoogleDriveActivity.finishWithResult(null, false);
            return;
        }
        String message = null;
        try {
            new DriveAuthorizer(loginGoogleDriveActivity, new DriveAuthorizerOptions());
            boolean zContains = DriveAuthorizer.resultFromIntent(intent).grantedScopes.contains("https://www.googleapis.com/auth/drive.file");
            if (!zContains) {
                message = "Google Drive access was not granted";
            }
            loginGoogleDriveActivity.finishWithResult(message, zContains);
        } catch (com.google.android.gms.common.api.ApiException e) {
            Logger2.INSTANCE.setTag("LoginGoogleDriveActivity");
            Logger2.INSTANCE.record(new CaptureTask(activityResult, e, (byte) 19));
            int i2 = e.getStatusCode();
            // Status 16 means the user canceled; report no message then
            if (i2 != 16) {
                message = i2 + " " + e.getMessage();
            }
            loginGoogleDriveActivity.finishWithResult(message, false);
        } catch (Exception e2) {
            Logger2 logger22 = Logger2.INSTANCE;
            Throwable throwableNewThrowableWithMessage2 = ProtocolUtils.newThrowableWithMessage(logger22, "LoginGoogleDriveActivity");
            if (logger22.isLoggable(logLevel2)) {
                Logger2.INSTANCE.log(logLevel2, ProtocolUtils.concatIntQuad(i, "[Google Drive] Authorization failed (result ", "): '", e2.getMessage(), "'"), null, throwableNewThrowableWithMessage2);
            }
            loginGoogleDriveActivity.finishWithResult(e2.getMessage(), false);
        }
    }
}
