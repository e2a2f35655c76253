package unnamed;

import android.content.Context;
import android.view.View;

import com.dalralix.dvr.R;

/**
 * Click listener of two PTZ panel buttons. Kind 0 (ptz_preset_more) asks for a preset number (the
 * dialog proposes 8, the first one without a button) and moves the camera there, as the numbered
 * preset buttons do; its long press saves one (PresetMoreLongClickListener). Kind 1
 * (btn_video_settings1/2) shows the imaging sliders (PtzControls.initPtzView binds them) or hides
 * them again.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final PtzControls controls;
    public final View view;
    public final byte kind;

    public ViewActionListener(PtzControls controls, View view, byte kind) {
        this.controls = controls;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        PtzControls controls = this.controls;
        if (kind == 0) {
            Context context = controls.context;
            PtzControls.showInputDialog(context, context.getString(R.string.ptz_preset_goto),
                    context.getString(R.string.dialog_button_ok), context.getString(R.string.dialog_button_cancel),
                    preset -> {
                        controls.extendTimeout();
                        controls.camera.getCameraInfo().gotoPreset(preset);
                        controls.lastPresetId = preset;
                        controls.onButtonClick(view);
                    });
            return;
        }
        View settingsView = controls.videoSettingsView;
        if (settingsView != null && settingsView.getVisibility() == View.VISIBLE) {
            settingsView.setVisibility(View.GONE);
        } else {
            controls.initPtzView(view);
            controls.videoSettingsView.setVisibility(View.VISIBLE);
        }
    }
}
