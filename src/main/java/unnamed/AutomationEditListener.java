package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The pencil icon beside automation command button number {@link #number} (1-based, PtzPanel):
 * asks for the command's name, keeps it in the camera's command names (saved with the camera as
 * "_tasker_command_names") and shows it on the button; an empty name brings back the numbered label.
 */
public final class AutomationEditListener implements View.OnClickListener {
    public final View icon;
    public final Button button;
    public final PtzControls controls;
    public final int number;

    public AutomationEditListener(View icon, Button button, PtzControls controls, int number) {
        this.icon = icon;
        this.button = button;
        this.controls = controls;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        Context context = icon.getContext();
        CameraSettings settings = controls.camera.getCameraSettings();
        int padding = ActivityHelper.dpToPx(context, 12);
        FrameLayout layout = new FrameLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        String current = settings.dnsServers[number - 1];
        editText.setText(current != null ? current : "");
        layout.addView(editText);
        new MaterialAlertDialogBuilder(context, 0)
                .setTitle(String.format(context.getString(R.string.automation_command_num), number))
                .setView(layout)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    String name = editText.getText().toString().trim();
                    settings.dnsServers[number - 1] = name;
                    CameraSettings.save(context);
                    button.setText(TextUtils.isEmpty(name)
                            ? String.format(context.getString(R.string.automation_command_num), number) : name);
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }
}
