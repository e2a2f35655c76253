package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalralix.dvr.core.CameraSettings;

/**
 * One object type check box of the sensitivity dialog (kind 0 person, 1 pet, 2 vehicle): stores the
 * choice in the camera settings and keeps at least one of the three boxes checked.
 */
public final class ObjectCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MotionDetectionFragment fragment;
    public final CheckBox other1;
    public final CheckBox other2;
    public final CheckBox self;
    public final byte kind;

    public ObjectCheckedChangeListener(MotionDetectionFragment fragment, CheckBox other1, CheckBox other2, CheckBox self, byte kind) {
        this.fragment = fragment;
        this.other1 = other1;
        this.other2 = other2;
        this.self = self;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CameraSettings settings = fragment.camera.cameraSettings;
        switch (kind) {
            case 0:
                settings.rtspTcp = isChecked;
                break;
            case 1:
                settings.rtspUdp = isChecked;
                break;
            default:
                settings.autoReconnect = isChecked;
                break;
        }
        if (isChecked) {
            other1.setEnabled(true);
            other2.setEnabled(true);
        } else {
            MotionDetectionFragment.disableLastChecked(other1, other2);
        }
    }
}
