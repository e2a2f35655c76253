/*
 * One click listener serves several controls of the export settings screen, picking its behaviour
 * from the action byte fixed at construction. Action 0 closes the activity. Action 1 checks the
 * typed passcode and may start a transfer for the launching intent's data URL. Action 2 hides the
 * send controls and launches a coroutine that sends through the activity's current transfer
 * session. Any other value opens the app settings. The listener reads and changes the activity's
 * binding views, passcode, intentHandled flag and transferSession directly, so it shares that
 * state with the activity.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.transfer.ExportCameraSettingsActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExportActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0, 1 and 2 falls to the app-settings
     * branch.
     */
    public final byte action;
    public final ExportCameraSettingsActivity activity;

    public ExportActionListener(ExportCameraSettingsActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        byte action = this.action;
        ExportCameraSettingsActivity activity = this.activity;
        switch (action) {
            case 0: // Close/finish
                activity.finish();
                return;

            case 1: // Check passcode and start the transfer
                EditText tv1 = (EditText) activity.binding.passcodeInput;
                String entered = tv1.getText().toString();
                Object passcode = activity.passcode;
                // The entered text is compared with equals against the stored passcode object, so
                // a null passcode never matches and the error is shown instead.
                if (entered.equals(passcode)) {
                    // The passcode row and check button are hidden before the URL is checked, so a
                    // correct passcode ends passcode entry even when no transfer starts.
                    LinearLayout lv15 = (LinearLayout) activity.binding.passcodeRow;
                    lv15.setVisibility(View.GONE);
                    Button btnSend2 = (Button) activity.binding.checkButton;
                    btnSend2.setVisibility(View.GONE);
                    Intent intent = activity.getIntent();
                    String downloadUrl = intent.getDataString();
                    if (downloadUrl != null) {
                        AtomicBoolean started = activity.intentHandled;
                        // compareAndSet(true, false) lets only one correct entry start the
                        // transfer: the first success flips the flag, and later clicks find it
                        // false and do nothing.
                        if (started.compareAndSet(true, false)) {
                            activity.startTransfer(downloadUrl);
                        }
                    }
                } else {
                    EditText tv2 = (EditText) activity.binding.passcodeInput;
                    tv2.setError(activity.getString(R.string.transfer_passcode_error));
                }
                return;

            case 2: // Send button (transfer session)
                LinearLayout cacheQueue = (LinearLayout) activity.binding.sendRow;
                cacheQueue.setVisibility(View.GONE);
                Button netBtn = (Button) activity.binding.sendButton;
                netBtn.setVisibility(View.GONE);

                // With no session the send controls are still hidden, but nothing is sent and the
                // status text keeps its old value.
                ExportWifiServer session = activity.transferSession;
                if (session != null) {
                    TextView statusView = (TextView) activity.binding.statusText;
                    statusView.setText(R.string.transfer_sending);
                    // The coroutine runs on the activity's lifecycle scope, so it is cancelled
                    // when the activity is destroyed; RequestContinuation receives the activity,
                    // the session and the code 0x10.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestContinuation(activity, session, null, (byte) 0x10));
                }
                return;

            default: // Open app settings
                CommonUtils.openAppSettings(activity);
                return;
        }
    }
}
