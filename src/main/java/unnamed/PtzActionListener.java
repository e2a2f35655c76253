package unnamed;

import android.content.Context;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

/**
 * Click listener of the PTZ panels. Kind 0 (btn_more_pantilt) switches the pan/tilt page between
 * the joystick (0) and the direction buttons (1) and remembers the choice ("last_ptz_selected");
 * kind 1 (preset buttons) moves the camera to the button's preset; kind 2 (the automation title)
 * shows or hides the automation commands below it.
 */
public final class PtzActionListener implements View.OnClickListener {
    public final PtzControls controls;
    public final byte kind;

    public PtzActionListener(PtzControls controls, byte kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PtzControls controls = this.controls;
        switch (kind) {
            case 0: {
                Context context = controls.context;
                AppSettings settings = AppSettings.getInstance(context);
                settings.bufferSize = settings.bufferSize == 0 ? 1 : 0;
                AppHelpers.saveSettings(context, settings);
                controls.showControls(true);
                return;
            }
            case 1: {
                int preset = PtzControls.presetNumber(view.getId());
                controls.extendTimeout();
                controls.camera.getCameraInfo().gotoPreset(preset);
                controls.lastPresetId = preset;
                controls.onButtonClick(view);
                return;
            }
            default: {
                View container = controls.rootView.findViewById(R.id.automation_container);
                container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }
}
