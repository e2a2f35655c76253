/*
 * Dialog button listener that copies edited text into a camera settings object, then always marks
 * the settings changed and runs the saved callback. Which fields it fills depends on isSubStream:
 * path and alias in one mode, username, password and auth type in the other. The button index is
 * ignored, so any button that reaches this listener saves.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalralix.dvr.core.CameraSettings;

public final class CameraSettingsSaver implements DialogInterface.OnClickListener {
    public final boolean isSubStream;
    public final CameraSettings settings;
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final CheckBox enabledBox;
    /**
     * Passed to markSettingsChanged once the fields are written.
     */
    public final androidx.fragment.app.FragmentActivity fragment;
    public final Runnable onSaved;

    public CameraSettingsSaver(boolean isSubStream, CameraSettings settings, EditText firstEdit,
                               EditText secondEdit, CheckBox enabledBox,
                               androidx.fragment.app.FragmentActivity fragment, Runnable onSaved) {
        this.isSubStream= isSubStream;
        this.settings= settings;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.enabledBox = enabledBox;
        this.fragment = fragment;
        this.onSaved = onSaved;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckBox enabledBox = this.enabledBox;
        boolean isSubStream = this.isSubStream;
        CameraSettings settings = this.settings;
        EditText firstEdit = this.firstEdit;
        EditText secondEdit = this.secondEdit;
        androidx.fragment.app.FragmentActivity fragment = this.fragment;
        Runnable onSaved = this.onSaved;

        try {

            if (isSubStream) {
                // Path is trimmed but alias is stored exactly as typed, spaces included.
                settings.path = StringsKt.trim((CharSequence) firstEdit.getText().toString()).toString();
                settings.alias = secondEdit.getText().toString();
            }else {
                settings.username = StringsKt.trim((CharSequence) firstEdit.getText().toString()).toString();
                settings.password = StringsKt.trim((CharSequence) secondEdit.getText().toString()).toString();
                // A checked box stores auth type 1, unchecked stores 0.
                settings.authType = enabledBox.isChecked() ? (short) 1: (short) 0;
            }

        } catch (Exception e) {
            // A failure is logged at error level under tag "iq" and fields already assigned keep
            // their new values.
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("iq");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "Exception", e, e);
            }
        } finally {
            // Runs even after an exception, so the change mark and the callback happen on every
            // click.
            CameraSettings.markSettingsChanged(fragment);
            onSaved.run();
        }

    }
}
