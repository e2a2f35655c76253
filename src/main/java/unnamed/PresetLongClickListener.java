package unnamed;

import android.view.View;

/** Long press on a preset button: saves the camera's current position as that preset. */
public final class PresetLongClickListener implements View.OnLongClickListener {
    public final PtzControls controls;
    public final byte kind;

    public PresetLongClickListener(PtzControls controls, byte kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        new EventStoreTask(controls, view, controls.rootView, (byte) 0).onInput(PtzControls.presetNumber(view.getId()));
        return true;
    }
}
