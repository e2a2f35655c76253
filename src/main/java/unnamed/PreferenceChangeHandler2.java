/*
 * Handles preference changes for the settings screens, with kind choosing which rule runs for the
 * preference this listener is attached to. Each branch reads the new value, may consult
 * AppSettings or app components for the current configuration, and may show a toast, a dialog or
 * new activities. The returned boolean tells the preference library whether to store the value.
 * The FTP directory branch can reject a value, while most other branches accept every value.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import androidx.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public final class PreferenceChangeHandler2 implements Preference.OnPreferenceChangeListener {
    /**
     * Selects the branch of onPreferenceChange: codes 0 to 11 have their own cases, and any other
     * value falls to the default auth-type check.
     */
    public final byte kind;
    public final Context mContext;

    public PreferenceChangeHandler2(Context context, byte b) {
        this.kind = b;
        this.mContext = context;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        byte b = this.kind;
        boolean z = false;
        Context context = this.mContext;
        switch (b) {
            case (byte) 0:
                // The FTP directory has to form a valid URI path, start with '/' and not end with '/'
                String dir = (String) newValue;
                boolean valid;
                try {
                    // Prefixing a fixed scheme and host makes the parse depend only on the
                    // directory text; for example "/cam 1" fails on the space, while "/cam1"
                    // parses.
                    new URI("ftp://10.0.0.1" + dir);
                    valid = true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    valid = false;
                }
                // Runs even when parsing succeeded, so "cam1" or "/cam1/" is rejected as well.
                if (dir.endsWith("/") || !dir.startsWith("/")) {
                    valid = false;
                }
                if (!valid) {
                    Toast2 toast = Toast2.makeText(context, "Invalid FTP directory name.", Toast.LENGTH_LONG);
                    toast.cancelable = false;
                    toast.show();
                }
                // Returning false keeps the previously stored directory.
                return valid;
            case (byte) 1:
                // Opens the app settings on top of the live view
                Intent intent = new Intent(context, LiveViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ArrayList<Intent> list = new ArrayList<>();
                list.add(intent);
                list.add(new Intent(context, AppPrefActivity.class));
                if (list.isEmpty()) {
                    Preconditions.fail("No intents added to TaskStackBuilder; cannot startActivities");
                } else {
                    Intent[] intents = list.toArray(new Intent[0]);
                    // Only the bottom intent gets the task flags; copying it before adding flags
                    // leaves the list's own instance untouched, and NEW_TASK with CLEAR_TASK
                    // clears the existing task so the screens start fresh.
                    intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    context.startActivities(intents, null);
                    z = true;
                }
                return z;
            case (byte) 2:
                // The value must be a decimal string; a non-numeric one throws
                // NumberFormatException here, since nothing in this branch catches it.
                int seconds = Integer.parseInt((String) newValue);
                AppSettings.getInstance(context).timeoutSeconds = seconds;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // Seconds are widened to long before multiplying, so "30" schedules the refresh
                // with 30000 ms and large values cannot overflow int.
                GeometryUtils.scheduleWidgetRefresh(context, ((long) seconds) * 1000);
                return true;
            case (byte) 3:
                // Switching off needs no preview; switching on plays the configured alarm sound as
                // a sample.
                if (!((Boolean) newValue).booleanValue()) {
                    return true;
                }
                MediaPlayer player = AppUtils2.createPlayer(
                        context, AppSettings.getInstance(context).alarmSound, true);
                // createPlayer can return null, in which case no sound plays; a start failure is
                // only logged, and the change is accepted either way.
                if (player != null) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            case (byte) 4:
                z = ((Boolean) newValue).booleanValue();
                boolean empty = TextUtils.isEmpty(AppSettings.getInstance(context).cloudToken);
                // Enabling without a stored cloud token asks whether to set up an account; the yes
                // button is handled by OnPrefDialogClickListener kind 3, no just closes, and the
                // switch change is kept in both cases.
                if (z && empty) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(R.string.pref_cam_md_email_setup_account);
                    builder.setPositiveButton(R.string.dialog_button_yes, new OnPrefDialogClickListener(context, (byte) 3)).setNegativeButton(R.string.dialog_button_no, null).show();
                }
                return true;
            case (byte) 5:
                boolean enabled = ((Boolean) newValue).booleanValue();
                z = NetUtils.isTelegramEnabled(AppSettings.getInstance(context));
                // The negated condition means enabled and not yet configured; for example,
                // switching on with no Telegram setup opens the setup dialog, while switching off
                // never shows it.
                if (!(!enabled || z)) {
                    FrameDecoder.showTelegramSetupDialog(context);
                }
                return true;
            case (byte) 6:
                enabled = ((Boolean) newValue).booleanValue();
                ResultUtils mediaManager =
                        AppComponents.get(context).cloudService;
                // The cloud service counts as set up only when it exists and reports ready; a null
                // service leaves z false.
                if (!(mediaManager == null || !mediaManager.isReady())) {
                    z = true;
                }
                if (!(!enabled || z)) {
                    FrameDecoder.showSetupAccountDialog(context);
                }
                return true;
            case (byte) 7:
                enabled = ((Boolean) newValue).booleanValue();
                z = MediaUtils2.isConfigured(AppSettings.getInstance(context));
                // Same pattern for FTP: the setup dialog appears only when enabling while FTP is
                // not configured.
                if (!(!enabled || z)) {
                    FrameDecoder.showFtpSetupDialog(context);
                }
                return true;
            case (byte) 8:
                enabled = ((Boolean) newValue).booleanValue();
                z = NetUtils.isTelegramEnabled(AppSettings.getInstance(context));
                if (!(!enabled || z)) {
                    FrameDecoder.showTelegramSetupDialog(context);
                }
                return true;
            case (byte) 9:
                enabled = ((Boolean) newValue).booleanValue();
                mediaManager = AppComponents.get(context).cloudService;
                if (!(mediaManager == null || !mediaManager.isReady())) {
                    z = true;
                }
                if (!(!enabled || z)) {
                    FrameDecoder.showSetupAccountDialog(context);
                }
                return true;
            case (byte) 10:
                enabled = ((Boolean) newValue).booleanValue();
                z = MediaUtils2.isConfigured(AppSettings.getInstance(context));
                if (!(!enabled || z)) {
                    FrameDecoder.showFtpSetupDialog(context);
                }
                return true;
            case (byte) 11:
                enabled = ((Boolean) newValue).booleanValue();
                z = NetUtils.isTelegramEnabled(AppSettings.getInstance(context));
                if (!(!enabled || z)) {
                    FrameDecoder.showTelegramSetupDialog(context);
                }
                return true;
            default:
                try {
                    // Only auth type value 1 shows the explanatory dialog; other numbers pass
                    // silently, and a non-numeric value is swallowed by the catch, so this branch
                    // accepts every value.
                    if (Integer.parseInt((String) newValue) != 1) {
                        return true;
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
                    builder.setIcon(R.drawable.ic_lock_white_36dp);
                    builder.setTitle(R.string.pref_cam_auth_type_title);
                    builder.setMessage(R.string.pref_cam_auth_type_toast);
                    builder.setPositiveButton(R.string.dialog_button_ok, null).show();
                } catch (NumberFormatException e) {
                }
                return true;
        }
    }
}
