package unnamed;

import android.widget.Toast;

import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.core.CameraSettings;

/**
 * The Tuya link dialog's success step, which TuyaLinkTask posts on the UI thread after the login:
 * stores the new session with the region, fingerprint and encrypted credentials
 * (TuyaSessionHelper.storeSession), reports success to the caller and closes the activity. A store
 * failure is shown like a login failure and the activity stays open.
 */
public final class TuyaLinkResultTask implements Runnable {
    public final LoginTuyaActivity activity;
    public final TuyaClient client;
    public final LoginSession session;
    public final String userName;
    public final String password;
    public final String countryCode;

    public TuyaLinkResultTask(LoginTuyaActivity activity, TuyaClient client, LoginSession session, String userName,
            String password, String countryCode, CameraSettings settings, String label) {
        this.activity = activity;
        this.client = client;
        this.session = session;
        this.userName = userName;
        this.password = password;
        this.countryCode = countryCode;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            TuyaSessionHelper.storeSession(client, activity, session, userName, password, countryCode);
        } catch (Exception e) {
            String error = e.getMessage();
            Toast.makeText(activity, error != null ? error : "Failed to link Tuya account", Toast.LENGTH_LONG).show();
            return;
        }
        activity.sendLoginResult(null);
        activity.finish();
    }
}
