package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.selsavo.ui.widget.ImageLayout;

/**
 * Show listener of the motion sensitivity dialog: its neutral ("Default") button puts the slider back
 * to the type's default (motion 35, face 60, object 30) and checks all object types; the dialog stays
 * open.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    public final MotionDetectionFragment fragment;
    public final AlertDialog dialog;
    public final int sensitivityType;
    public final Slider slider;
    public final CheckBox checkboxPerson;
    public final CheckBox checkboxPet;
    public final CheckBox checkboxVehicle;
    public final ImageLayout layoutRoot;
    public final Context context;

    public DialogShowListener(MotionDetectionFragment fragment, AlertDialog dialog, int sensitivityType, Slider slider,
                              CheckBox checkboxPerson, CheckBox checkboxPet, CheckBox checkboxVehicle,
                              ImageLayout layoutRoot, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.sensitivityType = sensitivityType;
        this.slider = slider;
        this.checkboxPerson = checkboxPerson;
        this.checkboxPet = checkboxPet;
        this.checkboxVehicle = checkboxVehicle;
        this.layoutRoot = layoutRoot;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (MessageTypes.getSensitivityType(sensitivityType)) {
            case 0:
                slider.setValue(35);
                break;
            case 1:
                slider.setValue(60);
                break;
            default:
                slider.setValue(30);
                checkboxPerson.setChecked(true);
                checkboxPet.setChecked(true);
                checkboxVehicle.setChecked(true);
                break;
        }
    }
}
