package unnamed;

import android.content.Context;
import android.view.View;

import com.dalralix.dvr.R;

/**
 * Long press on the "more presets" button: asks for a preset number (the dialog proposes 8, the
 * first one without a button) and saves the camera's current position under it.
 */
public final class PresetMoreLongClickListener implements View.OnLongClickListener {
    public final PtzControls controls;
    public final View moreButton;

    public PresetMoreLongClickListener(PtzControls controls, View moreButton) {
        this.controls = controls;
        this.moreButton = moreButton;
    }

    @Override
    public boolean onLongClick(View view) {
        Context context = controls.context;
        PtzControls.showInputDialog(context, context.getString(R.string.ptz_preset_save),
                context.getString(R.string.dialog_button_ok), context.getString(R.string.dialog_button_cancel),
                new EventStoreTask(controls, moreButton, controls.rootView, (byte) 0));
        return true;
    }
}
