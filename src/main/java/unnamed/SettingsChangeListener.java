/*
 * Handles a change to one of several camera preferences, with the mode byte given at construction
 * choosing what happens. Modes 0 and 1 store the chosen list value, show the summary text that
 * matches it and flag the settings as changed. Mode 1 then also queues a task on the fragment's
 * executor. Any other mode validates a new host URL and writes it into the camera settings'
 * cloudId. If validation fails, it writes the preference's current text instead. The returned
 * boolean tells the preference framework whether to keep the new value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dalralix.dvr.core.CameraSettings;

import java.util.HashMap;
import java.util.Set;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * The three reference fields change type by mode. For modes 0 and 1, owner is a
     * CameraSettingsFragment2, preference is a ColoredSummaryListPreference and payload is a
     * String[] of summaries. For any other mode they are a FragmentActivity, a PasswordPreference2
     * and a CameraAdvancedSettingsFragment. A mismatch fails with ClassCastException when the
     * change arrives.
     */
    public final byte mode;
    public final Object owner;
    public final DialogPreference preference;
    public final Object payload;

    public SettingsChangeListener(Object owner, DialogPreference dialogPreference, Object payload, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.preference = dialogPreference;
        this.payload = payload;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (this.mode) {
            case 0:
                CameraSettingsFragment2 cameraSettingsFragment2 = (CameraSettingsFragment2) this.owner;
                ListPreference coloredSummaryListPreference = (ColoredSummaryListPreference) this.preference;
                // The summaries array holds one display string per list entry, in the same order
                // as the entry values.
                String[] summaries = (String[]) this.payload;
                Context contextRequireContext = cameraSettingsFragment2.requireContext();
                CameraSettings cameraSettings = cameraSettingsFragment2.mCamera.cameraSettings;
                String string = newValue.toString();
                HashMap map = EufyCameraSource.deviceCache;
                // The country value is stored through saveCountry first. The summary and the
                // changed flag are updated only after it returns.
                EufyDeviceCache.saveCountry(contextRequireContext, cameraSettings, string);
                // The new value must be one of the list's entry values, because findIndexOfValue
                // turns it into the index into summaries. A value not in the list gives -1, which
                // is out of range for the array.
                coloredSummaryListPreference.setSummary(summaries[coloredSummaryListPreference.findIndexOfValue(newValue.toString())]);
                Context contextRequireContext2 = cameraSettingsFragment2.requireContext();
                CameraSettings cameraSettings2 = cameraSettingsFragment2.mCamera.cameraSettings;
                CameraSettings.markSettingsChanged(contextRequireContext2);
                return true;
            case 1:
                CameraSettingsFragment2 cameraSettingsFragment22 = (CameraSettingsFragment2) this.owner;
                ListPreference coloredSummaryListPreference2 = (ColoredSummaryListPreference) this.preference;
                String[] summaries2 = (String[]) this.payload;
                // Mode 1 stores the value through writeSetting instead of saveCountry. It then
                // follows the same summary and changed-flag steps as mode 0.
                PreferenceWriter.writeSetting(cameraSettingsFragment22.requireContext(), cameraSettingsFragment22.mCamera.cameraSettings, newValue.toString());
                coloredSummaryListPreference2.setSummary(summaries2[coloredSummaryListPreference2.findIndexOfValue(newValue.toString())]);
                Context contextRequireContext3 = cameraSettingsFragment22.requireContext();
                CameraSettings cameraSettings3 = cameraSettingsFragment22.mCamera.cameraSettings;
                CameraSettings.markSettingsChanged(contextRequireContext3);
                // The task is queued only after the value is written and the settings are flagged.
                // This means it is handed to the executor after both writes have happened.
                cameraSettingsFragment22.executor.execute(new ContextRunnable(cameraSettingsFragment22, (byte) 5));
                return true;
            default:
                androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) this.owner;
                PasswordPreference2 passwordPreference2 = (PasswordPreference2) this.preference;
                CameraAdvancedSettingsFragment cameraAdvancedSettingsFragment = (CameraAdvancedSettingsFragment) this.payload;
                Set set = CameraAdvancedSettingsFragment.WIRELESS_VENDORS;
                // Calling getClass rejects a null new value with NullPointerException. The cast on
                // the next line rejects any non-String value with ClassCastException.
                newValue.getClass();
                String hostUrl = (String) newValue;
                PortPreference portPreference = cameraAdvancedSettingsFragment.remotePortPreference;
                portPreference.getClass();
                // The port preference is passed along with the host, so validation can look at
                // both fields together.
                boolean valid = FrameDecoder.validateHostUrl(activity, hostUrl, passwordPreference2, portPreference, null, null, null);
                try {
                    // When validation fails, the preference's existing text (or "" if it has none)
                    // is written back to cloudId, so the stored host does not change to the
                    // rejected value.
                    if (!valid) {
                        hostUrl = passwordPreference2.getText();
                        if (hostUrl == null) {
                            hostUrl = "";
                        }
                    }
                    CameraEntry cameraHandle = cameraAdvancedSettingsFragment._camera;
                    if (cameraHandle == null) {
                        // The Kotlin helper throws UninitializedPropertyAccessException when
                        // _camera has not been set yet. The following throw is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("_camera");
                        throw null;
                    }
                    FrameDecoder.reloadCameraSettings(activity, cameraHandle, cameraAdvancedSettingsFragment.cameraId);
                    CameraEntry cameraWrapper = cameraAdvancedSettingsFragment._camera;
                    if (cameraWrapper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_camera");
                        throw null;
                    }
                    // cloudId is written only after reloadCameraSettings has run. The field is
                    // read again and null-checked a second time before this write.
                    cameraWrapper.getCameraSettings().cloudId = hostUrl;
                    cameraAdvancedSettingsFragment.updateHostnameSummary();
                } catch (NumberFormatException unused) {
                }
                // Returning false makes the preference framework drop the new value, so an invalid
                // host is never persisted by the preference itself.
                return valid;
        }
    }
}
