/*
 * Turns the outcome of a Google authorization request into a call to
 * LoginGoogleDriveActivity.finishWithResult, which takes an optional message and a success flag.
 * As an OnFailureListener, it passes the exception's message on with failure. As an activity
 * result callback, it reads the returned intent and succeeds only when the granted scopes include
 * the drive.file scope. A canceled result with no data, an ApiException or any other exception
 * each ends in failure after a warning is logged.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalralix.dvr.activity.LoginGoogleDriveActivity;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnFailureListener;

public final class LoginGoogleDriveResultHandler implements OnFailureListener, ActivityResultCallback<ActivityResult> {
    public final LoginGoogleDriveActivity activity;

    public LoginGoogleDriveResultHandler(LoginGoogleDriveActivity loginGoogleDriveActivity) {
        this.activity = loginGoogleDriveActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        this.activity.finishWithResult(exc.getMessage(), false);
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        Intent intent = activityResult.getData();
        int i = activityResult.getResultCode();
        LogLevel logLevel2 = LogLevel.WARN;
        LoginGoogleDriveActivity loginGoogleDriveActivity = this.activity;
        // -1 is Activity.RESULT_OK. Only a non-OK result that also has no intent is treated as a
        // cancellation, so a non-OK result that still carries data is parsed below.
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
            // getAuthorizationResultFromIntent can throw ApiException, which the first catch
            // handles with its status code.
            boolean zContains = Identity.getAuthorizationClient(loginGoogleDriveActivity).getAuthorizationResultFromIntent(intent)
                    .getGrantedScopes().contains("https://www.googleapis.com/auth/drive.file");
            // An authorization that succeeds but lacks drive.file still fails, and it reports this
            // fixed message instead of null.
            if (!zContains) {
                message = "Google Drive access was not granted";
            }
            loginGoogleDriveActivity.finishWithResult(message, zContains);
        } catch (com.google.android.gms.common.api.ApiException e) {
            Logger2.INSTANCE.setTag("LoginGoogleDriveActivity");
            int i2 = e.getStatusCode();
            Logger2.warn(() -> ProtocolUtils.concatIntQuad(i, "[Google Drive] Authorization failed (result ", "): '", i2 + " " + e.getMessage(), "'"));
            // Status 16 means the user canceled; report no message then
            if (i2 != 16) {
                // The message combines the status code and the exception text, so status 7 with
                // text "x" gives "7 x".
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
