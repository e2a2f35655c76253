/*
 * Handles clicks on several settings preferences, each instance fixed at construction to one
 * target object and a kind byte that picks both the behavior and the type the target is cast to.
 * Kinds 1 and 2 start a background task only when a status field shows none is under way, and they
 * set that status first. Kinds 3 and 4 run a check with the fields' current values. Kind 5 and
 * every other kind open a new UpnpMapperFragment. A target of the wrong type for its kind fails
 * with ClassCastException at click time.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import androidx.preference.Preference;
import android.text.TextUtils;

import io.github.shiaho777.logsleuth.sdk.Sleuth;

import java.util.Set;

public final class ActionClickListener2 implements Preference.OnPreferenceClickListener {
    /**
     * Holds a CameraStatusPreference for kind 1, an EmailPreferenceFragment for 2, an
     * FtpSettingsFragment for 3, a TelegramSettingsFragment for 4, a WebServerSettingsFragment for
     * 5 and a CameraAdvancedSettingsFragment for any other value.
     */
    public final Object target;
    public final byte kind;

    public ActionClickListener2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference p) {
        Object target = this.target;
        switch (this.kind) {
            case 1:
                final CameraStatusPreference cameraStatusPreference = (CameraStatusPreference) target;
                // Status 2 is written before the task starts, so further clicks do nothing until
                // something else changes the status.
                if (cameraStatusPreference.status != 2) {
                    cameraStatusPreference.status = 2;
                    new ArchiveSizeTask(cameraStatusPreference, (byte) 1).execute(new Void[0]);
                }
                return false;
            case 2:
                EmailPreferenceFragment emailFragment = (EmailPreferenceFragment) target;
                VerificationStatusPreference statusPref = emailFragment.statusPref;
                String emailAddress = emailFragment.emailPref.getText();
                int status = statusPref.status;
                // Statuses 5 and 3, or a verification already running, make the click do nothing.
                // An empty address sets status 2 and redraws without starting a task.
                if (status != 5 && status != 3 && !statusPref.verifying) {
                    if (!TextUtils.isEmpty(emailAddress)) {
                        statusPref.status = 5;
                        new VerificationTask(statusPref, (byte) 1).execute(emailAddress);
                    } else {
                        statusPref.status = 2;
                        statusPref.updateViews();
                    }
                }
                return true;
            case 3:
                FtpSettingsFragment ftpSettingsFragment = (FtpSettingsFragment) target;
                // The check runs on the FTP status row with the fields' current values.
                ftpSettingsFragment.ftpStatusPref.startCheck(ftpSettingsFragment.ftpServerPref.getText(),
                        Integer.parseInt(Integer.toString(ftpSettingsFragment.ftpPortPref.port)),
                        ftpSettingsFragment.ftpUsernamePref.getText(), ftpSettingsFragment.ftpPasswordPref.getText(),
                        ftpSettingsFragment.ftpUploadDirPref.getText());
                return true;
            case 4:
                TelegramSettingsFragment telegramSettingsFragment = (TelegramSettingsFragment) target;
                TestMessagePreference testMessagePreference = telegramSettingsFragment.sendMessagePref;
                // The stored chat id is parsed as a decimal long, so a non-numeric value throws
                // NumberFormatException here.
                testMessagePreference.updateStatus(3, telegramSettingsFragment.tokenPref.getText(), Long.parseLong(telegramSettingsFragment.chatIdPref.getValue()));
                return true;
            case 5:
                WebServerSettingsFragment webServerSettingsFragment = (WebServerSettingsFragment) target;
                UpnpMapperFragment upnpMapperFragment = new UpnpMapperFragment();
                // The fragment is flagged to reload before it is shown.
                upnpMapperFragment.pendingReload = true;
                webServerSettingsFragment.showFragment(upnpMapperFragment);
                return false;
            default:
                CameraAdvancedSettingsFragment cameraAdvancedSettingsFragment = (CameraAdvancedSettingsFragment) target;
                Set set = CameraAdvancedSettingsFragment.WIRELESS_VENDORS;
                UpnpMapperFragment upnpMapperFragment2 = new UpnpMapperFragment();
                CameraWrapper cameraWrapper = cameraAdvancedSettingsFragment._camera;
                // Without a bound camera the click ends in an uninitialized-property exception
                // naming _camera, and the fragment is not opened.
                if (cameraWrapper != null) {
                    upnpMapperFragment2.cameraId = cameraWrapper.getCameraSettings().cameraId;
                    cameraAdvancedSettingsFragment.showFragment(upnpMapperFragment2);
                    return false;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_camera");
                throw null;
        }
    }
}
