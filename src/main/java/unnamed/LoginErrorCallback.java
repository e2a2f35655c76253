package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Failure side of the Tuya (kind 0) and cloud (kind 1) logins started by CameraLoginDialogs:
 * the login is over, so its in-progress flag is cleared, and the
 * error message is shown.
 */
public final class LoginErrorCallback implements Converter {
    public final CameraLoginDialogs dialogs;
    public final Context context;
    public final byte kind;

    public LoginErrorCallback(CameraLoginDialogs dialogs, Context context, byte kind) {
        this.dialogs = dialogs;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object convert(Object message) {
        this.dialogs.loginInProgress = false;
        Toast.makeText(this.context, String.valueOf(message), Toast.LENGTH_LONG).show();
        return kotlin.Unit.INSTANCE;
    }
}
