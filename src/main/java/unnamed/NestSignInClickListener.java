/*
 * Click handler that starts Nest sign-in for a camera. It builds a partner-connections OAuth URL
 * from the camera's project and client IDs, logs it, and opens LoginNestActivity with the URL in
 * the "auth_url" extra. Before that it stores a LoginCallback, holding the settings, dialog and
 * completion runnable, in LoginNestActivity's static pendingCallback. If either ID is empty, it
 * logs at INFO and shows a toast instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginNestActivity;
import com.dalralix.dvr.core.CameraSettings;

import java.util.HashMap;

public final class NestSignInClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final CameraSettings cameraSettings;
    public final AlertDialog listener;
    public final Runnable onComplete;

    public NestSignInClickListener(FragmentActivity fragmentActivity, CameraSettings cameraSettings,
                                   AlertDialog listener, Runnable runnable) {
        activity = fragmentActivity;
        this.cameraSettings = cameraSettings;
        this.listener = listener;
        onComplete = runnable;
    }

    @Override
    public void onClick(View view) {
        HashMap sessions = NestSessions.tokenCache;
        Context context = activity;
        String projectId = NestSessions.getProjectId(context, cameraSettings);
        String clientId = NestSessions.getClientId(cameraSettings);
        String authUrl;
        // Both IDs must be non-empty. An empty string for either one skips the request.
        if (projectId.length() != 0 && clientId.length() != 0) {
            // Asks for offline access with a forced consent prompt, an authorization code response
            // and the sdm.service scope, redirecting to a fixed URL.
            authUrl = Uri.parse("https://nestservices.google.com/partnerconnections/" + projectId + "/auth").buildUpon()
                    .appendQueryParameter("redirect_uri", "https://www.google.com")
                    .appendQueryParameter("access_type", "offline").appendQueryParameter("prompt", "consent")
                    .appendQueryParameter("client_id", clientId).appendQueryParameter("response_type", "code")
                    .appendQueryParameter("scope", "https://www.googleapis.com/auth/sdm.service").build().toString();
            // authUrl is assigned in both branches, so it is not effectively final. The lambda
            // needs this final copy, and logLazy only builds the message when it is logged.
            final String signInUrl = authUrl;
            Logger2.logLazy(() -> "[Nest] Sign-in URL: " + signInUrl);
        } else {
            // The Throwable records the call site for the log entry. The message string is built
            // only if INFO is loggable.
            Throwable callSite = new Throwable();
            LogLevel level = LogLevel.INFO;
            authUrl = null;
            if (Logger2.isLoggable(level)) {
                String message = "[Nest] Sign-in request skipped: projectId='" + projectId
                        + "', clientId='" + clientId + "'";
                Logger2.log(level, message, null, callSite);
            }
        }
        // authUrl is null only when the empty-ID branch ran.
        if (authUrl == null) {
            Toast.makeText(context, R.string.nest_specify_credentials, Toast.LENGTH_LONG).show();
            return;
        }
        // The callback is stored before the activity starts, so it is already set when the login
        // screen opens.
        LoginNestActivity.pendingCallback = new LoginCallback(cameraSettings, context, listener, onComplete, (byte) 2);
        context.startActivity(new Intent(context, LoginNestActivity.class).putExtra("auth_url", authUrl));
    }
}
