/*
 * Handles the outcome of a single Dexter permission request for two callers: kind 0 binds value to
 * a LiveViewActivity, and any other kind binds it to RecordingControls. A grant opens the events
 * screen or starts recording. A permanent denial shows the settings dialog, and a rationale
 * request shows the permission dialog, both with the storage-permission message. Kind 0 also logs
 * each callback at INFO under the LiveViewActivity tag.
 */
package unnamed;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class PermissionCallbacks implements PermissionListener {
    /**
     * Cast on every callback to the type that kind selects, so a mismatch throws
     * ClassCastException.
     */
    public final Object value;
    public final byte kind;

    public PermissionCallbacks(Object obj, byte b) {
        this.kind = b;
        this.value = obj;
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        switch (this.kind) {
            case 0:
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("LiveViewActivity");
                Throwable th = new Throwable();
                LogLevel logLevel2 = LogLevel.INFO;
                // The level check skips building the message string when INFO is not loggable.
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "onPermissionDenied permanently=" + response.isPermanentlyDenied(), null, th);
                }
                // A denial that is not permanent ends silently. Only a permanent one sends the
                // user to settings, since the system will not show its prompt again.
                if (response.isPermanentlyDenied()) {
                    CommonUtils.showSettingsDialog((LiveViewActivity) this.value, R.string.perm_needed_storage);
                    return;
                }
                return;
            default:
                if (response.isPermanentlyDenied()) {
                    // The dialog is hosted on the controls' context rather than on the controls
                    // themselves.
                    CommonUtils.showSettingsDialog(((RecordingControls) this.value).context, R.string.perm_needed_storage);
                    return;
                }
                return;
        }
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        switch (this.kind) {
            case 0:
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("LiveViewActivity");
                Throwable th = new Throwable();
                LogLevel logLevel2 = LogLevel.INFO;
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "onPermissionGranted", null, th);
                }
                ((LiveViewActivity) this.value).openEvents();
                return;
            default:
                ((RecordingControls) this.value).startRecording();
                return;
        }
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        switch (this.kind) {
            case 0:
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("LiveViewActivity");
                Throwable th = new Throwable();
                LogLevel logLevel2 = LogLevel.INFO;
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "onPermissionRationaleShouldBeShown", null, th);
                }
                // Dexter keeps the request open until its token is continued or cancelled, so the
                // token is handed to the dialog helper.
                CommonUtils.showPermissionDialog((LiveViewActivity) this.value, token, R.string.perm_needed_storage);
                return;
            default:
                CommonUtils.showPermissionDialog(((RecordingControls) this.value).context, token, R.string.perm_needed_storage);
                return;
        }
    }
}
