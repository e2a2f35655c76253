/*
 * Runs one account login off the UI thread and hands the outcome back to the activity's UI thread.
 * On success it posts a result task that carries the login session, the credentials, the camera
 * settings and the label. On failure it posts a different task that carries the error text and the
 * dialog widgets. The client is cancelled after every attempt, so each task is built for a single
 * run.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.widget.EditText;

import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.core.CameraSettings;

public final class TuyaLinkTask implements Runnable {

    public final TuyaClient client;
    public final String userName;
    public final String password;
    public final String countryCode;
    public final LoginTuyaActivity activity;
    public final CameraSettings settings;
    public final String label;
    /**
     * These two edit fields, the overlay state and the dialog are used only on the failure path,
     * where they are forwarded to the error task.
     */
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final OverlayState promptBuilder;
    public final AlertDialog dialogHolder;

    public TuyaLinkTask(final TuyaClient client, final String userName, final String password, final String countryCode, final LoginTuyaActivity activity, final CameraSettings settings, final String label, final EditText firstEdit, final EditText secondEdit, final OverlayState promptBuilder, final AlertDialog dialogHolder) {
        this.client = client;
        this.userName = userName;
        this.password = password;
        this.countryCode = countryCode;
        this.activity = activity;
        this.settings = settings;
        this.label = label;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.promptBuilder = promptBuilder;
        this.dialogHolder = dialogHolder;
    }
    @Override
    public final void run() {
        final TuyaClient client = this.client;
        final String userName = this.userName;
        final String password = this.password;
        final String countryCode = this.countryCode;
        final LoginTuyaActivity activity = this.activity;
        final CameraSettings settings = this.settings;
        final String label = this.label;
        final EditText firstEdit = this.firstEdit;
        final EditText secondEdit = this.secondEdit;
        final OverlayState promptBuilder = this.promptBuilder;
        final AlertDialog dialogHolder = this.dialogHolder;
        String message;
        linkAttempt: {
            try {
                // The login call blocks on the thread that runs this task. An exception skips the
                // success post and goes straight to the catch.
                final LoginSession login = client.login(userName, password, countryCode);
                // The result is posted with runOnUiThread rather than handled here, because the
                // activity's views may only be touched on the main thread.
                activity.runOnUiThread(new TuyaLinkResultTask(activity, client, login, userName, password, countryCode, settings, label));
            }
            catch (Exception ex) {
                final String error = ex.getMessage();
                // An exception with no message, such as a bare NullPointerException, falls back to
                // the fixed text.
                message = (error != null) ? error : "Failed to link Tuya account";
                break linkAttempt;
            }
            finally {
                // This runs after success and failure alike, so the client is cancelled before any
                // failure task is posted.
                client.cancel();
            }
            // This is reached only when both the login and the post succeeded. The break in the
            // catch jumps past it and keeps the error text set.
            message = null;
        }
        if (message != null) {
            activity.runOnUiThread(new BackgroundTask2(activity, message, firstEdit, secondEdit, promptBuilder, dialogHolder, (byte) 1));
        }
    }

}
